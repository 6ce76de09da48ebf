/*
 * Serves the phone book's router calls: it stores the show-phone-number flag from a module's
 * config, hands out the module's fragments, and fetches one department's members or
 * sub-departments from the server. Each config path parses a JSON string into
 * CommonModuleDTO<PhoneBookOptionDto>. When options are present, it saves isShowTelPhone under
 * SHOW_TEL_PHONE_TAG in shared preferences, where PhoneBookUtils reads it. Each callback result is
 * a RouterCallback.Result with code 0 and a payload, or with code 1, the exception message and a
 * null payload.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.annotations.RouterParam;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.AppGovEnterpriseSubDeptDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.PhoneBookOptionDto;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntDeptFragment;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.ItemPhoneBookFrament;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.util.List;

public class ImplementMethod {

    /**
     * Gives the raw config string to ComponentConfigLoader first, then parses the same string
     * again for the phone book options.
     */
    public void onReceiveConfigData(Context context, final RouterCallback callback, String config) {
        ComponentConfigLoader.handleAppConfig(config);
        CommonModuleDTO<PhoneBookOptionDto> configDTO = GsonUtil.jsonToBean(config
                , new TypeToken<CommonModuleDTO<PhoneBookOptionDto>>() {
                }.getType());
        // A config without options leaves the stored flag untouched, so PhoneBookUtils keeps
        // returning the earlier value or its default of true.
        PhoneBookOptionDto dto = configDTO.getOptions();
        if (dto != null) {
            SharedPreferencesUtil.save(context, InnochinaServiceConfig.SHOW_TEL_PHONE_TAG, dto.isShowTelPhone());
        }
    }

    /**
     * Refreshes the stored show-phone flag from the module config found by id, then asks
     * ModuleManager for that id's EntDeptFragment.
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String id) {

        CommonModuleDTO<PhoneBookOptionDto> configDTO = GsonUtil.jsonToBean(ModuleManager.getConfigStr(id)
                , new TypeToken<CommonModuleDTO<PhoneBookOptionDto>>() {
                }.getType());

        PhoneBookOptionDto dto = configDTO.getOptions();
        if (dto != null) {
            SharedPreferencesUtil.save(context, InnochinaServiceConfig.SHOW_TEL_PHONE_TAG, dto.isShowTelPhone());
        }
        // Only exceptions from getModule are caught here and turned into code 1, so the callback
        // below runs in both branches; the config parsing above is outside this try.
        RouterCallback.Result<Fragment> result;
        try {
            EntDeptFragment fragment = ModuleManager.getModule(id, EntDeptFragment.class);
            result = new RouterCallback.Result<>(0,
                    null,
                    fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1,
                    e.getMessage(),
                    null);
        }
        callback.callback(result);
    }

    /**
     * Performs the same steps as getView: it refreshes the flag, then reports the EntDeptFragment
     * for the id.
     */
    public void getInstanceView(Context context, RouterCallback<Fragment> callback, String id) {
        CommonModuleDTO<PhoneBookOptionDto> configDTO = GsonUtil.jsonToBean(ModuleManager.getConfigStr(id)
                , new TypeToken<CommonModuleDTO<PhoneBookOptionDto>>() {
                }.getType());
        PhoneBookOptionDto dto = configDTO.getOptions();
        if (dto != null) {
            SharedPreferencesUtil.save(context, InnochinaServiceConfig.SHOW_TEL_PHONE_TAG, dto.isShowTelPhone());
        }

        RouterCallback.Result<Fragment> result;
        try {
            EntDeptFragment fragment = ModuleManager.getModule(id, EntDeptFragment.class);
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    /**
     * Unlike the two methods above, it does not read the config or touch the show-phone flag.
     */
    public void getItemView(Context context, RouterCallback<Fragment> callback, String id) {
        RouterCallback.Result<Fragment> result;
        try {
            ItemPhoneBookFrament fragment = ModuleManager.getModule(id, ItemPhoneBookFrament.class);
            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    /**
     * Returns one of a department's two lists as a JSON string; for departmentId "42" the request
     * goes to GET_SUB_DEPT + "42/user-and-sub-list".
     */
    public void getMemberFromDepartment(
            @RouterParam("context") final Context context,
            final RouterCallback<String> callback,
            @RouterParam("departmentId") String departmentId,
            @RouterParam("type") final String type) {
        try{
            AppHttpUtils.getJson(context
                    , InnochinaServiceConfig.GET_SUB_DEPT + departmentId +"/user-and-sub-list"
                    , new AppHttpResultHandler<Object>() {
                        @Override
                        public void onSuccess(Object result, JsonObject jsonObject) {
                            super.onSuccess(result, jsonObject);
                            // The result is turned back into a string and parsed as
                            // AppGovEnterpriseSubDeptDTO; when parsing yields null, the method
                            // returns without calling the callback.
                            AppGovEnterpriseSubDeptDTO deptDTO = GsonUtil.jsonToBean(result.toString(), AppGovEnterpriseSubDeptDTO.class);
                            if (deptDTO == null) {
                                return;
                            }
                            List userList = deptDTO.getUserList();
                            List subDeptList = deptDTO.getDeptList();
                            // Type "1" selects the user list; any other value, including null,
                            // selects the sub-department list, which is serialized by
                            // GsonUtil.getJsonStr and sent with code 0.
                            if ("1".equals(type)){
                                RouterCallback.Result<String> resultCallback = new RouterCallback.Result<>(0,
                                        null,
                                        GsonUtil.getJsonStr(userList));
                                callback.callback(resultCallback);
                            }else {
                                RouterCallback.Result<String> resultCallback = new RouterCallback.Result<>(0,
                                        null,
                                        GsonUtil.getJsonStr(subDeptList));
                                callback.callback(resultCallback);
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            // Exceptions thrown inside the try, such as from getJson, are reported as code 1 with
            // the exception message.
            RouterCallback.Result<String> resultCallback = new RouterCallback.Result<>(1,e.getMessage(),null);
            callback.callback(resultCallback);
        }
    }

}
