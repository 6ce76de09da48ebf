/*
 * Shows the signed-in user's profile header (nickname, photo, department and position, and a
 * work-status label and icon), or a signed-out layout. Every onResume, and every updateData call,
 * runs getBaseInfo. When the session is logged in, it fetches the personal base info for
 * showBaseInfo and then the government-enterprise info into mEntUserBase for setEntData; otherwise
 * it shows the signed-out layout. initView must run after the layout is inflated, since it binds
 * the views and listeners that later callbacks use. mEntUserBase is shared by setEntData, the
 * status row's click and onActivityResult, which writes the status picked in WorkStateListActivity
 * back into it.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.activity.PersonalEditActivity;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.activity.WorkStateListActivity;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.PersonalInfoApi;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.GovEnterpriseUserBaseInfo;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.UserInfoModuleDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.EUExUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.entity.dto.user.UserBaseDTO;

public class UserInfoViewFragment extends BaseFragment<UserInfoModuleDTO> {
    private Context mContext;
    private View view;
    TextView mTextPosition;
    private Activity mActivity;
    /**
     * Shared by the profile row and, once info is shown, the photo: it runs the login route and
     * opens PersonalEditActivity only when the route reports true.
     */
    private View.OnClickListener onClickListenerEdit;
    /**
     * Null until the enterprise-info request succeeds; until then taps on the status row do
     * nothing.
     */
    private GovEnterpriseUserBaseInfo mEntUserBase;
    /**
     * Request code that ties WorkStateListActivity's result back to onActivityResult.
     */
    private static final int REQUEST_WORK_STATE = 20008;
    /**
     * 工作状态
     */
    private ImageView mIvWorkState;
    /**
     * 工作状态文字
     */
    private TextView mWorkState;
    /**
     * 签到开关
     */
    private boolean signInSwitch;

    @Nullable
    @Override
    public View onCreateCustomView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // initView looks up every child through this field, so it must be assigned before initView
        // runs.
        view = inflater.inflate(R.layout.accomponent_fragment_user_info, container, false);
        initView(mContext);

        return view;
    }

    /**
     * Last parsed personal base info; each successful refresh overwrites it.
     */
    private UserBaseDTO userHomeBaseInfoDTO;

    public void initView(Context context) {
        this.mContext = context;
        mActivity = getActivity();
        onClickListenerEdit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACUri acUri = new ACUri("ACComponentLogin://method/login");
                ACRouter.getACRouter().getmClient().invoke(mActivity, acUri, new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        // The login route's Boolean result decides whether the edit screen opens;
                        // false leaves the user on this screen.
                        if (result.getData()) {
                            Intent intent = new Intent(mActivity, PersonalEditActivity.class);
                            mActivity.startActivity(intent);
                        }
                    }
                });
            }
        };
        view.findViewById(R.id.ll_my_info).setOnClickListener(onClickListenerEdit);
        view.findViewById(R.id.ll_account_safe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAccountSafe();
            }
        });
        view.findViewById(R.id.user_state_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current status is passed as a string, e.g. status 2 becomes "2", and the
                // picked result comes back through onActivityResult under REQUEST_WORK_STATE.
                if (mEntUserBase != null) {
                    WorkStateListActivity.startActivity(
                            UserInfoViewFragment.this.getActivity(),
                            mEntUserBase.getWorkStatus() + "",
                            REQUEST_WORK_STATE);
                }
            }
        });
        mIvWorkState = view.findViewById(R.id.work_state_iv);
        mWorkState = view.findViewById(R.id.user_state_tv);
        mTextPosition = view.findViewById(R.id.user_position_tv);
        ImageView imgView = view.findViewById(R.id.image_bg);

        // The background defaults to the drawable named img_detail_top_bg; a non-empty bg in the
        // config options replaces that name before it is resolved to a drawable id.
        String imgPath = "img_detail_top_bg";
        // EUExUtil is initialized with the activity before getResDrawableID resolves the name
        // below.
        EUExUtil.init(getActivity());
        if (getConfigDto() != null && getConfigDto().getOptions() != null) {
            String bg = getConfigDto().getOptions().getBg();
            if (!StringUtil.isEmpty(bg)) {
                imgPath = bg;
            }
        }
        UniversalImageLoaderUtils.displayLoaclImage(imgView, EUExUtil.getResDrawableID(imgPath));
    }

    /**
     * Opens the account-safety screen through the router; the callback's result is not used.
     */
    private void toAccountSafe() {
        ACUri acUri = new ACUri("ACComponentItemSetting://activity/startAccountSafe");
        ACRouter.getACRouter().getmClient().invoke(mActivity, acUri, new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows changes made while another screen, such as the edit
        // screen, was on top.
        getBaseInfo();
    }

    private void getBaseInfo() {
        // Both stored login info and a logged-in state are required; if either is missing,
        // showBaseInfo(null) switches to the signed-out layout.
        if (AppSessionUtils.getInstance().getLoginInfo(mContext) != null
                && AppSessionUtils.getInstance().isLogin(mContext)) {
            PersonalInfoApi.getMyBaseInfo(mActivity.getApplicationContext(),
                    new AppHttpResultHandler<Object>() {
                        @Override
                        public void onSuccess(Object data, JsonObject json) {
                            super.onSuccess(data, json);
                            // The response data is turned back into JSON text and mapped onto
                            // UserBaseDTO before being shown.
                            userHomeBaseInfoDTO = GsonUtil.jsonToBean(data.toString(),
                                    UserBaseDTO.class);
                            showBaseInfo(userHomeBaseInfoDTO);
                        }

                        @Override
                        public boolean onFail(JsonObject json) {

                            return super.onFail(json);
                        }

                        @Override
                        public boolean onSysFail(JsonObject json) {

                            // System failures are routed through onFail so both kinds of failure
                            // share one path; the views keep whatever they showed before.
                            return onFail(json);
                        }
                    });
            // The enterprise info is requested right after the personal request is issued, without
            // waiting for its callback.
            getEntData();
        } else {
            showBaseInfo(null);
        }
    }

    /**
     * 获取政企用户基本信息
     */
    private void getEntData() {
        String getDetailUrl = "/tongplatform/base/user-info/v1/gov-enterprise-users/base";
        // CommonConfig.getUrl prefixes the relative path with the configured server before the
        // request.
        String url = CommonConfig.getUrl(getDetailUrl);
        AppHttpUtils.getJson(mContext
                , url
                , new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject json) {
                        super.onSuccess(data, json);
                        // Caching the result lets the status row and onActivityResult work on it
                        // later.
                        mEntUserBase = GsonUtil.jsonToBean(data.toString(), GovEnterpriseUserBaseInfo.class);
                        setEntData();

                    }

                    @Override
                    public boolean onFail(JsonObject json) {

                        return super.onFail(json);
                    }

                    @Override
                    public boolean onSysFail(JsonObject json) {
                        return super.onSysFail(json);
                    }
                }
        );
    }

    private void setEntData() {
        // Department and position are joined when both are present, e.g. "Sales" and "Manager"
        // give "Sales  |  Manager". With an empty department only the position is shown, which may
        // itself be empty; otherwise only the department is shown.
        if (!TextUtils.isEmpty(mEntUserBase.getDeptName()) && !TextUtils.isEmpty(mEntUserBase.getPosition())) {
            mTextPosition.setText(mEntUserBase.getDeptName()
                    + "  |  " + mEntUserBase.getPosition());
        } else if (TextUtils.isEmpty(mEntUserBase.getDeptName())) {
            mTextPosition.setText(mEntUserBase.getPosition());
        } else {
            mTextPosition.setText(mEntUserBase.getDeptName());
        }
        mTextPosition.setVisibility(View.VISIBLE);
        // Status 5 is the custom status, so its label comes from the user's own text. For example,
        // status 3 shows getWorkStatusCn(), while status 5 shows getSelfDefinedContent().
        if (mEntUserBase.getWorkStatus() != 5) {
            mWorkState.setText(mEntUserBase.getWorkStatusCn());
        } else {
            mWorkState.setText(mEntUserBase.getSelfDefinedContent());
        }
        int resId = getStateIcon(mEntUserBase.getWorkStatus());
        mIvWorkState.setImageResource(resId);
    }

    /**
     * 工作状态（0:正常，1: 患病，2: 出差  ，3：开会，4：休假，5：自定义）
     *
     * @param status 工作状态
     */
    private int getStateIcon(int status) {
        // Stays -1 for any status outside 0 to 5, since no case matches.
        int resId = -1;
        switch (status) {
            case 0://正常
                resId = R.drawable.icon_state_working;
                break;
            case 1://患病
                resId = R.drawable.icon_state_ill;
                break;
            case 2://出差
                resId = R.drawable.icon_state_business;
                break;
            case 3://会议
                resId = R.drawable.icon_state_meeting;
                break;
            case 4://休假
                resId = R.drawable.icon_state_holiday;
                break;
            case 5://自定义
                // For status 5 the icon depends on the app type: "3" selects
                // icon_state_custom_gwt, and any other value selects icon_state_custom.
                if ("3".equals(CommonConfig.getAppType())) {
                    resId = R.drawable.icon_state_custom_gwt;

                } else {
                    resId = R.drawable.icon_state_custom;
                }
                break;
        }
        return resId;
    }

    /**
     * Hides the nickname, resets the photo to the default and makes a photo tap start the login
     * route; position and work status are hidden too.
     */
    private void showNotLoginInfo() {
        view.findViewById(R.id.layout_login_user_info_tv).setVisibility(View.GONE);
        ImageView myPhoto = view.findViewById(R.id.my_photo);
        myPhoto.setImageResource(R.drawable.img_default_photo);
        myPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACUri acUri = new ACUri("ACComponentLogin://method/login");
                ACRouter.getACRouter().getmClient().invoke(mActivity, acUri, new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (!result.getData()) {

                        }
                    }
                });
            }
        });
        mTextPosition.setVisibility(View.GONE);
        mWorkState.setVisibility(View.GONE);
    }

    private void showBaseInfo(UserBaseDTO userBaseInfoDTO) {
        // A null DTO, which getBaseInfo passes when not logged in, leads to the signed-out layout
        // instead of the profile.
        if (userBaseInfoDTO == null) {
            showNotLoginInfo();
            return;
        }
        view.findViewById(R.id.layout_login_user_info_tv).setVisibility(View.VISIBLE);

        ((TextView) view.findViewById(R.id.layout_login_user_info_tv)).setText(userBaseInfoDTO.getNickname());
        String myPhtUrl = userBaseInfoDTO.getPhotoUrl();
        ImageView myPhoto = view.findViewById(R.id.my_photo);
        // A non-empty photo URL is formatted by getFormatUrl with 80 and loaded with the default
        // photo as fallback; an empty URL shows the default photo directly.
        if (!StringUtils.isEmpty(myPhtUrl)) {
            UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(myPhtUrl, 80), myPhoto, R.drawable.img_default_photo);
        } else {
            myPhoto.setImageResource(R.drawable.img_default_photo);
        }
        // Replaces the login listener that showNotLoginInfo may have set, so once logged in a
        // photo tap opens the edit screen.
        myPhoto.setOnClickListener(onClickListenerEdit);
        mWorkState.setVisibility(View.VISIBLE);
    }

    /**
     * Lets an owner force the same refresh that onResume does.
     */
    public void updateData() {
        getBaseInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for the status request is applied. The label and the cached
        // mEntUserBase are both updated, so the next tap on the status row passes the new status.
        if (requestCode == REQUEST_WORK_STATE && resultCode == Activity.RESULT_OK) {
            String stateLevel = data.getStringExtra("work_state");
            String stateCn = data.getStringExtra("work_state_cn");

            mWorkState.setText(stateCn);
            mEntUserBase.setWorkStatus(Integer.parseInt(stateLevel));
            mEntUserBase.setWorkStatusCn(stateCn);
        }
    }

}
