/*
 * Carries out the IntentBridge router calls for the reply component. Config data goes straight to
 * ComponentConfigLoader. A search posts AppPageSearchParams to GET_SEARCH_LIST and returns the
 * results as a JSON string through the router callback. The detail and reply calls open screens
 * from the passed Context, which must be an Activity because both cast it.
 */
package com.pelnetro.bigapp.component.accomponentitemreply;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemreply.activity.ReplayListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SearchListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AppPageSearchParams;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

public class ImplementMethod implements IntentBridge {
    @Override
    public void onReceiveConfigData(Context context, RouterCallback callback, String componentConfig) {
        // 保存配置数据
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }


    @Override
    public void getView(final Context context,final RouterCallback<Fragment> callback, String searchKey) {

    }

    @Override
    public void getSearchResultView(final RouterCallback callback, Context context, String keyword, String serviceUrl, String title) {
        // The title travels as positionId, the same way the search fragments build their request.
        AppPageSearchParams pageParams = new AppPageSearchParams();
        pageParams.setKeyword(keyword);
        pageParams.setPositionId(title);
        AppHttpUtils.postJson(context,
                InnochinaServiceConfig.GET_SEARCH_LIST,
                pageParams,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        // The raw result is read back as a list of SearchListDTO and
                        // re-serialized, so the callback receives a JSON array string.
                        List<SearchListDTO> searchListDTOs = GsonUtil.jsonToBean(o.toString(), new TypeToken<List<SearchListDTO>>() {
                        }.getType());
                        RouterCallback.Result result;
                        // Code 0 with the JSON as data means success. If building the result
                        // throws, code 1 carries the exception message and no data.
                        try {
                            result = new RouterCallback.Result(0, null, GsonUtil.getJsonStr(searchListDTOs));
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = new RouterCallback.Result(1, e.getMessage(), null);
                        }
                        callback.callback(result);
                    }
                });
    }

    @Override
    public void startDetailPage(RouterCallback callback, Context context, String id,boolean needSign) {
        // Called outside a list, so the position is -1 and the list JSON is empty. The cast throws
        // ClassCastException unless the Context is an Activity.
        ReplyCommonUtils.doRealQianshou((Activity) context, id,
                "received", OAInnochinaServiceConfig.RECEIVTYPE, 0, -1, "");

    }

    @Override
    public void getSearchResultFragment(RouterCallback callback, Context context, String keyword, String serviceUrl, String title) {

    }

    @Override
    public void startReply(Context context, int typeId) {
        // typeId goes unchanged to ReplayListActivity.startAction, and the Context must again be
        // an Activity.
        ReplayListActivity.startAction((Activity) context, typeId);
    }
}
