/*
 * Implements the IntentBridge router service for the things-manage component. It opens the list
 * activity, builds a search result fragment, fetches search results as a JSON string, and opens
 * the detail page. Results go back through the RouterCallback: code 0 with data on success, or
 * code 1 with the exception message when building the result throws.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage;

import android.app.Activity;
import android.content.Context;

import com.appcan.router.RouterCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentthingsmanage.activity.ThingsManageListActivity;
import com.pelnetro.bigapp.component.accomponentthingsmanage.fragment.SearchResultListFragment;
import com.pelnetro.bigapp.component.accomponentthingsmanage.fragment.ThingsManageListFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SearchListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AppPageSearchParams;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class ImplementMethod implements IntentBridge {
    @Override
    public void list(Context context, int type) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        ThingsManageListActivity.startAction((Activity) context, type);
    }

    @Override
    public void getSearchResultFragment(RouterCallback callback, Context context, String searchValue, String url, String searchType) {
        RouterCallback.Result result;
        try {
            // The new fragment itself is the result data; an exception from createNew becomes a
            // code 1 result instead.
            result = new RouterCallback.Result<>(0, null, SearchResultListFragment.createNew(searchValue, url, searchType));
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);

        }
        // The callback is invoked once on either path and must not be null.
        callback.callback(result);
    }

    @Override
    public void getSearchResultView(RouterCallback callback, Context context, String searchValue, String url, String searchType) {
        // The search keyword and the search type, sent as positionId, form the request body.
        AppPageSearchParams params = new AppPageSearchParams();
        params.setKeyword(searchValue);
        params.setPositionId(searchType);
        // The callback is invoked only from onSuccess.
        AppHttpUtils.postJson(context, InnochinaServiceConfig.GET_SEARCH_LIST, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object jsonObject, JsonObject header) {
                // The anonymous TypeToken subclass keeps the generic List type so Gson can build
                // SearchListDTO elements.
                Type type = new TypeToken<List<SearchListDTO>>() {
                }.getType();
                List<SearchListDTO> list = GsonUtil.jsonToBean(jsonObject.toString(), type);
                RouterCallback.Result<String> result;
                try {
                    // The parsed list is serialised again, so the caller receives a JSON string,
                    // not objects.
                    result = new RouterCallback.Result<>(0, null, GsonUtil.getJsonStr(list));
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new RouterCallback.Result<>(1, e.getMessage(), null);

                }
                callback.callback(result);
            }
        });
    }

    @Override
    public void startDetailPage(RouterCallback callback, Context context, String id, boolean isNeedsign, int type) {
        // Opens the detail page directly and does not call the callback; the context must be an
        // Activity.
        ThingsManageListFragment.startAction((Activity) context, id, isNeedsign, type,-1);
    }
}
