/*
 * Declares the phone book's router entry points. Each method carries @RouterImp, naming the class
 * that serves it, and @RouterUri, marking it as a method call ("method") or an activity start
 * ("activity"). Arguments travel under the keys given in @RouterParam. The five "method" entries
 * are served by ImplementMethod, whose public methods bear the same names. The activity entries go
 * to the user detail, sub-department, department picker and user picker activities, most of them
 * to EntSelectUsersActivity with differing sets of keys. Every requestCode key is declared with
 * type int.class.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntSelectDeptsActivity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntSelectUsersActivity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntSubDeptActivity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntUserDetailActivity;

/**
 * Extends RouterService; Initializer registers a ServiceStub typed to this interface with
 * ACRouter.
 */
public interface IntentBridge extends RouterService {

    /**
     * Takes a raw componentConfig string; ImplementMethod passes it to ComponentConfigLoader and
     * stores the show-phone flag from its options.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void onReceiveConfigData(@RouterParam("context") Context context,
                             RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

    /**
     * Delivers, through the callback, the EntDeptFragment registered for id, or code 1 with the
     * error message when getModule throws.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getView(@RouterParam("context") Context context,
                 RouterCallback<Fragment> callback,
                 @RouterParam("id") String id);

    /**
     * Same contract as getView; the implementation performs identical steps.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getInstanceView(@RouterParam("context") Context context,
                         RouterCallback<Fragment> callback,
                         @RouterParam("id") String id);

    /**
     * Delivers the ItemPhoneBookFrament for id without reading the module config first.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getItemView(@RouterParam("context") Context context,
                     RouterCallback<Fragment> callback,
                     @RouterParam("id") String id);

    /**
     * Type "1" asks for the department's users, and any other value asks for its sub-departments;
     * the implementation sends the chosen list as a JSON string.
     */
    @RouterImp(impClass = ImplementMethod.class)
    @RouterUri("method")
    void getMemberFromDepartment(@RouterParam("context") Context context,
                                 RouterCallback<Boolean> callback,
                                 @RouterParam("departmentId") String departmentId,
                                 @RouterParam("type") String type);


    //企业通讯录
    @RouterImp(impClass = EntUserDetailActivity.class)
    @RouterUri("activity")
    void startUserDetail(@RouterParam("context") Context context,
                       RouterCallback<Boolean> callback,
                       @RouterParam("id") String id);

