/*
 * Renders a list of bound accounts in which each row shows either a bound user (avatar, nickname,
 * select or delete icon) or, when its nickname is empty, an add-account placeholder. Taps lead to
 * three network flows: unbinding through an HTTP DELETE, binding a newly logged-in account through
 * a POST once the router-driven login page returns, and switching to another bound account through
 * a token login. A successful bind or switch first asks the IM and customer-service components to
 * log out, then hands the login result to the login component to restart the main screen. The
 * edit-mode flag is shared by all rows and decides whether the row icon deletes or only shows
 * selection, and maxAccountCount, which callers set, decides when a blank placeholder row is added
 * back after a removal.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.R;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.dto.BindUserListDTO;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.params.BindLoginParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChangeAccountListAdapter extends BaseQuickAdapter<BindUserListDTO, BaseViewHolder> {

    private Activity mActivity;
    /**
     * Holds the list passed to the constructor; the row logic below reads and changes rows through
     * the base adapter's getData() instead.
     */
    private List<BindUserListDTO> data;
    /**
     * Shared by every row: true turns the row icon into a delete button and stops row taps from
     * switching accounts; it is changed through setEditMode, which rebinds all rows.
     */
    private boolean isEditMode;
    /**
     * Upper bound checked after an unbind to decide whether a blank placeholder row goes back at
     * the end; it stays 0 until setMaxAccountCount is called, and while it is 0 no placeholder is
     * ever added back.
     */
    private int maxAccountCount;

    public ChangeAccountListAdapter(Activity mActivity, @Nullable List<BindUserListDTO> data) {
        // Every row inflates the same layout, and convert shows either its add view or its info
        // view instead of using separate view types.
        super(R.layout.item_account, data);
        this.mActivity = mActivity;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BindUserListDTO dto) {

        View itemAccountRootView = baseViewHolder.getView(R.id.item_account_root_view);
        //空的
        if(TextUtils.isEmpty(dto.getNickname())){
            baseViewHolder.getView(R.id.item_account_add_view).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.item_account_info_view).setVisibility(View.GONE);
            baseViewHolder.setOnClickListener(R.id.item_account_add_view, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    startLogin(1);
                }
            });
        }else {
            baseViewHolder.getView(R.id.item_account_add_view).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.item_account_info_view).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.item_account_info_username,dto.getNickname());
            CircleImageView itemImgView = baseViewHolder.getView(R.id.item_account_info_headimg);
            // A null picture URL falls back to the local default image; any non-null URL, even an
            // empty one, goes through displayImage with the default image as the fallback.
            if(dto.getUserHeaderPicUrl() != null){
                UniversalImageLoaderUtils.displayImage(dto.getUserHeaderPicUrl(),itemImgView,R.drawable.img_default_photo);
            }else {
                UniversalImageLoaderUtils.displayLoaclImage(itemImgView, R.drawable.img_default_photo);
            }
            ImageView itemSelecetOrDelete = baseViewHolder.getView(R.id.item_account_info_select_or_delete);
            // In edit mode the icon is a delete button; otherwise it acts as a checkbox whose
            // selected state mirrors isCurrent.
            if(isEditMode){
                itemSelecetOrDelete.setBackground(mActivity.getResources().getDrawable(R.drawable.ca_icon_delete));
            }else {
                if(dto.isCurrent()){
                    itemSelecetOrDelete.setSelected(true);
                }else {
                    itemSelecetOrDelete.setSelected(false);
                }
                itemSelecetOrDelete.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_checkbox_size_20_transparent));
            }

            // The whole row is highlighted for the current account in both modes.
            itemAccountRootView.setSelected(dto.isCurrent());
            baseViewHolder.setOnClickListener(R.id.item_account_info_select_or_delete, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if(isEditMode){
                        // The position is read at click time with getAdapterPosition, so it
                        // reflects removals made since the row was bound.
                        deleteAccount(dto.getBindId(),baseViewHolder.getAdapterPosition(),dto.isCurrent());
                    }

                }
            });

            baseViewHolder.setOnClickListener(R.id.item_account_info_view, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!isEditMode){
                        // Tapping the account that is already current only closes the screen; any
                        // other account triggers a token login with its stored token.
                        if(dto.isCurrent()){
                            mActivity.finish();
                            return;
                        }
                        changeAccount(dto.getUserTokenId());
                    }

                }
            });



        }
    }

    /**
     * 解绑账号
     * */
    private void deleteAccount(String id,int position,boolean isCurrent){
        // The bind id replaces the {id} placeholder in the endpoint path, and only a reply whose
        // string form is "true" changes anything; any other reply leaves the list as it is.
        AppHttpUtils.deleteJson(mActivity, InnochinaServiceConfig.DELETE_CHANGE_ACCOUNT.replace("{id}",id), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object s, JsonObject response) {
                super.onSuccess(s, response);
                if("true".equals(String.valueOf(s))){
                    ToastUtils.show(mActivity,"解除绑定成功");
                    if(isCurrent){//如果是当前账号用户被删 需要退出登录
                        // IM and customer-service sessions are closed, the login page is requested
                        // and this screen is finished only after the login component reports true
                        // for the logout; a false or null result leaves everything as it is.
                        ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentLogin://method/loginOut"), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(Result<Boolean> result) {
                                if(result.getData()!= null&&result.getData()){
                                    //登出IM
                                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemIM://method/loginOutIM"), new RouterCallback() {
                                        @Override
                                        public void callback(Result result) {

                                        }
                                    });
                                    //登出客服
                                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemCustomerServiceHuanxin://method/loginOutCS"), new RouterCallback() {
                                        @Override
                                        public void callback(Result result) {

                                        }
                                    });
                                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                                        @Override
                                        public void callback(Result<Boolean> result) {
                                        }
                                    });
                                    mActivity.finish();
                                }
                            }
                        });
                    }else {//普通账号用户被删 移除数据
                        // Example with maxAccountCount 3 and a full list A, B, C: unbinding B
                        // leaves 2 rows, and since 2 is below 3 and above 0, a blank row is
                        // appended and shown as the add placeholder.
                        remove(position);
                        if(getData().size()<maxAccountCount&&getData().size()>0){//移除后如果相当于之前到了最大个数就自动添加尾部增加空白item
                            BindUserListDTO blank = new BindUserListDTO();
                            // The contains check stops a second placeholder from being appended
                            // when BindUserListDTO equality finds a blank one already in the list.
                            if(!getData().contains(blank)){
                                getData().add(blank);
                                notifyDataSetChanged();
                            }

                        }else if(getData().size()==0){//全部移除后 需要返回并打开登录页面
                            ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                                @Override
                                public void callback(Result<Boolean> result) {
                                }
                            });
                            mActivity.finish();
                        }
                    }

                }
            }
        },"");
    }

    /**
     * 打开不同的登录页
     * */
    private void startLogin(int accountLoginType){
        // The login type travels as a query parameter; this adapter only ever passes 1.
        String url = "ACComponentLogin://method/startAccountLoginPage?accountLoginType="+accountLoginType;
        ACRouter.getACRouter().getmClient().invoke(mActivity,
                new ACUri(url),new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if(result != null&&Boolean.TRUE.equals(result.getData())&&!TextUtils.isEmpty(result.getMsg())){
                            //登录返回初始化
                            String type = result.getMsg().substring(0,1);
                            String msg = result.getMsg().substring(1);
                            if(!TextUtils.isEmpty(type)){
                                MobileLoginResultDTO mobileLoginResultDTO= GsonUtil.jsonToBean(msg, MobileLoginResultDTO.class);
                                if("1".equals(type)){//绑定账号
                                    addAccount(mobileLoginResultDTO);
                                }
                            }
                        }

                    }
                });
    }

    /**
     * 添加账号
     * */
    private void addAccount(MobileLoginResultDTO dto){
        // Binds the freshly logged-in user to the current one, using the user id and token
        // returned by the login page.
        BindLoginParams params = new BindLoginParams();
        params.setUserId(dto.getUserId());
        params.setUserTokenId(dto.getUserTokenId());
        AppHttpUtils.postJson(mActivity, InnochinaServiceConfig.POST_ADD_ACCOUNT, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object s, JsonObject response) {
                super.onSuccess(s, response);
                if("true".equals(String.valueOf(s))){//绑定请求成功
                    //绑定成功后 先登出
                    //登出IM
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemIM://method/loginOutIM"), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                    //登出客服
                    ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemCustomerServiceHuanxin://method/loginOutCS"), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });
                    //登录成功
                    String url = "ACComponentLogin://method/loginSuccessWithRestartMain?result="+ GsonUtil.getJsonStr(dto)+"&varifyType=0";
                    ACRouter.getACRouter().getmClient().invoke(mActivity,
                            new ACUri(url),new RouterCallback() {
                                @Override
                                public void callback(Result result) {

                                }
                            });
                }
                // The TEMP_ACCOUNT_INFO preference is blanked whether the bind succeeds, is
                // rejected or hits a system failure; the two failure handlers below repeat the
                // same reset before deferring to the base handler.
                SharedPreferencesUtil.save(mActivity,"TEMP_ACCOUNT_INFO","");
            }

            @Override
            public boolean onFail(JsonObject response) {
                SharedPreferencesUtil.save(mActivity,"TEMP_ACCOUNT_INFO","");
                return super.onFail(response);
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                SharedPreferencesUtil.save(mActivity,"TEMP_ACCOUNT_INFO","");
                return super.onSysFail(response);
            }
        },"");
    }

    /**
     *
     * 切换账号
     * */
    private void changeAccount(String token){
        // The account's stored token is sent as the id of a token-login request.
        IDParams params = new IDParams();
        params.setId(token);
        // Unlike the bind and unbind calls, this success handler checks no result value: every
        // success callback logs out IM and customer service and passes o.toString() on as the
        // login result.
        AppHttpUtils.postJson(mActivity,CommonConfig.getServiceUrl()+"/tongplatform/base/user-sso/v1/user/token-login", params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject response) {
                //切换请求成功
                //登出IM
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemIM://method/loginOutIM"), new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
                //登出客服
                ACRouter.getACRouter().getmClient().invoke(mActivity, new ACUri("ACComponentItemCustomerServiceHuanxin://method/loginOutCS"), new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                });
                //登录成功
                String url = "ACComponentLogin://method/loginSuccessWithRestartMain?result="+ o.toString()+"&varifyType=1";
                ACRouter.getACRouter().getmClient().invoke(mActivity,
                        new ACUri(url),new RouterCallback() {
                            @Override
                            public void callback(Result result) {

                            }
                        });
            }
        },"");
    }




    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Rebinds all rows so every icon and click handler reflects the new mode at once.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        notifyDataSetChanged();
    }

    public int getMaxAccountCount() {
        return maxAccountCount;
    }

    /**
     * Takes effect on the next unbind only; rows already shown are not rebound.
     */
    public void setMaxAccountCount(int maxAccountCount) {
        this.maxAccountCount = maxAccountCount;
    }
}
