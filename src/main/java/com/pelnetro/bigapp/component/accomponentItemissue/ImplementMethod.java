/*
 * Implements the IntentBridge router service for the issue module, so each method is reached
 * through the router entries annotated on that interface. The methods either start an activity
 * from the given context or answer through the RouterCallback. Answers use code 0 with a null
 * message for a payload and code 1 with an exception message on failure. The search view posts the
 * keyword to Constant.GET_SEARCH_LIST, while the search fragment is built locally without a
 * request.
 */
package com.pelnetro.bigapp.component.accomponentItemissue;

import android.app.Activity;
import android.content.Context;

import com.appcan.router.RouterCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentItemissue.activity.IssueListActivity;
import com.pelnetro.bigapp.component.accomponentItemissue.fragment.SearchResultListFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SearchListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AppPageSearchParams;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

/**
 * 问题件 对外接口
 */
public class ImplementMethod implements IntentBridge{

    @Override
    public void list(Context context, int typeMode) {
        // The context must be an Activity, because it is cast before the list screen is started
        // with typeMode.
        IssueListActivity.startAction((Activity) context, typeMode);
    }

    @Override
    public void getSearchResultFragment(final RouterCallback callback, Context context,
                                        String keyword,
                                        String position,
                                        String moduleId) {
        RouterCallback.Result result;
        try {
            SearchResultListFragment fragment = SearchResultListFragment.createNew(keyword,position,moduleId);
            result = new RouterCallback.Result<>(0,
                    null, fragment);
        }catch (Exception e){
            e.printStackTrace();
            // Any exception from createNew is reported as code 1 with its message instead of being
            // thrown, so the callback still runs.
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    @Override
    public void getSearchResultView(final RouterCallback callback, Context context, String keyword,
                                    String position,
                                    String moduleId) {
        AppPageSearchParams params = new AppPageSearchParams();
        params.setKeyword(keyword);
        // moduleId is sent as the positionId field.
        params.setPositionId(moduleId);
        AppHttpUtils.postJson(context, Constant.GET_SEARCH_LIST,params,
                new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject headers) {
                // The response is parsed into a list of SearchListDTO and then serialized back to
                // a JSON string, which becomes the callback payload.
                List<SearchListDTO> list = (List<SearchListDTO>) GsonUtil.jsonToBean(o.toString(), new TypeToken<List<SearchListDTO>>() {}.getType());
                RouterCallback.Result result;
                try {
                    result = new RouterCallback.Result<>(0,
                            null, GsonUtil.getJsonStr(list));
                }catch (Exception e){
                    e.printStackTrace();
                    result = new RouterCallback.Result<>(1, e.getMessage(), null);
                }
                callback.callback(result);

            }
        });
    }

    @Override
    public void startDetailPage(final RouterCallback callback, Context context,
                                String issueId, boolean isDo, String affairsId) {
        // No result is sent through callback here; the detail page is opened with -1 as its last
        // argument.
        SearchResultListFragment.startDetail((Activity) context, issueId, affairsId, isDo, -1);

    }
}
