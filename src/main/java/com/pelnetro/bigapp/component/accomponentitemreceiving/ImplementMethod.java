/*
 * Serves as the router-facing side of the receiving component. It stores component config, opens
 * the receiving list, and sends detail requests through the need-sign check in
 * ReceivingCommonUtils. It answers global search either with a ready fragment or with a JSON
 * string fetched from the component's search endpoint. Search answers go back through
 * RouterCallback.Result: code 0 carries the value with no message, and code 1 carries an exception
 * message with no value.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemreceiving.activity.ReceivingListActivity;
import com.pelnetro.bigapp.component.accomponentitemreceiving.fragment.SearchResultListFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SearchListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AppPageSearchParams;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

/**
 * 签收业务
 */
public class ImplementMethod implements IntentBridge {
    @Override
    public void onReceiveConfigData(Context context, RouterCallback callback, String componentConfig) {
        // Hands the raw component config string to the shared ComponentConfigLoader.
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    @Override
    public void list(Context context, int type) {
        // The context must be an Activity, since it is cast before the list screen is started;
        // type is passed through unchanged.
        ReceivingListActivity.startAction((Activity) context, type);
    }

    @Override
    public void startDetailPage(final RouterCallback callback, Context context, String id, boolean isSign) {
        // Runs the need-sign check with business type "received" and type mode RECEIVTYPE. The
        // list position is -1 and the list data and receive type are empty strings, so the
        // detail is opened outside any list row.
        ReceivingCommonUtils.doRealQianshou((Activity) context, id, "received", OAInnochinaServiceConfig.RECEIVTYPE, 0, -1, "", "");
    }

    @Override
    public void getSearchResultFragment(RouterCallback callback, Context context, String keywork, String baseUrl, String positionId) {
        RouterCallback.Result result;
        try {
            // An exception while building the fragment becomes a code-1 result instead of
            // escaping, so the callback is still reached with exactly one result.
            Fragment fragment = SearchResultListFragment.createNew(keywork, baseUrl, positionId);
            result = new RouterCallback.Result<Fragment>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    @Override
    public void getSearchResultView(final RouterCallback callback, Context context, String keywork, String baseUrl, String positionId) {
        // Only keyword and positionId go into the request body, which is posted as JSON to this
        // component's own search endpoint.
        AppPageSearchParams params = new AppPageSearchParams();
        params.setKeyword(keywork);
        params.setPositionId(positionId);
        AppHttpUtils.postJson(context, InnochinaServiceConfig.GET_SEARCH_LIST, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object obj, JsonObject headers) {
                // The response is read as a list of SearchListDTO and then serialized back into a
                // JSON string, so the router caller gets text rather than objects; a failure while
                // serializing yields a code-1 result.
                List<SearchListDTO> searchListDTOList = GsonUtil.<List<SearchListDTO>>jsonToBean(obj.toString(), new TypeToken<List<SearchListDTO>>() {
                }.getType());
                RouterCallback.Result result;
                try {
                    result = new RouterCallback.Result<String>(0, null, GsonUtil.getJsonStr(searchListDTOList));
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new RouterCallback.Result<String>(1, e.getMessage(), null);
                }
                callback.callback(result);
            }
        });
    }

    @Override
    public void getView(Context context, RouterCallback<Fragment> callback, String id) {

    }
}