    /**
     * Opens EntSubDeptActivity with the department id and an int requestCode.
     */
    @RouterImp(impClass = EntSubDeptActivity.class)
    @RouterUri("activity")
    void startEntSelectSubDepts(@RouterParam("context") Context context,
                                     RouterCallback<Boolean> callback,
                                     @RouterParam("id") String id,
                                     @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * Overload with only a minimum selection count; the next overload adds maxCount under its own
     * key.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntSelectUsers(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                             @RouterParam("minCount") int minCount,
                             @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * Same target and keys as the one-count overload plus maxCount, so the picker receives both
     * bounds.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntSelectUsers(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                             @RouterParam("minCount") int minCount,
                             @RouterParam("maxCount") int maxCount,
                             @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * Takes exactly the same parameters and keys as the two-count startEntSelectUsers overload,
     * under a separate name.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntSelectUsersT(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                             @RouterParam("minCount") int minCount,
                             @RouterParam("maxCount") int maxCount,
                             @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * Passes groupId, the existing members both as ids under existMembers and as DTO strings under
     * existMemberDtos, a departmentId, and maxCount.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntSubDeptSelectUsers(@RouterParam("context") Context context,
                              RouterCallback<Boolean> callback,
                              @RouterParam("groupId") String groupId,
                              @RouterParam("existMembers") String existMemberIds,
                              @RouterParam("existMemberDtos") String existMemberDtos,
                              @RouterParam("departmentId") String departmentId,
                              @RouterParam("maxCount") int maxCount,
                              @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * Like startEntSubDeptSelectUsers without departmentId: group, existing member ids and DTOs,
     * and maxCount.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntSelectUsersNew(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                                @RouterParam("groupId") String groupId,
                                @RouterParam("existMembers") String existMemberIds,
                                @RouterParam("existMemberDtos") String existMemberDtos,
                                @RouterParam("maxCount") int maxCount,
                             @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * Adds a presetPerson string to the startEntSelectUsersNew keys; the same key name also
     * appears in startEntSelectUsersWithPresetPersonAndTitleName.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntSelectUsersNewTwo(@RouterParam("context") Context context,
                                RouterCallback<Boolean> callback,
                                @RouterParam("groupId") String groupId,
                                @RouterParam("existMembers") String existMemberIds,
                                @RouterParam("existMemberDtos") String existMemberDtos,
                                @RouterParam("maxCount") int maxCount,
                                   @RouterParam("presetPerson") String presetPerson,
                                @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * The only entry served by EntSelectDeptsActivity; its boolean travels under the key
     * selectUser, although the Java parameter is named isSelectUser.
     */
    @RouterImp(impClass = EntSelectDeptsActivity.class)
    @RouterUri("activity")
    void startEntSelectDepts(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                             @RouterParam("existDepts") String existDepts,
                             @RouterParam("existDeptDtos") String existDeptDtos,
                             @RouterParam("maxCount") int maxCount,
                             @RouterParam("selectUser") boolean isSelectUser,
                             @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * Extends the startEntSelectUsersNew keys with appointDeptIdStr, appointDeptNameStr and
     * cannotChooseMembers, all passed as strings.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntAppointDeptSelectUsersNew(@RouterParam("context") Context context,
                                           RouterCallback<Boolean> callback,
                                           @RouterParam("groupId") String groupId,
                                           @RouterParam("existMembers") String existMemberIds,
                                           @RouterParam("existMemberDtos") String existMemberDtos,
                                           @RouterParam("appointDeptIdStr") String appointDeptIdStr,
                                           @RouterParam("appointDeptNameStr") String appointDeptNameStr,
                                           @RouterParam("cannotChooseMembers") String cannotChooseMembers,
                                           @RouterParam("maxCount") int maxCount,
                                           @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * The smallest user picker entry: besides context, callback and requestCode, it passes only
     * groupId and existing member ids, with no count bound or DTO string.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startGroupAdd(@RouterParam("context") Context context,
                             RouterCallback<Boolean> callback,
                       @RouterParam("groupId") String groupId,
                       @RouterParam("existMembers") String existMemberIds,
                             @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * The OA forward pickers' entry: existing members stay chosen and fixed.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntSelectUsersNewest(@RouterParam("context") Context context,
                                   RouterCallback<Boolean> callback,
                                   @RouterParam("groupId") String groupId,
                                   @RouterParam("existMembers") String existMemberIds,
                                   @RouterParam("existMemberDtos") String existMemberDtos,
                                   @RouterParam("maxCount") int maxCount,
                                   @RouterParam("isPassInDataCanChoose") boolean isPassInDataCanChoose,
                                   @RouterParam(value = "requestCode", type = int.class) int requestCode);

    /**
     * The OA send pickers' entry: the preset people under their own tab, beside the whole book.
     */
    @RouterImp(impClass = EntSelectUsersActivity.class)
    @RouterUri("activity")
    void startEntSelectUsersWithPresetPersonAndTitleName(@RouterParam("context") Context context,
                                                         RouterCallback<Boolean> callback,
                                                         @RouterParam("groupId") String groupId,
                                                         @RouterParam("existMembers") String existMemberIds,
                                                         @RouterParam("existMemberDtos") String existMemberDtos,
                                                         @RouterParam("maxCount") int maxCount,
                                                         @RouterParam("presetPerson") String presetPerson,
                                                         @RouterParam("presetPersonTitleName") String presetPersonTitleName,
                                                         @RouterParam(value = "requestCode", type = int.class) int requestCode);
}
