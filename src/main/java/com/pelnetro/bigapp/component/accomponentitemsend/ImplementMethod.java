/*
 * Implements the router calls declared by IntentBridge for the outgoing-document component. Some
 * calls act directly: storing config, opening the list screen, or starting the sign check for a
 * detail page. The two search calls answer through the RouterCallback with a Result. Code 0
 * carries the payload and code 1 carries an exception message.
 */
package com.pelnetro.bigapp.component.accomponentitemsend;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemsend.activity.SendListActivity;
import com.pelnetro.bigapp.component.accomponentitemsend.fragment.SearchResultListFragment;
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
    public void onReceiveConfigData(Context mContext, RouterCallback routerCallback, String componentConfigStr) {
        // The raw config string is handed on unparsed.
        ComponentConfigLoader.handleAppConfig(componentConfigStr);
    }


    @Override
    public void list(Context mContext, int type) {
        // The context must be an Activity, or the cast throws ClassCastException.
        SendListActivity.startAction((Activity) mContext, type);
    }

    @Override
    public void getView(Context mContext, RouterCallback<Fragment> routerCallback, String data) {
    }

    @Override
    public void getSearchResultFragment(RouterCallback routerCallback, Context context, String keywork, String baseUrl, String linkType) {
        // The callback is invoked exactly once: with the fragment on success, or with code 1 and
        // no payload if creation throws.
        RouterCallback.Result result;
        try {
            SearchResultListFragment listFragment = SearchResultListFragment.createNew(keywork, baseUrl, linkType);
            result = new RouterCallback.Result<Fragment>(0, null, listFragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        routerCallback.callback(result);

    }

    @Override
    public void getSearchResultView(final RouterCallback routerCallback, Context context, String keywork, String baseUrl, String linkType) {
        // The keyword and the linkType (sent as positionId) form the only request body; baseUrl is
        // not part of it.
        AppPageSearchParams params = new AppPageSearchParams();
        params.setKeyword(keywork);
        params.setPositionId(linkType);
        AppHttpUtils.postJson(context,
                InnochinaServiceConfig.GET_SEARCH_LIST,
                params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject responseBean) {

                        // The response data is parsed into SearchListDTO objects and then turned
                        // back into a JSON string for the caller.
                        List<SearchListDTO> listDTO = (List<SearchListDTO>) GsonUtil.jsonToBean(data.toString(), new TypeToken<List<SearchListDTO>>() {
                        }.getType());
                        RouterCallback.Result result;
                        try {
                            // On success the caller receives a JSON array string as the payload,
                            // not the objects.
                            result = new RouterCallback.Result<String>(0, null, GsonUtil.getJsonStr(listDTO));
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
                        }
                        routerCallback.callback(result);
                    }
                });
    }

    @Override
    public void startDetailPage(RouterCallback routerCallback, Context context, String linkData, boolean hasSign) {
        // linkData becomes the document id and the need-sign query uses type "baseinfo". No list
        // row backs this call, so the position is -1 and the list string is empty.
        SendCommonUtils.doRealQianshou((Activity) context, linkData, "baseinfo", OAInnochinaServiceConfig.SENDTYPE, 0, -1, "");
    }
}
