/*
 * Holds process-wide chat state in one lazily created instance. After init, the chat UI asks it
 * for each user's profile. It serves the profile from the in-memory contact store; on a miss it
 * requests the account once from the directory service, saves the reply as a contact and sends a
 * local broadcast so open pages refresh. It also remembers the current account name and routes
 * logout results through post. Once logout succeeds it clears the name, the asked set and the
 * contact store. The profile provider exists only after init has stored the application context,
 * which the directory request and the broadcast both use.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.db.DemoDBManager;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 环信帮助类: 初始化, 登录状态, 当前用户和联系人资料
 */
public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private Handler handler;
    private String currentUserName;
    private final UserProfileManager userProfileManager = new UserProfileManager();
    /** 已向通讯录查过的账号 (查不到的不再查), 退出登录时清空 */
    private final Set<String> asked = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Synchronized so that two threads calling it for the first time cannot create two instances.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /** 联系人的昵称和头像由本地联系人提供; 本地没有的向通讯录的人员详情查询 */
    public void init(Context context) {
        // Keeps the application context, not the caller's, so a page passed in is not held for the
        // life of the process.
        appContext = context.getApplicationContext();
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                EaseUser user = DemoDBManager.getInstance().getContact(username);
                // asked.add returns false when the account is already recorded, so each unknown
                // account starts at most one directory request until logout clears the set. For
                // example, the first lookup of an unlisted id returns null and starts a request; a
                // second lookup before the reply also returns null but starts no new request.
                if (user == null && asked.add(username)) {
                    askDirectory(username);
                }
                return user;
            }
        });
    }

    /** 通讯录里该账号的姓名和性别存为联系人, 再广播 action_contact_changed 让页面刷新; 通讯录不认识时仍显示账号 */
    private void askDirectory(final String userId) {
        // The reply arrives asynchronously, after getUser has already returned null to its caller.
        AppHttpUtils.getJson(appContext, CommonConfig.getUrl("/tongplatform/base/user-info/v1/gov-enterprise-users/" + userId),
                new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data, JsonObject response) {
                        // Gender is optional in the reply and is stored as null when it is absent.
                        EaseUser user = new EaseUser(userId);
                        user.setNickname(data.get("name").getAsString());
                        user.setGender(data.has("gender") ? data.get("gender").getAsString() : null);
                        DemoDBManager.getInstance().saveContact(user);
                        // Every BaseActivity page listens for this action and re-runs refresh,
                        // which now finds the saved contact.
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("action_contact_changed"));
                    }

                    @Override
                    public boolean onFail(JsonObject response) {
                        // Neither failure callback saves anything, and the account stays in asked,
                        // so it is not requested again before logout.
                        return true;
                    }

                    @Override
                    public boolean onSysFail(JsonObject response) {
                        return true;
                    }
                });
    }

    /** 回调切回主线程 */
    public void initHandler(Looper looper) {
        // Until this is called, handler is null and post runs callbacks directly on whatever
        // thread the SDK delivers them on.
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

    /**
     * Local state is cleared only on success; on error the account name, the asked set and the
     * contacts are left as they were.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                currentUserName = null;
                // Clearing asked lets the next account re-query ids that failed or were fetched
                // during this session.
                asked.clear();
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
                // Progress goes straight to the caller on the SDK's thread rather than through
                // post.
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
        // Replaces any existing entry for the id, including one filled from the directory. It
        // sends no broadcast, so open pages show the name only on their next refresh.
        EaseUser user = new EaseUser(userId);
        user.setNickname(nickName);
        DemoDBManager.getInstance().saveContact(user);
    }

    /** 当前用户的资料 */
    public class UserProfileManager {

        /** 取登录信息里的昵称作为当前聊天用户的昵称 */
        public void asyncGetCurrentUserInfo() {
            // Falls back to the application-wide context when init has not run yet. The method
            // runs synchronously on the calling thread.
            Context context = appContext != null ? appContext : IMApplication.getContext();
            LoginResultDTO loginInfo = AppSessionUtils.getInstance().getLoginInfo(context);
            // Does nothing until setCurrentUserName has been called, or when no login info is
            // stored.
            if (currentUserName != null && loginInfo != null) {
                addUser(currentUserName, loginInfo.getNickname());
            }
        }
    }
}
