/*
 * Stores per-key state of a member-selection tree in a local SQLite table, one SelectCacheBean row
 * per string key holding the displayed text, the backend id, the already selected ids and the ids
 * that cannot be selected. One process-wide instance comes from get, bound to the shared
 * OADatabaseHelper and its Dao for SelectCacheBean. Saving uses createOrUpdate, so a repeated key
 * overwrites its row; each getter reads the row by key and returns one column, or an empty string
 * when the row is missing or the read fails.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dao;

import android.content.Context;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SelectCacheBean;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.pageCache.IPageCache;
import com.pelnetro.common.pageCache.dao.DBBaseTableDao;

import java.sql.SQLException;

/**
 * 选人树的临时缓存
 */
public class MemberTreeDao extends DBBaseTableDao<SelectCacheBean, String> implements IPageCache {

    private static MemberTreeDao memberTreeDao;
    private OADatabaseHelper mHelper;

    /**
     * Synchronized so two concurrent first calls cannot build two instances; the context given on
     * later calls is ignored.
     */
    public static synchronized MemberTreeDao get(Context context) {
        if (memberTreeDao == null) {
            memberTreeDao = new MemberTreeDao(context);
        }
        return memberTreeDao;
    }

    private MemberTreeDao(Context context) {
        mHelper = OADatabaseHelper.getHelper(context);
        // mDao is inherited from DBBaseTableDao; if getDao throws, the error is reported and mDao
        // stays null.
        if (mDao == null) {
            try {
                mDao = mHelper.getDao(SelectCacheBean.class);
            } catch (SQLException e) {
                BugReporter.getInstance().postException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * @param key           key
     * @param contentStr    contentStr 组件显示的内容
     * @param contentId     后台用到的id
     * @param hasSelectId   已经选中的id数组
     * @param cannotSelectId    不能选中的id
     * @return
     */
    public boolean saveOrUpdate(String key, String contentStr,
        String contentId, String hasSelectId, String cannotSelectId) {

        return saveOrUpdate(new SelectCacheBean(key, contentStr, contentId, hasSelectId, cannotSelectId));
    }


    /**
     * Yields true only when createOrUpdate finishes; a SQLException is reported and gives false
     * instead of propagating.
     */
    public boolean saveOrUpdate(SelectCacheBean dto) {
        boolean isOK = false;
        try {
            mDao.createOrUpdate(dto);
            isOK = true;
        } catch (SQLException e) {
            isOK = false;
            BugReporter.getInstance().postException(e);
        }
        return isOK;
    }


    @Override
    public boolean deleteByKey(String key) {
        boolean isOK = false;
        try {
            // Reports true whenever no exception occurs, even if no row had that key, since the
            // deleted-row count is not checked.
            mDao.deleteById(key);
            isOK = true;
        } catch (SQLException e) {
            isOK = false;
            BugReporter.getInstance().postException(e);
        }
        return isOK;
    }


    public String getContentStrByKey(String id){
        String contentStr = "";
        try {
            // queryForId gives null for an unknown key; the NullPointerException on the next line
            // is caught below, so the method returns the empty string.
            SelectCacheBean contentStrDao = mDao.queryForId(id);
            contentStr = contentStrDao.getContentStr();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentStr;
    }

    /**
     * Same lookup as getContentStrByKey but returns the contentId column, with the same
     * empty-string fallback.
     */
    public String getContentIdByKey(String id){
        String contentId = "";
        try {
            SelectCacheBean contentStrDao = mDao.queryForId(id);
            contentId = contentStrDao.getContentId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentId;
    }

    public String getHasSelectIdByKey(String id){
        String hasSelectId = "";
        try {
            SelectCacheBean contentStrDao = mDao.queryForId(id);
            hasSelectId = contentStrDao.getHasSelectId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSelectId;
    }


    public String getCannotSelectIdByKey(String id){
        String cannotSelectId = "";
        try {
            SelectCacheBean contentStrDao = mDao.queryForId(id);
            cannotSelectId = contentStrDao.getCannotSelectId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cannotSelectId;
    }


    /**
     * The generic IPageCache lookup is not backed by this table and always answers null; the typed
     * getters read the rows.
     */
    @Override
    public String getByKey(String key) {
        return null;
    }

    /**
     * Stores nothing and always returns false; only the SelectCacheBean overloads write rows.
     */
    @Override
    public boolean saveOrUpdate(String key, String value) {
        return false;
    }
}
