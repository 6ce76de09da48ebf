/*
 * Shows one directory user's details, loaded by the id passed in the intent, and offers
 * voice-call, chat and office-phone actions. onCreate sets the layout, watermark, status bar style
 * and back button, then bindViews and getData; a successful request stores mUserDetail and setData
 * fills the views. Click handlers read mUserDetail, so they do nothing useful until the
 * asynchronous load has finished. Chat and voice calls are sent as router URIs to another
 * component, and the office phone goes through a confirmation dialog to the dialer. When
 * CommonConfig.appType is "3", only the voice-talk button is offered.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.bigapp.component.accomponentitementphonebook.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitementphonebook.PhoneBookUtils;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseUserDetailsDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.SystemBarTintManager;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.common.view.FontIconText;

public class EntUserDetailActivity extends CommonActivity implements View.OnClickListener{

    private ImageView mImageviewHeader, mGender;
    TextView mTextNickname, mTextIntroduce, mTextMail, mTextPhone;
    ImageView mPhoneIv;
    private ImageView mMsgIv;
    private TextView mOfficePhone;
    ImageView mOfficePhoneIv;
    /**
     * Id from the "id" extra, appended to GET_USER_INFO to fetch the details.
     */
    private String userId;
    /**
     * Null until the request succeeds; callHuanxinPhone, sendMessage and the office-phone click
     * check it first.
     */
    private GovEnterpriseUserDetailsDTO mUserDetail;

    private ImmersionBar mImmersionBar;
    private TextView mState;
    private TextView mUserDept;

    private TextView manPhoto;
    private TextView womanPhoto;

    private View mSendMsg, mSendVoiceTalk;

    /**
     * Starts this screen for the given user id, the value read back in onCreate.
     */
    public static void startActivity(Context context, String id){
        Intent intent = new Intent(context, EntUserDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ent_user_detail);

        WaterMarkUtil.useUserInfo2ShowWatermarkView(mCommonActivity);
        StatusBarUtil.StatusBarDarkMode(mCommonActivity, true);

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        FontIconText ent_user_info_backBtn =  findViewById(R.id.ent_user_info_backBtn);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)ent_user_info_backBtn.getLayoutParams();
        // Moves the back button down by half the status bar height so it does not sit under the
        // bar.
        layoutParams.topMargin = tintManager.getConfig().getStatusBarHeight()/2;
        ent_user_info_backBtn.setLayoutParams(layoutParams);
        ent_user_info_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be read before getData, which builds its URL from it.
        userId = getIntent().getStringExtra("id");
        bindViews();
        getData();
    }

    private void bindViews(){

        manPhoto = findViewById(R.id.tv_user_photo_man);
        womanPhoto = findViewById(R.id.tv_user_photo_woman);

        mImageviewHeader = findViewById(R.id.user_head_civ);
        mTextNickname = findViewById(R.id.user_nickname_tv);
        mTextIntroduce = findViewById(R.id.user_introduce_tv);
        mTextMail = findViewById(R.id.user_mail_tv);
        mTextPhone = findViewById(R.id.user_phone_tv);
        mPhoneIv = findViewById(R.id.phone_iv);
        mMsgIv = findViewById(R.id.message_iv);

        mOfficePhone = findViewById(R.id.user_office_phone_tv);
        mOfficePhoneIv = findViewById(R.id.office_phone_iv);

        mState = findViewById(R.id.user_state_tv);
        mUserDept = findViewById(R.id.user_dept_tv);
        mGender = findViewById(R.id.iv_gender);

        mSendMsg = findViewById(R.id.send_msg);
        mSendVoiceTalk = findViewById(R.id.send_voice_talk);

        mPhoneIv.setOnClickListener(this);
        mOfficePhoneIv.setOnClickListener(this);
        mMsgIv.setOnClickListener(this);
        mSendMsg.setOnClickListener(this);
        mSendVoiceTalk.setOnClickListener(this);


        setCenterTitle("通讯录详情");
    }

    private void getData() {
        AppHttpUtils.getJson(mCommonContext, InnochinaServiceConfig.GET_USER_INFO + userId , new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject obj) {
                super.onSuccess(result, obj);
                // The parsed detail is stored before setData, which reads every field from it.
                mUserDetail = GsonUtil.jsonToBean(result.toString(), GovEnterpriseUserDetailsDTO.class);
                setData();
            }
            @Override
            public boolean onFail(JsonObject obj) {
                return super.onFail(obj);
            }

            @Override
            public boolean onSysFail(JsonObject obj) {
                return super.onSysFail(obj);
            }
        });
    }

    private void setData(){
        mTextNickname.setText(mUserDetail.getName());
        mTextIntroduce.setText(mUserDetail.getPosition());
        mTextMail.setText(mUserDetail.getMail());
        // An empty mobile number shows "--" and hides both icons that act on the mobile contact.
        if(TextUtils.isEmpty(mUserDetail.getPhone())){
            mTextPhone.setText("--");
            mPhoneIv.setVisibility(View.GONE);
            mMsgIv.setVisibility(View.GONE);
        }else {
            boolean isShowTelPhone = PhoneBookUtils.getIsShowTelPhone(mCommonContext);
            String phone = mUserDetail.getPhone();
            // Numbers of one or two characters are shown as they are; only longer ones are trimmed
            // or masked.
            if(phone.length() > 2){
                StringBuffer sBuffer = new StringBuffer();
               // For appType "3" the number is cut to its first 11 characters before any masking.
               if("3".equals(CommonConfig.appType) && !TextUtils.isEmpty(phone) && phone.length() > 11){
                   phone = phone.substring(0, 11);
               }
                // When the setting hides numbers, only the first and last characters stay and the
                // rest become stars, e.g. "13812345678" (11 characters) becomes "1" + nine "*" +
                // "8".
                if(!isShowTelPhone){
                    sBuffer.append(phone.substring(0,1));
                    for (int i = 0; i < phone.length() -2; i++) {
                        sBuffer.append("*");
                    }
                    sBuffer.append(phone.substring(phone.length() - 1));
                    phone = sBuffer.toString();
                }
            }
            mTextPhone.setText(phone);
            mPhoneIv.setVisibility(View.VISIBLE);
            mMsgIv.setVisibility(View.VISIBLE);
        }

        //appType 为 3 时只显示语音通话按钮
        if("3".equals(CommonConfig.appType)){
            // Runs after the mobile branch, so it overrides the icon visibility set there.
            mMsgIv.setVisibility(View.GONE);
            mPhoneIv.setVisibility(View.GONE);
            mOfficePhoneIv.setVisibility(View.GONE);
            mSendVoiceTalk.setVisibility(View.VISIBLE);
        }

        // The office number follows the same "--" rule as the mobile number.
        if(TextUtils.isEmpty(mUserDetail.getTelephone())){
            mOfficePhone.setText("--");
            mOfficePhoneIv.setVisibility(View.GONE);
        }else {
            mOfficePhone.setText(mUserDetail.getTelephone());
            // The dial icon appears only when a number exists and appType is not "3".
            mOfficePhoneIv.setVisibility("3".equals(CommonConfig.appType) ? View.GONE : View.VISIBLE);
        }

        String userState = "";
        // Status code 5 shows the user's own text; every other code shows the server's label.
        if(mUserDetail.getWorkStatus() != 5){
            userState = mUserDetail.getWorkStatusCn();
        }else {
            userState = mUserDetail.getSelfDefinedContent();
        }

        mState.setText(userState);

        mUserDept.setText(mUserDetail.getDeptName());

        // Gender 1 picks the male icon and avatar; any other value, including unknown, picks the
        // female one. The avatar shows the name's first character, e.g. "张三" shows "张".
        if(mUserDetail.getGender() == 1){
            Bitmap nativeBitmap = UniversalImageLoaderUtils.readBitMap(this,R.drawable.icon_gender_male);
            mGender.setImageBitmap(nativeBitmap);
            manPhoto.setVisibility(View.VISIBLE);
            womanPhoto.setVisibility(View.GONE);
            manPhoto.setText(mUserDetail.getName().substring(0, 1));
        }else {
            Bitmap nativeBitmap = UniversalImageLoaderUtils.readBitMap(this,R.drawable.icon_gender_female);
            mGender.setImageBitmap(nativeBitmap);
            manPhoto.setVisibility(View.GONE);
            womanPhoto.setVisibility(View.VISIBLE);
            womanPhoto.setText(mUserDetail.getName().substring(0, 1));
        }
    }

    @Override
    public void onClick(View v) {
        // Both the message icon and send_msg open chat, and both phone_iv and send_voice_talk
        // start an in-app voice call; only office_phone_iv dials a real number.
        if(v.getId()==R.id.message_iv){
            //跳转发送消息界面
            sendMessage();

        }else if(v.getId()==R.id.phone_iv){
            //发起语音通话
            callHuanxinPhone();

        }else if(v.getId()==R.id.office_phone_iv){
            //拨打办公电话
            if(mUserDetail != null && !TextUtils.isEmpty(mUserDetail.getTelephone())){
                // Shows a confirmation dialog rather than dialing at once.
                callPhone(mUserDetail.getTelephone());
            }

        } else if (v.getId() == R.id.send_msg) {
            sendMessage();

        } else if (v.getId() == R.id.send_voice_talk) {
            callHuanxinPhone();

        }
    }

    /**
     * Starts a voice call through the router; the target is the user's app account id, not a phone
     * number.
     */
    private void callHuanxinPhone() {
        if(mUserDetail == null){
            return;
        }
        String targetId = mUserDetail.getAppUserId();
        String myId = AppSessionUtils.getInstance().getLoginInfo(mCommonActivity).getUserId();

        // The logged-in user's id is compared with the target so a user cannot call or message
        // themselves.
        if(myId.equals(targetId)){
            ToastUtils.show(mCommonContext, "不能给自己发消息");
            return;
        }

        // The target id and display name go as query parameters of the router URI.
        String url = "ACComponentItemIMHuanxin://method/startPhoneChat?userId=" + targetId +
                "&nickName=" + mUserDetail.getName();
        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(url), new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {

            }
        });
    }

    private void sendMessage() {
        // Requires a loaded detail with a non-empty app account id; otherwise the click does
        // nothing.
        if(mUserDetail != null && !TextUtils.isEmpty(mUserDetail.getAppUserId())){

            String myId = AppSessionUtils.getInstance().getLoginInfo(mCommonActivity).getUserId();
            String targetId = mUserDetail.getAppUserId();

            if(myId.equals(targetId)){
                ToastUtils.show(mCommonContext, "不能给自己发消息");
                return;
            }

            //添加统计
            ACRouter.getACRouter().getmClient().invoke(mCommonActivity,
                    new ACUri("ACComponentItemStatistics://method/setEvent?eventId=ADDRESS_BOOK_SEND_MESSAGE&extraParamsJsonStr="),
                    new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {
                        }
                    });
            // Chat opens through the same router pattern as the voice call, with a different
            // method name.
            String url = "ACComponentItemIMHuanxin://method/startChat?userId=" + targetId +
                    "&nickName=" + mUserDetail.getName();
            ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(RouterCallback.Result result) {

                }
            });
        }
    }

    /**
     * Opens the SMS app with the body filled in, but only when PhoneNumberUtils accepts the number
     * as a global phone number; otherwise nothing happens.
     */
    public void doSendSMSTo(String phoneNumber,String message){
        if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)){
            Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }
    /**
     * 拨打电话让用户选择操作
     */
    public void callPhone(final String phone){
        final CustomDialog.Builder builder = new CustomDialog.Builder(mCommonContext);
        builder.setTitle(phone);
        builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setPositiveButton("呼叫",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // ACTION_DIAL only fills the dialer with the number; the user still presses call
                // there.
                Intent intent= new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // NEW_TASK lets the dialer start from the context held in mCommonContext.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCommonContext.startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar state set up when the screen was created.
        StatusBarUtil.destroyImmersionBar();
    }
}
