package com.pelnetro.common.pageCache.dao;

import android.util.Log;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Base of the table DAOs: a subclass sets mDao from its database helper.
 */
public abstract class DBBaseTableDao<T, ID> {
    protected Dao<T, ID> mDao;

    /**
     * Empties the table.
     *
     * @return false when the table could not be emptied
     */
    public boolean deleteAll() {
        try {
            mDao.deleteBuilder().delete();
            return true;
        } catch (SQLException e) {
            Log.e("DBBaseTableDao", "deleteAll", e);
            return false;
        }
    }
}
