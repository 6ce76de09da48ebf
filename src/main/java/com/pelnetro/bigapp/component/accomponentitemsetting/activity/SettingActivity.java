/*
 * Settings hub. onCreate inflates the layout, looks up the views, shows the logout button only
 * when logged in, starts a newest-version query and then wires the click handlers. The version
 * callbacks set mAppUpgradeDTO and isCanUpdate and toggle the update marker, and the check-update
 * row reads that shared state when tapped; if neither callback has stored an update, a tap shows
 * the already-newest toast. Clearing the cache empties several local caches and asks the engine
 * component to uninstall micro apps, while the size label is measured once, when the handlers are
 * bound. Logout signs out of three router components, then out of the login component, and on a
 * true result opens the login flow and closes this screen.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.pageCache.pageCache.CacheDao;
import com.pelnetro.common.pageCache.readCache.ReadCacheDao;
import com.pelnetro.common.pageCache.urlcache.UrlCacheDao;
import com.pelnetro.common.utils.ApkUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.versionupdater.AppVersionResultHandler;
import com.pelnetro.common.versionupdater.UpdateVersion;
import com.pelnetro.innochina.entity.dto.generalconfig.appversion.AppUpgradeDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能：设置
 */
public class SettingActivity extends CommonActivity {
    //账号与安全
    View layoutAccountSecurity;
    //意见与反馈
    View layoutAdvice;
    //清除缓存
    View layoutClearCache;
    //检查更新
    View layoutCheckUpdate;
    //关于我们
    View layoutAboutUs;
    //登出
    View buttonLoginOut;
    //缓存的大小
    TextView textCache;
    //当前版本
    TextView textVersion;

    //登录请求
    private static final int REQUEST_CODE_LOGIN = 10001;
    //检测更新
    private AppUpgradeDTO mAppUpgradeDTO;
    //自定义版本更新
    private UpdateVersion mUpdateVersion;
    /**
     * Set only by the version callbacks. Together with a non-null mAppUpgradeDTO, it decides
     * whether tapping check-update opens the update dialog.
     */
    private boolean isCanUpdate = false;
    /**
     * Marker view that is visible only while an update is considered available.
     */
    View checkUpdateFit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
        // The logout button's visibility is decided only here, at creation, and is not refreshed
        // afterwards in this class.
        if (AppSessionUtils.getInstance().isLogin(mCommonActivity)) {
            buttonLoginOut.setVisibility(View.VISIBLE);
        } else {
            buttonLoginOut.setVisibility(View.GONE);
        }

