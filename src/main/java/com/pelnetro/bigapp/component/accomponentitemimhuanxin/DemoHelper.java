package com.pelnetro.bigapp.component.accomponentitemimhuanxin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.db.DemoDBManager;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * 环信帮助类: 初始化, 登录状态, 当前用户和联系人资料
 */
public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private Handler handler;
    private String currentUserName;
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /** 联系人的昵称和头像由本地联系人提供 */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return DemoDBManager.getInstance().getContact(username);
            }
        });
    }

    /** 回调切回主线程 */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                currentUserName = null;
                DemoDBManager.getInstance().closeDB();
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(code, message);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    private void post(Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** 记下聊天对象的昵称 */
    public void addUser(String userId, String nickName) {
        EaseUser user = new EaseUser(userId);
        user.setNickname(nickName);
        DemoDBManager.getInstance().saveContact(user);
    }

    /** 当前用户的资料 */
    public class UserProfileManager {

        /** 取登录信息里的昵称作为当前聊天用户的昵称 */
        public void asyncGetCurrentUserInfo() {
            Context context = appContext != null ? appContext : IMApplication.getContext();
            LoginResultDTO loginInfo = AppSessionUtils.getInstance().getLoginInfo(context);
            if (currentUserName != null && loginInfo != null) {
                addUser(currentUserName, loginInfo.getNickname());
            }
        }
    }
}
