/*
 * Runs the app's login screen, with two modes: account plus password, or phone number plus SMS
 * verification code. Third-party sign-in is also offered, and the screen can require an online VPN
 * before it logs in. onCreate prepares the VPN first, then binds views (initView), wires listeners
 * and selects password mode (bindView), and only then fills in the saved login name (initData);
 * switching modes can clear the name field, so that order matters. A successful login goes through
 * the static loginSuccess method, which opens the session, sets RESULT_OK and finishes. The static
 * loginSuccess flag, set on every success path, is read in onDestroy to report the outcome to a
 * registered router callback and to decide whether the whole app exits.
 */
package com.pelnetro.bigapp.component.accomponentlogin.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kh.keyboard.ILoginPressDown;
import com.kh.keyboard.KeyBoardDialogUtils;
import com.pelnetro.bigapp.component.accomponentlogin.R;
import com.pelnetro.bigapp.component.accomponentlogin.api.AppLoginAPI;
import com.pelnetro.bigapp.component.accomponentlogin.config.LoginConfig;
import com.pelnetro.bigapp.component.accomponentlogin.dto.ThirdLoginResultDTO;
import com.pelnetro.bigapp.component.accomponentlogin.params.ThirdLoginParams;
import com.pelnetro.bigapp.component.accomponentlogin.user.VPNSetting;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.activity.PortraitActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.ArticleDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.share.thirdlogin.ThirdLoginView;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.ConfidentialityAgreementUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StatusBarUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.sangfor.ssl.IConstants;
import com.sangfor.ssl.service.utils.jni.CertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import view.PasswordLinearLayout;
import view.VerifyCodeLinearLayout;

/**
 * Holds the mode, VPN and third-party login state for one screen instance; only the loginSuccess
 * flag is static, so it is shared with the static loginSuccess method.
 */
public class LoginActivity extends CommonActivity {

  /** 登录activity的code */
  public static final int ACTIVITY_CODE = 1100;
  /** 绑定手机号的code */
  public static final int BIND_ACTIVITY_CODE = ACTIVITY_CODE + 200;
  /**注册code*/
  public static final int REGISTER_ACTIVITY_CODE = ACTIVITY_CODE+100;
  /**服务器设置code*/
  public static final int SERVER_CONFIG_ACTIVITY_CODE = ACTIVITY_CODE+300;
  /**跳转到mzt登录的CODE*/
  public static final int MZT_LOGIN_ACTIVITY_CODE = ACTIVITY_CODE+400;
  /**保存最近一次登录的用户名*/
  public static final String KEY_SP_USER_NAME = "KEY_SP_USER_NAME";
  /**保存最近一次登录的账号*/
  public static final String KEY_SP_USER_ACCOUNT = "KEY_SP_USER_ACCOUNT";

  /**
   * Reset to false by initData on each start and set to true by the static loginSuccess method, by
   * loginCallback and by the password path when accountLoginType is not 0; onDestroy sends it as
   * the result data and exits the app when it is still false.
   */
  private static boolean loginSuccess;

  /**
   * Supplies the configured login-name types, the hint and the forget-password style; onDestroy
   * builds its own new LoginConfig instead of using this one.
   */
  private LoginConfig loginConfig = new LoginConfig();

