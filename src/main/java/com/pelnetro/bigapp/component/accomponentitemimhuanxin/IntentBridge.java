/*
 * Declares the component's router-facing API, which Initializer registers as a ServiceStub. Each
 * method names its implementing class and a route kind, and @RouterParam keys name the incoming
 * values. Every declaration except startSelectGroups routes to ImplementMethod under "method",
 * with the same parameter order as the ImplementMethod method of the same name. startSelectGroups
 * routes to SelectGroupsActivity as an "activity" route.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.SelectGroupsActivity;

public interface IntentBridge extends RouterService {

    /**
     * Supplies the raw configuration string under the key "componentConfig".
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context,
                             RouterCallback callback, @RouterParam("componentConfig") String componentConfig);

    /**
     * The fragment comes back through the callback once the login route answers, with code 1 when
     * it refuses.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getInstanceView(@RouterParam("context") Context context,
                         RouterCallback<Fragment> callback, @RouterParam("id") String id);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context,
                 RouterCallback<Fragment> callback, @RouterParam("id") String id);

    /**
     * Unlike getView, this variant shows system messages in the list.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getMsgView(@RouterParam("context") Context context,
                    RouterCallback<Fragment> callback, @RouterParam("id") String id);

    /**
     * Shows system messages like getMsgView, but drops the title bar.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getMsgViewNoBar(@RouterParam("context") Context context,
                         RouterCallback<Fragment> callback, @RouterParam("id") String  id);

    /**
     * The callback is accepted but never answered; success shows up as the local broadcast
     * "action_login_success".
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void loginIM(RouterCallback callback, @RouterParam("context") Context context);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void loginOutIM(RouterCallback callback, @RouterParam("context") Context context);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void backHome(final RouterCallback<Boolean> callback, @RouterParam("activity") Activity activity);

    /**
     * Case-insensitive self-chat check; does nothing when logged out or given an empty userId.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startChat(RouterCallback callback,
                   @RouterParam("context") Context context, @RouterParam("userId") String userId,
                   @RouterParam("nickName") String nickName);

    /**
     * The count is saved to shared preferences under "IM_MSG_COUNT"; the callback only confirms
     * with true.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void refreshMsgCount(@RouterParam("context") Context context,
                         final RouterCallback callback);

    /**
     * The only activity route here. requestCode declares its type as int explicitly, while
     * minCount relies on the default key mapping.
     */
    @RouterImp(impClass = SelectGroupsActivity.class)
    @RouterUri("activity")
    void startSelectGroups(@RouterParam("context") Context context,
                           RouterCallback<Boolean> callback, @RouterParam("minCount") int minCount,
                           @RouterParam(value = "requestCode", type = int.class) int requestCode);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startPhoneChat(RouterCallback callback,
                        @RouterParam("context") Context context, @RouterParam("userId") String userId,
                        @RouterParam("nickName") String nickName);

    /**
     * groupId is passed unchanged and opened as chatType 2.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startGroupChat(RouterCallback callback, @RouterParam("context") Context context,
                        @RouterParam("groupId") String groupId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startGroupsActivity(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * selectUsersModuleId is handed to GroupsFragment.createNew; the result is code 1 when logged
     * out.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getGroupsFragment(RouterCallback callback, @RouterParam("context") Context context ,@RouterParam("selectUsersModuleId") String selectUsersModuleId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startGroupsMyActivity(RouterCallback callback, @RouterParam("context") Context context);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startCreatGroup(RouterCallback callback, @RouterParam("context") Context context);

    /**
     * viewid is forwarded to the menu of the conversation fragment registered under id; nothing is
     * returned.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void showMenuPop(@RouterParam("context") Context context, RouterCallback<Fragment> callback ,
                     @RouterParam("id") String id, @RouterParam("viewid")int viewid);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startVideoChat(RouterCallback callback,
                        @RouterParam("context") Context context, @RouterParam("userId") String userId,
                        @RouterParam("nickName") String nickName);

    /**
     * Empty, a single space, or the text "null" start a conference without a group.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void startVideoMeeting(RouterCallback callback, @RouterParam("context") Context context, @RouterParam("groupId")String groupId);

    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void needLogin(RouterCallback callback);

    /**
     * Recipients arrive under the key "userIds", and isGroup applies to all of them. This route
     * calls back only when a send throws.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void shareYunFile(RouterCallback callback, @RouterParam("context")Context context, @RouterParam("userIds") String[] userIds,
                      @RouterParam("fileName")String fileName, @RouterParam("url")String url, @RouterParam("type")String type,
                      @RouterParam("size") String size,@RouterParam("isGroup") boolean isGroup);

    /**
     * type 1 marks a news share, type 2 a policy-news share; other values add no marker.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void shareNews(RouterCallback callback, @RouterParam("context")Context context, @RouterParam("userIds") String[] userIds,
                      @RouterParam("title")String title, @RouterParam("articleListDTO")String articleListDTO,
                      @RouterParam("type")int type,@RouterParam("isGroup") boolean isGroup);

    /**
     * The callback reports code 0 with true, or code 1 with the last send error.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void shareH5(RouterCallback callback, @RouterParam("context")Context context, @RouterParam("userIds") String[] userIds,
                 @RouterParam("isGroup") boolean isGroup,
                 @RouterParam("title")String title, @RouterParam("content")String content, @RouterParam("h5Source")String h5Source,
                   @RouterParam("pic") String pic,@RouterParam("url")String url);

    /**
     * Here "id" is the meeting id sent with each message, not a recipient; recipients come from
     * "userIds".
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void shareVideoMetting(RouterCallback callback, @RouterParam("context")Context context, @RouterParam("userIds") String[] userIds,
                                 @RouterParam("isGroup") boolean isGroup,
                                 @RouterParam("title") String title,
                                 @RouterParam("num") String num,
                                 @RouterParam("startTime") String startTime,
                                 @RouterParam("endTime") String endTime,
                                 @RouterParam("id") String id);
}