        // The check-update handler later uses this same instance to show the manual update dialog.
        mUpdateVersion = new UpdateVersion(this);
        // Passes the installed version name; the outcome comes back through onUpdate or
        // onNoPrompt, which update the shared update state.
        mUpdateVersion.getNewestVersion(ApkUtils.getVerName(mCommonActivity, mCommonActivity.getPackageName()), new AppVersionResultHandler<AppUpgradeDTO>() {
            @Override
            public void onUpdate(AppUpgradeDTO data) {
                if (data != null) {
                    isCanUpdate = true;
                    mAppUpgradeDTO = data;
                    checkUpdateFit.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onNoPrompt(AppUpgradeDTO data) {
                if (data != null) {
                    mAppUpgradeDTO = data;
                    String verName = ApkUtils.getVerName(mCommonContext, mCommonActivity.getPackageName());
                    // onNoPrompt decides for itself: when compareVersion returns true for the
                    // server version against the installed name, the marker shows and taps open
                    // the dialog; otherwise the flag and the marker are cleared.
                    if (ApkUtils.compareVersion(mAppUpgradeDTO.getVersion(), verName)) {
                        isCanUpdate = true;
                        checkUpdateFit.setVisibility(View.VISIBLE);
                    } else {
                        isCanUpdate = false;
                        checkUpdateFit.setVisibility(View.GONE);
                    }
                } else {
                    // No data means no update: the flag is cleared and the marker is hidden.
                    isCanUpdate = false;
                    checkUpdateFit.setVisibility(View.GONE);
                }

            }

        }, null);
        // Handlers are bound last, after the update query has been started and the logout
        // visibility has been set.
        bindViews();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        buttonLoginOut = findViewById(R.id.button_login_out);
        layoutAccountSecurity = findViewById(R.id.layout_account_security);
        layoutAdvice = findViewById(R.id.layout_advice);
        layoutClearCache = findViewById(R.id.layout_clear_cache);
        layoutCheckUpdate = findViewById(R.id.layout_check_update);
        layoutAboutUs = findViewById(R.id.layout_about_us);
        textCache = (TextView) findViewById(R.id.text_cache);
        textVersion = (TextView) findViewById(R.id.text_version);
        checkUpdateFit = findViewById(R.id.layout_check_update_fit);

    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 控件绑定
     */
    private void bindViews() {
        setCenterTitle("设置");
        layoutAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        //检测更新
        layoutCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //检测更新对象不为空
                if (mAppUpgradeDTO != null && isCanUpdate) {
                    // Both a stored DTO and the flag are required, because onNoPrompt keeps the
                    // DTO even when it finds no newer version.
                    mUpdateVersion.showManualUpdateDialog(mAppUpgradeDTO);
                } else {
                    ToastUtils.show(mCommonContext, R.string.update_version_newest_version);
                }
            }
        });
        //清除缓存
        layoutClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this);
                builder.setTitle("清除缓存");
                builder.setMessage("将会清除所有的缓存（包括离线内容及图片），是否清除？");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears, in order, the app cache through SystemUtils, the image loader's
                        // disk and memory caches, and the three page-cache DAOs, then sends the
                        // micro-app uninstall request through the router.
                        SystemUtils.cleanCache(SettingActivity.this);
                        ImageLoader.getInstance().clearDiskCache();
                        ImageLoader.getInstance().clearMemoryCache();
                        UrlCacheDao.get(mCommonContext).deleteAll();
                        CacheDao.get(mCommonContext).deleteAll();
                        ReadCacheDao.get(mCommonContext).deleteAll();

                        //清除小程序缓存
                        ACRouter.getACRouter().getmClient().invoke(SettingActivity.this, new ACUri("ACComponentEngine://method/unInstallMicroApp"), new RouterCallback<Object>() {
                            @Override
                            public void callback(RouterCallback.Result<Object> result) {
                                if (result != null) {
                                    result.getCode();
                                }
                            }
                        });
                        // The label is set to 0KB directly, without re-measuring, and the success
                        // toast follows right after the router call returns, without checking its
                        // result.
                        textCache.setText("0KB");
                        ToastUtils.show(getApplicationContext(), "缓存清除成功");
                    }
                });
                builder.create().show();
            }
        });
        //获得缓存大小
        String appCacheSizeFormat = "0KB";
        // Sum of the app cache and the image loader's disk-cache directory. An exception keeps
        // whatever was added before it, and a total of 0 keeps the 0KB label; for example, 1048576
        // bytes would go through formatFileSize, while 0 bytes never reaches it.
        long appCacheSize = 0;
        try {
            // AppCache的应用缓存
            appCacheSize += SystemUtils.calculateCacheSizeLong(SettingActivity.this);
            // ImageLoader的缓存
            appCacheSize += SystemUtils.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        } catch (Exception e) {

        }

        if (appCacheSize > 0) {
            appCacheSizeFormat = SystemUtils.formatFileSize(appCacheSize);
        }

        textCache.setText(appCacheSizeFormat);

        layoutAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到意见反馈页面
                ACRouter.getACRouter().getmClient().invoke(SettingActivity.this, new ACUri("ACComponentItemFeedback://activity/startPage"), new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {
                        Log.i("callback", result + "");
                    }
                });
            }
        });
        /**
         * 账号与安全
         */
        layoutAccountSecurity.setOnClickListener(new View.OnClickListener() {//账号安全
            @Override
            public void onClick(View v) {
                // Asks the login component to make sure the user is logged in; only a true data
                // value opens the account security page.
                ACRouter.getACRouter().getmClient().invoke(mCommonActivity,
                        new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(RouterCallback.Result<Boolean> result) {
                                if (result.getData()) {
                                    //已登录时进入账号与安全页面
                                    Intent intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
                                    startActivity(intent);
                                }
                            }
                        });

            }
        });

        /**
         * 登出
         */
        buttonLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this);
                builder.setTitle("是否退出当前账号？");
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        //注销IM
                        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemIM://method/loginOutIM"), new RouterCallback() {
                            @Override
                            public void callback(RouterCallback.Result result) {

                            }
                        });
                        //注销Ecezt
                        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemEcezt://method/loginOutEcezt"), new RouterCallback() {
                            @Override
                            public void callback(RouterCallback.Result result) {

                            }
                        });

                        //注销客服
                        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentItemCustomerServiceHuanxin://method/loginOutCS"), new RouterCallback() {
                            @Override
                            public void callback(RouterCallback.Result result) {

                            }
                        });


                        //退出登录
                        ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentLogin://method/loginOut"), new RouterCallback<Boolean>() {
                            @Override
                            public void callback(RouterCallback.Result<Boolean> ret) {
                                // Null or false data leaves this screen open; true starts the
                                // login flow again and closes the settings screen.
                                if (ret.getData() != null && ret.getData()) {
                                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                                        @Override
                                        public void callback(RouterCallback.Result<Boolean> ret) {
                                        }
                                    });
                                    finish();
                                }
                            }
                        });
                    }
                });
                builder.create().show();
            }
        });

        // The version label uses the single-argument getVerName, whereas the update query uses the
        // overload that takes the package name.
        textVersion.setText(ApkUtils.getVerName(this));
    }

}
