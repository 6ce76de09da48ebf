/*
 * An abstract base for OA list fragments that keeps its rows in step with changes made elsewhere,
 * by listening for OAListItemRefreshEvent on the default EventBus. Registering in onCreate and
 * unregistering in onDestroy limits delivery to the fragment's lifetime. Each event deletes,
 * replaces or inserts one row, or reloads the whole list, using the adapter and the reload from
 * RecyclerViewFragment. Two public flags decide whether a delete event applies to this fragment,
 * so sibling fragments that receive the same event can ignore it.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.ListActivityTitleEvent;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 企业OA列表fragment基类
 */
public abstract class OARecyclerViewFragment extends RecyclerViewFragment {

    /**
     * Subclasses or hosts set this to false to ignore delete events.
     */
    public boolean isCanDelete = true;  //是否可以删除
    /**
     * Hosts showing several such fragments can set this to false on those not in view, so only the
     * selected one removes a row.
     */
    public boolean isFragmentSelect = true;     //该fragment是否被选中
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs at least one @Subscribe method, which onEventMainThread supplies; the
        // unregister in onDestroy keeps the bus from holding a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public Integer getRootLayoutId() {
        return R.layout.activity_recycler_view_fragment_oa;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refresh types: INT_TYPE_DELETE deletes, INT_TYPE_UPDATE replaces one row, INT_TYPE_ADD inserts
     * at the top, INT_TYPE_REFRESH_LISTDATA reloads. Any other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(OAListItemRefreshEvent event) {
        // Index of the affected row; for deletes, -1 means no row and nothing is removed. Because
        // @Subscribe has no thread mode, EventBus calls this on the posting thread, so events must
        // be posted from the main thread to touch the adapter safely.
        int position = event.getPosition();

        if (event.getRefreshType() == OACommonUtils.INT_TYPE_DELETE) {
            // 删除type
            if (position != -1 && isCanDelete && isFragmentSelect) {
                mListAdapter.deleteItem(position);
                // Removing the last row triggers a reload without animation, so the list shows the
                // server's current state instead of an empty adapter.
                if (mListAdapter.getItemCount() == 0) {
                    reloadWithOutAnim();
                }
                ListActivityTitleEvent listActivityTitleEvent = new ListActivityTitleEvent();
                // Posts a ListActivityTitleEvent after each delete that was applied, for any
                // subscriber that depends on the row count.
                EventBus.getDefault().post(listActivityTitleEvent);
            }
        } else if (event.getRefreshType() == OACommonUtils.INT_TYPE_UPDATE) {
            // 刷新单条type
            if (!TextUtils.isEmpty(event.getItemDTOStr())) {
                // The event carries the updated item as JSON text, and an empty string means
                // nothing is changed.
                JsonObject o = GsonUtil.getJsonObject(event.getItemDTOStr());
                mListAdapter.setData(position, o);
            }
        } else if (event.getRefreshType() == OACommonUtils.INT_TYPE_ADD) {
            // 添加type
            if (!TextUtils.isEmpty(event.getItemDTOStr())) {
                JsonObject o = GsonUtil.getJsonObject(event.getItemDTOStr());
                // New items are inserted at index 0, the top of the list.
                mListAdapter.addData(0, o);
            }
        }else if (event.getRefreshType() == OACommonUtils.INT_TYPE_REFRESH_LISTDATA){
            // 重新加载type
            reloadWithOutAnim();
        }
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }

    public boolean isFragmentSelect() {
        return isFragmentSelect;
    }

    public void setFragmentSelect(boolean fragmentSelect) {
        isFragmentSelect = fragmentSelect;
    }
}