  /**
   * The listener is registered under requestCode before the activity starts, so CommonActivity can
   * route the matching result to it.
   */
  public static void startAction(CommonActivity activity, int requestCode,
      OnResultListener listener) {
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.addOnResultListener(requestCode, listener);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Same launch without a result listener; the caller handles the result itself.
   */
  public static void startAction(PortraitActivity activity, int requestCode) {
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.startActivityForResult(intent, requestCode);
  }

  /** 忘记密码点击事件 */
  private View.OnClickListener mForgetPWOnlickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The literal comes first in equals, so a null forget-password type falls through to the
      // "not supported" toast rather than failing.
      if("verificationCode".equals(loginConfig.getForgetPwdType())){
        GetPasswordActivity.startAction(mCommonActivity, mLoginNameLL.getEditTextContent());
      }else if("email".equals(loginConfig.getForgetPwdType())){
        GetPasswordEmailActivity.startAction(mCommonActivity, mLoginNameLL.getEditTextContent());
      }else{
        ToastUtils.show(mCommonActivity, "暂不支持, 请联系客服");
      }
    }

  };

  /** 返回点击事件 */
  private View.OnClickListener mBackOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Only finishes; onDestroy then reports loginSuccess as false and, outside custom mode with
      // accountLoginType 0, exits the whole app.
      finish();
      SystemUtils.hideSoftInput(LoginActivity.this,0);
    }
  };

  /**快速注册*/
  private View.OnClickListener mLoginRegisterOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      RegisterActivity.startAction(mCommonActivity,REGISTER_ACTIVITY_CODE);
    }
  };

  /**vpn配置*/
  private View.OnClickListener mLoginServerConfigOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Tells the config screen whether a VPN URL is already stored, so an empty URL opens it in
      // its "not yet set" state.
      ServerConfigActivity.startAction(mCommonActivity, !TextUtils.isEmpty(CommonConfig.getVpnUrl()), SERVER_CONFIG_ACTIVITY_CODE);
    }
  };

  /**切换到验证码登录*/
  private View.OnClickListener mLoginVerifycodeModeOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Mode 1 shows the verification-code form and sets mLoginType to 0.
      switchLoginMode(1);
    }
  };

  /**切换到密码登录*/
  private View.OnClickListener mloginPwModeOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Mode 0 shows the password form and sets mLoginType to 1.
      switchLoginMode(0);
    }
  };

  /** 登录BT点击事件 */
  private View.OnClickListener mLoginBTOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      login();
    }
  };

  /**
   * Created only when CommonConfig.secureKeyboard is on; onDestroy checks it for null before
   * dismissing.
   */
  private KeyBoardDialogUtils keyBoardDialogUtils;

  /**
   * 登录方式，0:验证码登录，1:密码登录
   */
  private int mLoginType = 0;

  private ImageView imageViewBg;
  private View mLoginRegisterView;

  private View mLoginServerConfigView;
  private RelativeLayout activity_login_ground;
  /** 切换 验证码登录, 密码登录*/
  private View mloginPwModeView;
  /** 切换 验证码登录, 密码登录*/
  private View mLoginVerifycodeModeView;

  /**
   * Wraps the login-name EditText; its getEditTextContent and getPhoneValidStr supply the name
   * used by login() and the get-code button.
   */
  BaseInputLinearLayout mLoginNameLL;

  LinearLayout mVerifyCodeLL;
  VerifyCodeLinearLayout mVerifyCodeCusLL;
  LinearLayout mLonginPasswordLL;
  PasswordLinearLayout mLonginPasswordCusLL;

  /**
   * 登录名
   */
  private EditText mLoginNameET;

  private EditText mVerifyCodeET;

  /**
   * 密码
   */
  private EditText mLoginPassWordET;

  private Button mLoginBT;

  private Button mGetVerifyCodeBT;

  /**
   * Must run before bindView, which uses mGetVerifyCodeBT and the mode views found here.
   * accountLoginType comes from the launching intent and defaults to 0, the full login flow.
   */
  private void initView() {
    Intent intent = getIntent();
    accountLoginType = intent.getIntExtra("accountLoginType", 0);
    mLoginNameLL = (BaseInputLinearLayout) findViewById(R.id.login_et_name_ll);
    mVerifyCodeLL = (LinearLayout) findViewById(R.id.login_verifycode_mode_ll);
    mVerifyCodeCusLL = (VerifyCodeLinearLayout) findViewById(R.id.login_verifycode_cus_ll);
    mLonginPasswordLL = (LinearLayout) findViewById(R.id.login_pw_mode_ll);
    mLonginPasswordCusLL = (PasswordLinearLayout) findViewById(R.id.login_pw_cus_ll);
    imageViewBg = (ImageView) findViewById(R.id.image_bg);
    mLoginNameET = mLoginNameLL.getEditText();
    // Applies the configured input type, length limit and hint; this needs mLoginNameET, so it
    // follows the lookup above.
    swithcLoginNameType(loginConfig.getLoginType());
    final LinearLayout loginLL = (LinearLayout) findViewById(R.id.login_name_ll);
    // Keeps the outer row's selected state and the wrapper's own focus styling in step with the
    // name field's focus.
    mLoginNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View arg0, boolean arg1) {
        loginLL.setSelected(arg1);
        mLoginNameLL.focusChange(arg1);

      }
    });
    // Hides the show-password toggle of the password widget.
    mLonginPasswordCusLL.getIconShowPassword().setVisibility(View.GONE);
    mLoginPassWordET = mLonginPasswordCusLL.getEditText();
    mLoginPassWordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View arg0, boolean arg1) {
        mLonginPasswordLL.setSelected(arg1);
        mLonginPasswordCusLL.focusChange(arg1);
      }

    });
    // Runs after mLoginPassWordET is assigned because initSafeKeyBoard attaches listeners to it
    // and replaces the focus listener set just above.
    if(CommonConfig.secureKeyboard){
      initSafeKeyBoard();
    }

    mVerifyCodeET = mVerifyCodeCusLL.getVerifyCodeET();
    mGetVerifyCodeBT = mVerifyCodeCusLL.getGetVerifyCodeBT();
    mGetVerifyCodeBT.setEnabled(true);
    mVerifyCodeET.setOnFocusChangeListener(new View.OnFocusChangeListener() {

      @Override
      public void onFocusChange(View arg0, boolean arg1) {
        mVerifyCodeLL.setSelected(arg1);
        mVerifyCodeCusLL.focusChange(arg1);
      }

    });
    mloginPwModeView = findViewById(R.id.login_pw_mode_tv);

    mLoginRegisterView = findViewById(R.id.login_register_tv);
    mLoginServerConfigView = findViewById(R.id.login_server_config_tv);
    mLoginVerifycodeModeView = findViewById(R.id.login_verifycode_mode_tv);

    activity_login_ground = (RelativeLayout) findViewById(R.id.activity_login_ground);
    LinearLayout thirdLoginLL = (LinearLayout) findViewById(R.id.layout_third_login);
    LinearLayout thirdLoginTitleLL = (LinearLayout) findViewById(R.id.ll_third_title);
    mLoginBT = (Button) findViewById(R.id.login_bt);
    boolean vpnSetting = CommonConfig.vpnSetting;
    // The server-config entry is shown only when VPN support is switched on in CommonConfig.
    if(vpnSetting){
      mLoginServerConfigView.setVisibility(View.VISIBLE);
    }else{
      mLoginServerConfigView.setVisibility(View.GONE);
    }

    // With appConfig null the third-login area is left as laid out. A non-empty "thirdLoginType"
    // array replaces the area's contents with one ThirdLoginView built from those type strings. An
    // empty array hides only the title row, and a missing key (JSONException) also hides only the
    // title row.
    if(StaticApplication.appConfig != null){
      try {
        JSONArray ja = StaticApplication.appConfig.getJSONArray("thirdLoginType");
        int thirdLoginCount = ja.length();
        if(thirdLoginCount > 0){
          thirdLoginLL.removeAllViews();
          List<String> thirdLoginTypes = new ArrayList<>();
          for(int i = 0; i<thirdLoginCount; i++){
            thirdLoginTypes.add(ja.getString(i));
          }
          ThirdLoginView thirdLoginView = new ThirdLoginView(this, thirdLoginTypes);
          thirdLoginView.setLayoutId(R.layout.third_login_item_layout);
          thirdLoginLL.addView(thirdLoginView);
          // A successful third-party sign-in passes the returned profile map and type string to
          // toNext; a failure toasts one of two messages, depending on whether the message
          // mentions the app not being installed.
          thirdLoginView.setOnThirdLoginListener(new ThirdLoginView.OnThirdLoginListener() {
            @Override
            public void onSuccess(Map<String, String> map, String type) {
              toNext(map, type);
            }

            @Override
            public void onFail(int errorCode, String message) {
              if(message != null && message.contains("没有安装应用")) {
                ToastUtils.show(LoginActivity.this, "没有安装该应用");
              } else {
                ToastUtils.show(LoginActivity.this, "登录失败");
              }
            }

            @Override
            public void onCancel() {
              ToastUtils.show(LoginActivity.this, "登录取消");
            }
          });
        }else{
          thirdLoginTitleLL.setVisibility(View.GONE);
        }
      } catch (JSONException e) {
        thirdLoginTitleLL.setVisibility(View.GONE);
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds a dialog keyboard with the app icon, brand colour and app name, whose login key calls
   * login(). The listeners below send every way into the password field through a click, which
   * opens this keyboard instead of the system one.
   */
  private void initSafeKeyBoard() {
    Drawable logo = ContextCompat.getDrawable(mCommonContext,R.drawable.icon);
    int color = ContextCompat.getColor(mCommonContext, R.color.brandColor);
    String title = StaticApplication.getAppName();
    keyBoardDialogUtils = new KeyBoardDialogUtils(mCommonActivity,logo,color,title);
    keyBoardDialogUtils.addLoginPreDownCallBack(new ILoginPressDown() {
      @Override
      public void pressDown() {
        login();
      }
    });

    mLoginPassWordET.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        keyBoardDialogUtils.show(mLoginPassWordET);
      }
    });
    mLoginNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME "next" action is consumed. The system keyboard is closed and a click on the
        // password field opens the secure keyboard; any other action returns false and keeps its
        // default handling.
        if(actionId == EditorInfo.IME_ACTION_NEXT){
          ((InputMethodManager)mCommonActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mLoginNameET.getWindowToken(), 0);
          mLoginPassWordET.setFocusable(true);
          mLoginPassWordET.performClick();
          return true;
        }
        return false;
      }
    });
    // Replaces the focus listener from initView. It keeps the same selection styling and, on
    // gaining focus, closes the system keyboard and opens the secure one.
    mLoginPassWordET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        mLonginPasswordLL.setSelected(hasFocus);
        mLonginPasswordCusLL.focusChange(hasFocus);
        if(hasFocus){
          ((InputMethodManager)mCommonActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mLoginNameET.getWindowToken(), 0);
          mLoginPassWordET.performClick();
        }
      }
    });
    mLoginPassWordET.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Making the field unfocusable on touch keeps the system keyboard from appearing;
        // returning false lets the tap still reach the click listener.
        v.setFocusable(false);
        return false;
      }
    });
  }


  /**
   * Assigned only in initVPNSetting when CommonConfig.vpnSetting is true; login() reads it only
   * under the same flag.
   */
  private VPNSetting vpnSetting;
  /**
   *  初始化VPN设置
   */
  private void initVPNSetting() {
    if(CommonConfig.vpnSetting){
      String vpnUrl = CommonConfig.getVpnUrl();
      boolean serverAddSetted = !TextUtils.isEmpty(vpnUrl);
      vpnSetting = VPNSetting.getInstance();
      vpnSetting.setInstanceVar(this);
      IConstants.VPNStatus vpnStatus = vpnSetting.getSFManager().queryStatus();
      if(vpnStatus == IConstants.VPNStatus.VPNONLINE){
        return;
      }
      vpnSetting.setVPNConfigPage(false);
      // "VpnSettled" defaults to false when it was never saved, which leads to the URL-only or
      // config-screen branches.
      boolean vpnSettled = (boolean) SharedPreferencesUtil.get(this,"VpnSettled",false);
      if(serverAddSetted){
        if(vpnSettled){
          vpnSetting.setLoginInfoFromCache();
        }else{
          String username = "";
          String password = "";
          vpnSetting.setDefaultVPNInfo(vpnUrl,username,password);
        }
        vpnSetting.startVPNInitAndLogin();
      }else{
        if(vpnSettled){
          vpnSetting.setLoginInfoFromCache();
          vpnSetting.startVPNInitAndLogin();
        }else{
          ServerConfigActivity.startAction(mCommonActivity, serverAddSetted, SERVER_CONFIG_ACTIVITY_CODE);
        }
      }
    }
  }

  /**
   * Posts the third-party profile (uid, name, gender code, icon URL and numeric type) to the
   * third-login endpoint. A null result does nothing. Otherwise the type string is saved under
   * "third_login_type", which onActivityResult later reads to log out of that provider if binding
   * is abandoned. A bound user is logged in from the "dto" object; an unbound one goes to
   * BindPhoneActivity with the numeric type and the returned third-party id.
   */
  private void toNext(Map<String, String> map, final String type){
    String url = CommonConfig.getUrl("/tongplatform/base/user-sso/v1/user/third-login");
    String uid = map.get("uid");
    String name = map.get("name");
    String gender = map.get("gender");
    String iconurl = map.get("iconurl");
    ThirdLoginParams params = new ThirdLoginParams();
    params.setGender(getStringGender(gender));
    params.setIconurl(iconurl);
    params.setName(name);
    params.setUid(uid);
    final int intType = getIntType(type);
    params.setThirdLoginType(intType);
    AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<JsonObject>() {
      @Override
      public void onSuccess(JsonObject result, JsonObject msg) {
        if (result != null) {
          ThirdLoginResultDTO resultDTO = GsonUtil.jsonToBean(result.toString(), ThirdLoginResultDTO.class);
          SharedPreferencesUtil.save(mCommonActivity, "third_login_type", type);
          if(resultDTO.isBindUser()){
            JsonObject dto = JsonObjectGetValueUtils.getJsonObject(result,"dto");
            AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginOnSucess(LoginActivity.this,dto,null);
            // Saves whatever the name field holds at this point as the last user.
            saveLastUser(mLoginNameLL.getEditTextContent());
            loginSuccess(mCommonActivity, dto);
          }else{
            String thirdUnid = resultDTO.getThirdUnid();
            BindPhoneActivity.startAction(mCommonActivity, intType, thirdUnid, BIND_ACTIVITY_CODE);
          }
        }
      }
      // Both failure kinds are left to the base handler's default behaviour.
      @Override
      public boolean onFail(JsonObject resultMsg) {
        return super.onFail(resultMsg);
      }
      @Override
      public boolean onSysFail(JsonObject resultMsg) {
        return super.onSysFail(resultMsg);
      }
    });
  }

  /**
   * Maps the provider's gender text to the server code: "男" gives "1", "女" gives "2", and anything
   * else keeps "3".
   */
  private String getStringGender(String gender){
    String g = "3";
    switch (gender){
      case "男":
        g = "1";
        break;
      case "女":
        g = "2";
        break;
      default:
        break;
    }
    return  g;
  }

  /**
   * Three provider strings map to 1, 2 and 3, for example "QQ" gives 2; an unknown string keeps
   * the default 1, the same as the first type.
   */
  private int getIntType(String type){
    int intType = 1;
    switch (type){
      case "WEIXIN":
        intType = 1;
        break;
      case "QQ":
        intType = 2;
        break;
      case "SINA":
        intType = 3;
        break;
      default:
        break;
    }
    return  intType;
  }

  /**
   * Sets up the texts, links and listeners that need the views found by initView, then selects
   * password mode. Settings that depend on appType come last so they override what switchLoginMode
   * just made visible.
   */
  private void bindView() {
    TextView serviceProtocolTV = (TextView) findViewById(R.id.service_protocol);
    String app_name = StaticApplication.getAppName();
    // Formats the service_protocol string resource with the app name as its argument.
    serviceProtocolTV.setText(String.format(getString(R.string.service_protocol),app_name));
    final TextView appNameTV = (TextView) findViewById(R.id.text_app_name);
    appNameTV.setText(app_name);
    findViewById(R.id.service_protocol_ll).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ArticleDetailActivity.startAction(mCommonActivity,"",true, CommonConfig.getUrl("/tongplatform/common/article/v1/articles/service-agreement"));
      }
    });
    boolean customerMode = isCustomMode();
    View login_back_btn = findViewById(R.id.login_back_btn);
    //定制模式下可以回退
    if(customerMode) {
      login_back_btn.setVisibility(View.VISIBLE);
    }
    login_back_btn.setOnClickListener(mBackOnclickListener);
    //忘记密码操作
    View login_forget_pw_tv = findViewById(R.id.login_forget_pw_tv);
    //如果支持忘记密码，才显示并设置事件
    if(loginConfig.isForgetPwd()) {
      login_forget_pw_tv.setOnClickListener(mForgetPWOnlickListener);
      login_forget_pw_tv.setVisibility(View.VISIBLE);
    }else {
      login_forget_pw_tv.setVisibility(View.GONE);
    }

    // Requests a code only for a phone number that the wrapper accepts; an empty result shows the
    // phone-number tip and focuses the name field.
    mGetVerifyCodeBT.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //验证手机号
        String loginName = mLoginNameLL.getPhoneValidStr();
        if (!TextUtils.isEmpty(loginName)) {
          mVerifyCodeCusLL.getCommonVertifyCode(loginName);
        } else {
          showErrorTip(mLoginNameET, R.string.tip_phone_number);
        }
      }
    });

    mLoginBT.setOnClickListener(mLoginBTOnclickListener);
    mloginPwModeView.setOnClickListener(mloginPwModeOnclickListener);
    mLoginVerifycodeModeView.setOnClickListener(mLoginVerifycodeModeOnclickListener);
    mLoginRegisterView.setOnClickListener(mLoginRegisterOnclickListener);
    mLoginServerConfigView.setOnClickListener(mLoginServerConfigOnclickListener);
    UniversalImageLoaderUtils.displayLoaclImage(this.imageViewBg,
            R.drawable.login_bg);
    // On the first call lastLoginName is still null, so unless "5" is the only login type the name
    // field is cleared here; initData runs after bindView, so the prefilled name survives.
    switchLoginMode(0);

    //appType为3时，隐藏底部协议，忘记密码， 短信登录
    if(TextUtils.equals(CommonConfig.appType,"3")){
      findViewById(R.id.service_protocol_ll).setVisibility(View.GONE);
      findViewById(R.id.login_forget_pw_tv).setVisibility(View.GONE);
      findViewById(R.id.login_verifycode_mode_tv).setVisibility(View.GONE);
    }
  }

  /**
   * 填入传入或上次保存的登录名
   */
  private void initData() {
    loginSuccess = false;
    String loginName;
    if (getIntent() == null) {
      loginName = "";
    } else {
      loginName = getIntent().getStringExtra("KEY_DATA");
    }
    if (StringUtils.isEmpty(loginName)) {
      // The stored value is read with an empty-string default and turned into text with toString.
      loginName = SharedPreferencesUtil.get(mCommonContext, KEY_SP_USER_NAME, new String("")).toString();
    }
    if (!StringUtils.isEmpty(loginName)) {
      mLoginNameLL.getEditText().setText(loginName);
      Selection.setSelection(mLoginNameLL.getEditText().getText(),
              mLoginNameLL.getEditText().getText().length());
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order of the init steps matters: views must exist before bindView, and initData must run
    // after bindView's mode switch.
    super.onCreate(savedInstanceState);
    setEnableToolbar(false);
    setContentView(R.layout.activity_login);
    StatusBarUtil.StatusBarLightMode(this,true);
    LinearLayout ll_bar = (LinearLayout) findViewById(R.id.ll_bar);
    ll_bar.setVisibility(View.VISIBLE);
    int statusBarHeight = CommonFragment.getStatusBarHeight(this);
    // Sizes the top spacer to the status-bar height, since the toolbar is disabled.
    ll_bar.getLayoutParams().height = statusBarHeight;
    initVPNSetting();
    initView();
    bindView();
    initData();
    // Records a LOGIN_PAGE statistics event through the router; the callback ignores the reply.
    ACRouter.getACRouter().getmClient().invoke(getApplicationContext(),new ACUri("ACComponentItemStatistics://method/setEvent?eventId=LOGIN_PAGE&extraParamsJsonStr="),new RouterCallback() {
      @Override
      public void callback(Result result) {

      }
    });
    // These two subscriptions are undone in onDestroy with the same callback objects, so the
    // callback fields must keep their instances.
    ACRouter.getACRouter().getmClient()
            .subscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
    ACRouter.getACRouter().getmClient()
            .subscribe("ACComponentLogin", "loginError", loginErrorCallback);
    // Runs the confidentiality-agreement check; declining it finishes the screen.
    checkConfidentialitygreement();
  }

  /**
   * The negative button of the agreement dialog only finishes; onDestroy then applies the
   * not-logged-in handling.
   */
  private void checkConfidentialitygreement()
  {
    ConfidentialityAgreementUtils confidentialityAgreementUtils = new ConfidentialityAgreementUtils();
    confidentialityAgreementUtils.setActivity(this);
    confidentialityAgreementUtils.setNegativeOnClick(new DialogInterface.OnClickListener()
    {

      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        finish();
      }
    });
    confidentialityAgreementUtils.checkConfidentialityAgreement();
  }

  /**
   * A broadcast "true" message marks success and finishes without setting a result; other messages
   * are ignored.
   */
  private RouterCallback loginCallback = new RouterCallback<String>() {
    @Override
    public void callback(Result<String> result) {
      if ("true".equals(result.getMsg())) {
        loginSuccess = true;
        finish();
      }
    }
  };

  /**
   * On a broadcast login error, both fields are emptied and the saved name is blanked, so the next
   * initData finds nothing to prefill.
   */
  private RouterCallback loginErrorCallback = new RouterCallback<String>() {
    @Override
    public void callback(Result<String> result) {
      mLoginNameET.setText("");
      mLoginPassWordET.setText("");
      SharedPreferencesUtil.save(mCommonActivity, KEY_SP_USER_NAME, "");
    }
  };

  /**
   * 音频服务改从ApplicationContext获取
   *
   * @param newBase
   */
  @Override
  protected void attachBaseContext(final Context newBase) {
    // Every other service name goes to newBase unchanged; only AUDIO_SERVICE is resolved through
    // the application context.
    super.attachBaseContext(new ContextWrapper(newBase) {
      @Override public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
          return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
      }
    });
  }

  private static final int CERTFILE_REQUESTCODE = 33;
  private static final int DIALOG_CERTFILE_REQUESTCODE = 34;
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode){
      case CERTFILE_REQUESTCODE:
        if (resultCode == RESULT_OK) {
          String certPath = CertUtils.fromUriGetRealPath(this, data.getData()).trim();
        }
        break;
      case DIALOG_CERTFILE_REQUESTCODE:
        if (resultCode == RESULT_OK) {
          String certPath = CertUtils.fromUriGetRealPath(this, data.getData()).trim();
        }
        break;
      case ACTIVITY_CODE:
        break;
      case BIND_ACTIVITY_CODE:
        if(resultCode == RESULT_OK){
          finish();
        }else{
          // The provider type saved by toNext forms the logout URI's query; it is empty when none
          // was saved.
          String temp = "ACComponentShare://method/thirdLoginOut?type="+(String)SharedPreferencesUtil.get(mCommonContext,"third_login_type","");
          ACUri uri = new ACUri(temp);
          ACRouter.getACRouter().getmClient().invoke(mCommonContext, uri,new RouterCallback<Map<String,String>>() {
            @Override
            public void callback(Result<Map<String,String>> result) {

            }
          } );
        }
        break;
      case REGISTER_ACTIVITY_CODE:
        if(resultCode == Activity.RESULT_OK) {
          finish();

        }
        break;
      case MZT_LOGIN_ACTIVITY_CODE:
        if(resultCode == Activity.RESULT_OK) {
          finish();
        }
        break;
      //VPN请求
      case 1:
        vpnSetting.getSFManager().onActivityResult(requestCode, resultCode);
      case SERVER_CONFIG_ACTIVITY_CODE:
        break;
    }
  }

  private long exitTime = 0L;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 切换登录模式，0:密码登录，1:验证码登录
   */
  private void switchLoginMode(int type) {
    switch (type) {
      case 0:
        mLonginPasswordLL.setVisibility(View.VISIBLE);
        mLoginVerifycodeModeView.setVisibility(View.VISIBLE);
        mloginPwModeView.setVisibility(View.GONE);

        mVerifyCodeLL.setVisibility(View.GONE);
        findViewById(R.id.login_register_tip).setVisibility(View.GONE);

        findViewById(R.id.text_app_name).setVisibility(View.VISIBLE);
        findViewById(R.id.login_verifycode_ll).setVisibility(View.GONE);
        mLoginType = 1;
        //如果是手机登录
        if (loginConfig.getLoginType().contains("5") && loginConfig.getLoginType().size() == 1) {
          findViewById(R.id.text_phone_prefix).setVisibility(View.VISIBLE);
        } else {
          findViewById(R.id.text_phone_prefix).setVisibility(View.GONE);
          lastPhone = mLoginNameET.getText();
          mLoginNameET.setText(lastLoginName);
        }
        // Restores the configured input type and hint after code mode forced phone rules.
        swithcLoginNameType(loginConfig.getLoginType());

        break;
      case 1:
        mLonginPasswordLL.setVisibility(View.GONE);
        mLoginRegisterView.setVisibility(View.GONE);
        mLoginVerifycodeModeView.setVisibility(View.GONE);
        mloginPwModeView.setVisibility(View.VISIBLE);

        mVerifyCodeLL.setVisibility(View.VISIBLE);
        findViewById(R.id.login_register_tip).setVisibility(View.VISIBLE);

        findViewById(R.id.text_app_name).setVisibility(View.GONE);
        findViewById(R.id.login_verifycode_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.text_phone_prefix).setVisibility(View.VISIBLE);
        mLoginType = 0;
        //如果不是在手机登录状态
        if (!(loginConfig.getLoginType().contains("5") && loginConfig.getLoginType().size() == 1)) {
          lastLoginName = mLoginNameET.getText();
          mLoginNameET.setText(lastPhone);
        }
        switchToPhoneType();
        break;
    }
  }

  /**
   * Applies the "5" rules (numeric input, at most 11 characters) and then replaces the configured
   * hint that swithcLoginNameType just set with the phone hint.
   */
  private void switchToPhoneType() {
    List<String> list = new ArrayList<>();
    list.add("5");
    swithcLoginNameType(list);
    mLoginNameET.setHint(R.string.hint_phone_number);
  }

  /**
   * 按登录类型设置登录名输入方式
   *
   * @param loginNames
   */
  private void swithcLoginNameType(List<String> loginNames) {
    if (loginNames.contains("6")) {
      //输入
      mLoginNameET.setInputType(InputType.TYPE_CLASS_TEXT);
      //长度限制
      mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    } else if (loginNames.contains("7")) {
      mLoginNameET.setInputType(InputType.TYPE_CLASS_TEXT);
      //长度限制
      mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(320)});
    } else if (loginNames.contains("5")) {
      //输入
      mLoginNameET.setInputType(InputType.TYPE_CLASS_NUMBER);
      //长度限制
      mLoginNameET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }
    //提示文字
    mLoginNameET.setHint(loginConfig.getHint());
    mLoginNameET.setSelection(mLoginNameET.getText().length());
  }

  /**
   * 点击登录操作
   */
  private void login() {
    //判断类型
    List<String> loginNames = loginConfig.getLoginType();
    String loginName;
    if (loginNames.contains("6")) {
      loginName = mLoginNameLL.getEditTextContent();
      if (TextUtils.isEmpty(loginName)) {
        showErrorTip(mLoginNameET, R.string.hint_account);
        mLoginNameET.requestFocus();
        return;
      }
    } else if (loginNames.contains("7")) {
      loginName = mLoginNameLL.getEditTextContent();
      if (StringUtils.isEmpty(loginName)) {
        showErrorTip(mLoginNameET, R.string.hint_account);
        mLoginNameET.requestFocus();
        return;
      } else if (!ValidUtils.isMailValid(loginName)) {
        showErrorTip(mLoginNameET, R.string.tip_account_error);
        mLoginNameET.requestFocus();
        return;
      }
    } else if (loginNames.contains("5")) {
      // An empty result from getPhoneValidStr is treated as "no valid phone number".
      loginName = mLoginNameLL.getPhoneValidStr();
      if (TextUtils.isEmpty(loginName)) {
        showErrorTip(mLoginNameET, R.string.tip_phone_number);
        mLoginNameET.requestFocus();
        return;
      }
    } else {
      loginName = mLoginNameLL.getEditTextContent();
      if (TextUtils.isEmpty(loginName)) {
        showErrorTip(mLoginNameET, R.string.tip_account_error);
        mLoginNameET.requestFocus();
        return;
      }
    }
    if(CommonConfig.vpnSetting){
      //vpn未连接时提示配置
      IConstants.VPNStatus vpnStatus = vpnSetting.getSFManager().queryStatus();
      // Any status other than online blocks the login and opens the server-config screen.
      if(vpnStatus != IConstants.VPNStatus.VPNONLINE){
        ToastUtils.show(mCommonActivity,"请配置VPN服务");
        ServerConfigActivity.startAction(mCommonActivity, !TextUtils.isEmpty(CommonConfig.getVpnUrl()),SERVER_CONFIG_ACTIVITY_CODE);
        return;
      }
    }
    String confirm = getContentByLoginStatus(mLoginType);
    switch (mLoginType) {
      case 0:
        smsCodeLogin(loginName, confirm);
        break;
      case 1:
        login(loginName, confirm);
        break;
    }
  }

  /**
   * 获取输入的 密码or验证码
   *
   * @param loginStatus 0:验证码，1:密码
   */
  private String getContentByLoginStatus(int loginStatus) {
    String confirm = "";
    switch (loginStatus) {
      case 0:
        confirm = mVerifyCodeET.getText().toString();
        break;
      case 1:
        confirm = mLonginPasswordCusLL.getEditTextContent();
        break;
    }
    return confirm;
  }

  /** 仅仅验证码登录 */
  private void smsCodeLogin(final String loginName, final String code) {
    if (TextUtils.isEmpty(code)) {
      showErrorTip(mVerifyCodeET, R.string.hint_validate_code);
      return;
    }

    //测试登陆速度耗时
    final long finalTime = SystemClock.uptimeMillis();
    AppLoginAPI.getInstance(CommonConfig.getServiceUrl()).loginByVerifyCode(mCommonActivity, loginName, code, "",
            new AppResultHandler() {
              @Override public boolean onSuccess(Object msg) {
                Log.e("test",(SystemClock.uptimeMillis()- finalTime)+"ms");
                saveLastUser(mLoginNameLL.getEditTextContent());
                loginSuccess(mCommonActivity, msg);
                Log.e("test",(SystemClock.uptimeMillis()- finalTime)+"ms1");
                return true;
              }

              @Override public boolean onFail(Object error) {
                JsonObject loginJsonObject = (JsonObject) error;
                JsonElement element = loginJsonObject.get("message");
                String reason;
                if (element == null||element.isJsonNull()) {
                  /**
                   * 账号错误打埋点
                   */
                  JsonObject params = new JsonObject();
                  params.addProperty("message", "无网络");
                  String url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(params);
                  ACUri acUri=new ACUri(url);
                  ACRouter.getACRouter().getmClient().invoke(mCommonActivity, acUri, new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                  });
                } else {
                  reason = element.getAsString();
                  /**
                   * 账号错误打埋点
                   */
                  JsonObject params = new JsonObject();
                  params.addProperty("message", reason);
                  String url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(params);
                  ACUri acUri=new ACUri(url);
                  ACRouter.getACRouter().getmClient().invoke(mCommonActivity, acUri, new RouterCallback() {
                    @Override
                    public void callback(Result result) {

                    }
                  });
                  showErrorTip(mVerifyCodeET, reason);
                }
                return true;
              }
            }, getString(R.string.loading));
  }

  /** 账号密码登录 */
  private void login(final String loginName,final String password) {
    if (TextUtils.isEmpty(password)) {
      showErrorTip(mLoginPassWordET, "请输入密码");
      return;
    }

    long time = 0;
    //测试登陆速度耗时
    time = SystemClock.uptimeMillis();
    Log.e("test", "login");
    final long finalTime = time;
    AppResultHandler appResultHandler = new AppResultHandler() {
      @Override
      public boolean onSuccess(Object msg) {
        if (accountLoginType == 0) {
          Log.e("test", (SystemClock.uptimeMillis() - finalTime) + "ms");
          //处理 im登录密码
          SharedPreferencesUtil.save(mCommonActivity, "IM_PASSWORD", password);
          saveLastUser(mLoginNameLL.getEditTextContent());
          loginSuccess(mCommonActivity, msg);
          Log.e("test", (SystemClock.uptimeMillis() - finalTime) + "ms1");
        } else {
          loginSuccess = true;
          SystemUtils.hideSoftInput(mCommonActivity, 0);
          mCommonActivity.finish();
        }
        return true;
      }

      @Override
      public boolean onFail(Object data) {
        JsonObject loginJsonObject = (JsonObject) data;
        JsonElement element = loginJsonObject.get("message");
        String reason;
        if (element == null||element.isJsonNull()) {
          /**
           * 账号错误打埋点
           */
          JsonObject params = new JsonObject();
          params.addProperty("message", "无网络");
          String url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(params);
          ACUri acUri = new ACUri(url);
          ACRouter.getACRouter().getmClient().invoke(mCommonActivity, acUri, new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
          });
        } else {
          reason = element.getAsString();
          /**
           * 账号错误打埋点
           */
          JsonObject params = new JsonObject();
          params.addProperty("message", reason);
          String url = "ACComponentItemStatistics://method/setEvent?eventId=LOGIN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(params);
          ACUri acUri = new ACUri(url);
          ACRouter.getACRouter().getmClient().invoke(mCommonActivity, acUri, new RouterCallback() {
            @Override
            public void callback(Result result) {

            }
          });
          showErrorTip(mLoginPassWordET, reason);
        }
        return true;
      }
    };
    // appType "3" passes true and, for a non-zero accountLoginType, uses the variant without a
    // callback; every other appType passes false to the regular password login.
    if ("3".equals(CommonConfig.appType)) {
      if (accountLoginType == 0) {
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl())
                .loginByPassWord(mCommonActivity, loginName, password, true,
                        "KEY_CLIENT_ID", appResultHandler, getString(R.string.loading));
      } else {
        AppLoginAPI.getInstance(CommonConfig.getServiceUrl())
                .loginByPassWordWithoutCallback(mCommonActivity, loginName, password, true,
                        "KEY_CLIENT_ID", appResultHandler, getString(R.string.loading));
      }
    } else {
      AppLoginAPI.getInstance(CommonConfig.getServiceUrl())
              .loginByPassWord(mCommonActivity, loginName, password, false,"KEY_CLIENT_ID",
                      appResultHandler, getString(R.string.loading));
    }
  }

  /**
   * 显示错误信息
   *
   * @param editText 该错误信息存放控件
   * @param tipId 错误文字资源id
   */
  private void showErrorTip(EditText editText, int tipId) {
    // Resolves the resource to text and shows it through the String overload.
    showErrorTip(editText, getString(tipId));
  }

  private void showErrorTip(EditText editText, String errorTip) {
    // Focuses the field first, so the user lands where the error is, then toasts the message.
    editText.requestFocus();
    Toast.makeText(this, errorTip, Toast.LENGTH_SHORT).show();
  }

  /**
   * setDuration on the set applies to each child, so the view fades in over 2 seconds and then out
   * over 2 seconds, 4 seconds in all.
   */
  public static void startShowErrorTipAni(View errorTip) {
    ObjectAnimator show = ObjectAnimator.ofFloat(errorTip, "alpha", 0, 1f);
    ObjectAnimator move = ObjectAnimator.ofFloat(errorTip, "alpha", 1, 0f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playSequentially(show, move);
    animatorSet.setDuration(2000);
    animatorSet.start();
  }

  /**
   * Read from the intent's "accountLoginType" extra. 0 means the full flow; any other value skips
   * session setup on password success and changes the result message in onDestroy.
   */
  private int accountLoginType = 0;

  /**
   * 登陆成功
   * @param context
   * @param msg
   */
  public static void loginSuccess(Activity context, Object msg) {
    ACUri acUri = new ACUri("ACComponentItemStatistics://method/setEvent?eventId=LOGIN_SUCCESS&extraParamsJsonStr=");
    ACRouter.getACRouter().getmClient().invoke(context, acUri, new RouterCallback() {
      @Override
      public void callback(Result result) {

      }
    });
    MobileLoginResultDTO mobileLoginResultDTO = GsonUtil
            .jsonToBean(msg.toString(), MobileLoginResultDTO.class);
    // The session is initialised before the IM and customer-service calls are issued.
    AppSessionUtils.getInstance().initSession(context, mobileLoginResultDTO);
    //初始化IM
    ACRouter.getACRouter().getmClient().invoke(context,new ACUri("ACComponentItemIM://method/loginIM"),new RouterCallback() {
      @Override
      public void callback(Result result) {
      }
    });

    //登录客服
    ACRouter.getACRouter().getmClient().invoke(context,new ACUri("ACComponentItemCustomerServiceHuanxin://method/loginCS"),new RouterCallback() {
      @Override
      public void callback(Result result) {

      }
    });
    SubjectTable.getInstance().getSubject("ACComponentItemSchedule", "refreshData").notify(new RouterCallback.Result(0,"", ""));
    context.setResult(Activity.RESULT_OK);
    loginSuccess = true;
    SystemUtils.hideSoftInput(context, 0);
    context.finish();
  }

  @Override
  protected void onDestroy() {
    ACRouter.getACRouter().getmClient()
            .unSubscribe("ACComponentLogin", "loginStatusChanged", loginCallback);
    ACRouter.getACRouter().getmClient()
            .unSubscribe("ACComponentLogin", "loginError", loginErrorCallback);

    if(AppSessionUtils.getInstance().isLogin(this)){
      MobileLoginResultDTO mDTO = (MobileLoginResultDTO) AppSessionUtils.getInstance().getLoginInfo(this);
      if(new LoginConfig().isNeedNewDevice()) {
        // A userBandDevice of 0 counts as unbound, so the new session is discarded.
        if(mDTO.getUserBandDevice() ==  0){
          AppSessionUtils.getInstance().invalidate(this);
        }
      }
    }

    RouterCallback.Result result;
    RouterCallback callback = getRouterCallback(this.getClass().getName());
    if (callback != null) {
      if (accountLoginType == 0) {
        result = new RouterCallback.Result(0, "", loginSuccess);
      } else {
        String tempAccountJsonStr = (String) SharedPreferencesUtil
                .get(this, "TEMP_ACCOUNT_INFO", "");
        // The type number is prefixed to the saved JSON text, for example 2 and "{...}" give
        // "2{...}".
        String loginMethod = accountLoginType + tempAccountJsonStr;
        result = new RouterCallback.Result(0, loginMethod, loginSuccess);
      }
      callback.callback(result);
      // Removing the callback keeps a later destroy from reporting twice.
      removeRouterCallback(this.getClass().getName());
    }
    boolean customerMode = isCustomMode();//true 为定制模式
    // Leaving without logging in from the normal entry ends the app instead of showing an
    // unauthenticated screen.
    if (!customerMode && !loginSuccess && accountLoginType == 0) {
      StaticApplication.exit();
    }
    if (keyBoardDialogUtils != null) {
      keyBoardDialogUtils.dismiss();
    }
    super.onDestroy();
  }

  /**
   * Held by switchLoginMode to keep the account name and the phone number apart between modes;
   * both are null until the first switch.
   */
  private Editable lastLoginName;
  private Editable lastPhone;

  /**
   * 保存最近一次登陆的用户
   */
  private void saveLastUser(String userName) {
    // initData reads this key to prefill the name on the next launch.
    SharedPreferencesUtil.save(this, KEY_SP_USER_NAME, userName);
  }

  /**
   * 保留的接口，不做任何处理
   */
  public static void saveUserName(Context ctx, String userName) {
  }

  /**
   * 是否为定制模式
   */
  private boolean isCustomMode() {
    // A missing app config counts as custom mode, and so does a "customerMode" value of "true" or
    // an absent key, which defaults to "true".
    return StaticApplication.appConfig == null || StaticApplication
            .getString(StaticApplication.appConfig, "customerMode", "true").equals("true");
  }
}
