/*
 * Implements the instant-messaging component's router entry points, which IntentBridge routes
 * here. Most methods first check DemoHelper's logged-in state, then start an activity or return a
 * fragment through the RouterCallback. Results use code 0 for success and 1 for failure. The
 * fragment getters call the login component's route first, and only look up the
 * ConversationListFragment when that route answers true. loginIM signs in to EMClient with the
 * session user id and a password derived from it. The share methods send one text message per
 * recipient, each carrying a marker attribute, and report a failed send through the callback.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.conference.ConferenceActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.db.DemoDBManager;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.ChatActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.ConversationListFragment;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.GroupMyActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.GroupsActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.GroupsFragment;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.NewGroupActivity;
import com.pelnetro.common.data.ComponentConfigLoader;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;

public class ImplementMethod {

    /**
     * Hands the raw configuration string to ComponentConfigLoader.handleAppConfig; context and
     * callback are not used and no result is returned.
     */
    public void onReceiveConfigData(Context context, RouterCallback callback,String componentConfig){
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    /**
     * Gives the same result as the three-argument getView: system messages hidden, title bar
     * shown.
     */
    public void getInstanceView(Context context,final RouterCallback<Fragment> callback ,final String id){
        getView(context,callback,id,false,true);
    }

    /**
     * The default conversation view hides system messages and shows the title bar.
     */
    public void getView(Context context,final RouterCallback<Fragment> callback ,final String id){
        getView(context,callback,id,false,true);
    }

    /**
     * Shared by getView (false, true), getMsgView (true, true) and getMsgViewNoBar (true, false).
     * The fragment is delivered from inside the login route's callback, not on return from this
     * method, so callers must wait for the callback.
     */
    public void getView(Context context,final RouterCallback<Fragment> callback ,final String id,final boolean systemMsg,final boolean isShowBar){
        try {
            // Binds DemoHelper's handler to the context's main looper before the login route is
            // invoked.
            DemoHelper.getInstance().initHandler(context.getMainLooper());
            // The login component's Boolean answer decides the outcome: true returns the fragment
            // with code 0, false returns code 1 with neither message nor fragment.
            ACRouter.getACRouter().getmClient().invoke(context,new ACUri("ACComponentLogin://method/login"),new RouterCallback<Boolean>() {
                public void callback(Result<Boolean> result) {
                    if (result.getData()) {
                        // The fragment is fetched from ModuleManager by the caller's id, and the
                        // two display flags are set on it each time before it is passed back.
                        ConversationListFragment conversationListFragment = ModuleManager.getModule(id,ConversationListFragment.class);
                        conversationListFragment.setShowSystemMessage(systemMsg);
                        conversationListFragment.setShowTitleBar(isShowBar);
                        Result<Fragment> result1 = new Result<Fragment>(0, null, conversationListFragment);
                        callback.callback(result1);
                    } else {
                        Result<Fragment> result1 = new Result<Fragment>(1, null, null);
                        callback.callback(result1);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Exceptions from the handler setup or the route invocation are reported as code 1
            // carrying the exception message.
            RouterCallback.Result<Fragment> result1 = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
            callback.callback(result1);
        }
    }

    /**
     * Same list with system messages shown and the title bar kept.
     */
    public void getMsgView(Context context,final RouterCallback<Fragment> callback ,final String id){
        getView(context,callback,id,true,true);
    }

    /**
     * Same list with system messages shown and no title bar.
     */
    public void getMsgViewNoBar(Context context,final RouterCallback<Fragment> callback ,final String  id){
        getView(context,callback,id,true,false);
    }

    /**
     * Returns at once when DemoHelper already reports a login, so a repeated call does not log in
     * twice. It also does nothing when AppSessionUtils has no logged-in app user. The outcome
     * shows only in logs and, on success, in the local broadcast.
     */
    public void loginIM(RouterCallback callback,final Context context){
        if (DemoHelper.getInstance().isLoggedIn()) {
            return;
        }
        AppSessionUtils instance = AppSessionUtils.getInstance();
        if(instance.isLogin(context)){
            String mobile = instance.getLoginInfo(context).getUserId();
            String nickName = instance.getLoginInfo(context).getNickname();
            // The IM password depends only on the user id: its MD5 code, lowercased.
            final String password = MD5.getMD5Code(mobile).toLowerCase();
            // An empty id or password stops here without contacting EMClient.
            if (TextUtils.isEmpty(mobile)) {
                return;
            }
            if (TextUtils.isEmpty(password)) {
                return;
            }

            // The local database is closed before the current user name is switched and login
            // begins.
            DemoDBManager.getInstance().closeDB();

            // reset current user name before login
            DemoHelper.getInstance().setCurrentUserName(mobile.toLowerCase());
            // The id is passed to EMClient in its original case, while DemoHelper stores the
            // lowercase form. For example, "AB12" logs in as "AB12" but becomes current user
            // "ab12".
            EMClient.getInstance().login(mobile, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // load all local groups and conversations
                    EMClient.getInstance().groupManager().loadAllGroups();
                    // The user profile is fetched and the broadcast sent only after the groups and
                    // conversations are loaded.
                    EMClient.getInstance().chatManager().loadAllConversations();
                    Log.d("main", "登录聊天服务器成功！");
                    DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                    // Only receivers registered with LocalBroadcastManager in this process see
                    // "action_login_success".
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_login_success"));
                }

                @Override
                public void onProgress(int progress, String status) {
                }
                @Override
                public void onError(int code, String message) {
                    // A failed login is logged under tag "main"; the code and message are not
                    // kept.
                    Log.d("main", "登录聊天服务器失败！");
                }
            });
        }

    }

    /**
     * Calls DemoHelper.logout with true. All three EMCallBack methods are empty, so the router
     * callback gets no result. Only exceptions thrown synchronously by logout reach the catch,
     * where they are printed.
     */
    public void loginOutIM(RouterCallback callback,final Context context){
        try {
            DemoHelper.getInstance().logout(true,new EMCallBack(){

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace(); }
    }

    /**
     * Sends the user to the launcher's home screen with ACTION_MAIN plus CATEGORY_HOME from the
     * given activity, without finishing it, then reports code 0 with true.
     */
    public void backHome(final RouterCallback<Boolean> callback,Activity activity) {
        Intent intent=new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        activity.startActivity(intent);
        callback.callback(new RouterCallback.Result<>(0, null, true));
    }


    /**
     * Opens a single chat only when logged in and userId is non-empty; otherwise it does nothing
     * and never calls back. The check against the user's own id ignores case. With current user
     * "bob01", "Bob01" shows a toast and returns, while "Bob02" opens a chat with "bob02".
     */
    public void startChat(RouterCallback callback, Context context, String userId, String nickName) {
        // it is single chat
        if (DemoHelper.getInstance().isLoggedIn() && !TextUtils.isEmpty(userId)) {
            AppSessionUtils instance = AppSessionUtils.getInstance();
            String currentUserName = instance.getLoginInfo(context).getUserId();
            if(userId.equalsIgnoreCase(currentUserName)){
                ToastUtils.show(context,"不能给自己发消息");
                return;
            }
            // The id is lowercased before it is cached with its nickname and passed to
            // ChatActivity as "userId".
            userId = userId.toLowerCase();
            DemoHelper.getInstance().addUser(userId, nickName);
            context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", userId));
        }
    }

    /**
     * Saves the unread total under "IM_MSG_COUNT" in shared preferences, or 0 when not logged in.
     * It reports code 0 with true either way, so callers read the count from preferences, not from
     * the result.
     */
    public void refreshMsgCount(Context context, RouterCallback<Boolean> callback) {
        if (DemoHelper.getInstance().isLoggedIn()) {
            int allMsgCount = EMClient.getInstance().chatManager().getUnreadMessageCount();
            SharedPreferencesUtil.save(context, "IM_MSG_COUNT", allMsgCount);
        }else {
            SharedPreferencesUtil.save(context, "IM_MSG_COUNT", 0);
        }
        callback.callback(new RouterCallback.Result<>(0, null, true));
    }

    /**
     * Unlike startChat, there is no login, empty-id or self check here. userId must be non-null
     * because it is lowercased first. The "phoneChat" extra set to true sets this apart from a
     * plain chat.
     */
    public void startPhoneChat(RouterCallback callback, Context context, String userId, String nickName) {
        userId = userId.toLowerCase();
        DemoHelper.getInstance().addUser(userId, nickName);
        Intent intent = new Intent(context,ChatActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("phoneChat",true);
        context.startActivity(intent);

    }

    /**
     * The group id travels in the "userId" extra, unchanged in case, and "chatType" 2 marks the
     * chat as a group one. Nothing happens when logged out or when the id is empty.
     */
    public void startGroupChat(RouterCallback callback, Context context, String groupId) {
        if (DemoHelper.getInstance().isLoggedIn() && !TextUtils.isEmpty(groupId)) {
            Intent intent = new Intent(context,ChatActivity.class);
            intent.putExtra("userId",groupId);
            intent.putExtra("chatType",2);
            context.startActivity(intent);
        }

    }

    /**
     * Starts GroupsActivity only when logged in; the callback is not used.
     */
    public void startGroupsActivity(RouterCallback callback, Context context) {
        if (DemoHelper.getInstance().isLoggedIn()){
            context.startActivity(new Intent(context, GroupsActivity.class));
        }
    }

    /**
     * Builds a new GroupsFragment on each call with the given module id. When logged out it
     * returns code 1 and no fragment.
     */
    public void getGroupsFragment(RouterCallback callback, Context context,String selectUsersModuleId) {
        if (DemoHelper.getInstance().isLoggedIn()) {
            GroupsFragment fragment = GroupsFragment.createNew(selectUsersModuleId);
            callback.callback(new RouterCallback.Result<>(0, null, fragment));
        } else {
            callback.callback(new RouterCallback.Result<>(1, null, null));
        }
    }

    /**
     * Starts GroupMyActivity only when logged in; the callback is not used.
     */
    public void startGroupsMyActivity(RouterCallback callback, Context context) {
        if (DemoHelper.getInstance().isLoggedIn()){
            context.startActivity(new Intent(context, GroupMyActivity.class));
        }
    }

    /**
     * Starts NewGroupActivity only when logged in; the callback is not used.
     */
    public void startCreatGroup(RouterCallback callback, Context context) {
        if (DemoHelper.getInstance().isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(context, NewGroupActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Forwards viewid to showMenuPop on the ConversationListFragment registered under id, only
     * when logged in.
     */
    public void showMenuPop(Context context,RouterCallback callback , String id, int viewid) {
        if (DemoHelper.getInstance().isLoggedIn()) {
            ModuleManager.getModule(id,ConversationListFragment.class).showMenuPop(viewid);
        }
    }

    /**
     * Same as startPhoneChat, but sets the "videoChat" extra instead; userId must be non-null.
     */
    public void startVideoChat(RouterCallback callback, Context context, String userId, String nickName) {
        userId = userId.toLowerCase();
        DemoHelper.getInstance().addUser(userId, nickName);
        Intent intent = new Intent(context,ChatActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("videoChat",true);
        context.startActivity(intent);

    }

    /**
     * A value that StringUtil.isEmpty accepts, a single space, or the text "null" all start a
     * conference with no group. For example, "null" becomes startConferenceCall(context, null),
     * while "g1" passes "g1".
     */
    public void startVideoMeeting(RouterCallback callback, Context context, String groupId) {
        if (StringUtil.isEmpty(groupId)){
            ConferenceActivity.startConferenceCall(context,null);
        }else if (groupId.equals(" ") || groupId.equals("null")){
            ConferenceActivity.startConferenceCall(context,null);
        }else {
            ConferenceActivity.startConferenceCall(context,groupId);
        }
    }

    /**
     * Always answers code 0 with true, without checking any state.
     */
    public void needLogin(RouterCallback callback) {
        callback.callback(new RouterCallback.Result<>(0, null, true));
    }

    /**
     * Returns silently, with no callback, when the id array is null or empty or when not logged
     * in. Unlike the other share methods, it calls back only when a send throws. Each message body
     * is fileName, and url, type and size ride along as attributes.
     */
    public void shareYunFile(final RouterCallback callback, Context context, String[] userId,
                             String fileName, String url, String type, String size,boolean isGroup) {
        if (userId==null || userId.length<=0){
            return;
        }
        if (!DemoHelper.getInstance().isLoggedIn()) {
            return;
        }
        // initialise the SDK if the chat manager is not available
        try {
            // The return value is discarded; the call only probes whether chatManager is
            // reachable.
            EMClient.getInstance().chatManager();
        }catch (Exception e){
            DemoHelper.getInstance().init(context);
        }
        // Keeps only the most recent send exception, and the loop goes on after a failure. With
        // ids a, b, c where b throws, a and c are still sent and the result is code 1 with b's
        // message.
        Exception failure = null;
        for (String id:userId){
            // create a message
            EMMessage message = EMMessage.createTxtSendMessage(fileName, id.toLowerCase());
            message.setAttribute("msg_yun_file_share_type",true);
            message.setAttribute("url",url);
            message.setAttribute("type",type);
            message.setAttribute("size",size);
            if (isGroup){
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            // send message
            try {
                EMClient.getInstance().chatManager().sendMessage(message);
            }catch (Exception e){
                failure = e;
            }
        }
        if (failure != null) {
            callback.callback(new RouterCallback.Result<>(1, failure.getMessage(), null));
        }
    }

    /**
     * Returns silently on a null or empty id array or when logged out. Otherwise it sends title as
     * the body with the article payload, then reports code 0 with true, or code 1 if any send
     * threw.
     */
    public void shareNews(final RouterCallback callback, Context context, String[] userId,
                             String title, String articleListDTO, int type,boolean isGroup) {
        if (userId==null || userId.length<=0){
            return;
        }
        if (!DemoHelper.getInstance().isLoggedIn()) {
            return;
        }
        // initialise the SDK if the chat manager is not available
        try {
            EMClient.getInstance().chatManager();
        }catch (Exception e){
            DemoHelper.getInstance().init(context);
        }
        Exception failure = null;
        for (String id:userId){
            // create a message
            EMMessage message = EMMessage.createTxtSendMessage(title, id.toLowerCase());
            // Type 1 sets the news marker and type 2 the policy-news marker. Any other value sends
            // the message with articleListDTO but no marker.
            switch (type){
                case 1:
                    message.setAttribute("msg_news_share_type", true);
                    break;
                case 2:
                    message.setAttribute("msg_policy_news_share_type", true);
                    break;
            }
            message.setAttribute("articleListDTO", articleListDTO);
            if (isGroup){
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            // send message
            try {
                EMClient.getInstance().chatManager().sendMessage(message);
            }catch (Exception e){
                failure = e;
            }
        }
        if (failure != null) {
            callback.callback(new RouterCallback.Result<>(1, failure.getMessage(), null));
        } else {
            callback.callback(new RouterCallback.Result<>(0, null, true));
        }
    }

    /**
     * Same flow as shareNews: title is the body, and content, source, picture and url are
     * attributes under the "msg_h5_share_type" marker.
     */
    public void shareH5(final RouterCallback callback, Context context, String[] userId, boolean isGroup, String title, String content,
                        String h5Source, String pic, String url) {
        if (userId==null || userId.length<=0){
            return;
        }
        if (!DemoHelper.getInstance().isLoggedIn()) {
            return;
        }
        // initialise the SDK if the chat manager is not available
        try {
            EMClient.getInstance().chatManager();
        }catch (Exception e){
            DemoHelper.getInstance().init(context);
        }
        Exception failure = null;
        for (String id:userId){
            // create a message
            EMMessage message = EMMessage.createTxtSendMessage(title, id.toLowerCase());
            message.setAttribute("msg_h5_share_type",true);
            message.setAttribute("content",content);
            message.setAttribute("h5Source",h5Source);
            message.setAttribute("pic",pic);
            message.setAttribute("url",url);
            if (isGroup){
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            // send message
            try {
                EMClient.getInstance().chatManager().sendMessage(message);
            }catch (Exception e){
                failure = e;
            }
        }
        if (failure != null) {
            callback.callback(new RouterCallback.Result<>(1, failure.getMessage(), null));
        } else {
            callback.callback(new RouterCallback.Result<>(0, null, true));
        }
    }

    /**
     * Same flow as shareH5. The parameter id is the meeting id stored as "mettingId", so the loop
     * variable is uid to keep it separate from the recipients.
     */
    public void shareVideoMetting(final RouterCallback callback, Context context, String[] userId, boolean isGroup, String title, String num,
                                  String startTime, String endTime, String id) {
        if (userId==null || userId.length<=0){
            return;
        }
        if (!DemoHelper.getInstance().isLoggedIn()) {
            return;
        }
        // initialise the SDK if the chat manager is not available
        try {
            EMClient.getInstance().chatManager();
        }catch (Exception e){
            DemoHelper.getInstance().init(context);
        }
        Exception failure = null;
        for (String uid:userId){
            // create a message
            EMMessage message = EMMessage.createTxtSendMessage(title, uid.toLowerCase());
            message.setAttribute("msg_video_metting_share_type",true);
            message.setAttribute("mettingId",id);
            message.setAttribute("num",num);
            message.setAttribute("startTime",startTime);
            message.setAttribute("endTime",endTime);
            if (isGroup){
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            // send message
            try {
                EMClient.getInstance().chatManager().sendMessage(message);
            }catch (Exception e){
                failure = e;
            }
        }
        if (failure != null) {
            callback.callback(new RouterCallback.Result<>(1, failure.getMessage(), null));
        } else {
            callback.callback(new RouterCallback.Result<>(0, null, true));
        }
    }
}
