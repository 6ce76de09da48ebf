/*
 * Runs the IM component's jobs through ACRouter URIs under Robolectric. Each `invoke` appends the
 * router's results to `results`, and the tests then build the started activities to drive the
 * chat, group and share screens. Before each test, `signedOut` logs out, empties the chat client's
 * account, message and group maps by reflection, and drops the LocalBroadcastManager singleton, so
 * no state carries over from an earlier test. `imLogin` switches user by logging out, seeding an
 * app session and logging into IM, and tests call it partway through to read as the other side.
 * `rowText` and `collect` flatten a list row into its visible texts joined by '|', which is the
 * form the assertions compare.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.domain.EaseUser;
import com.pelnetro.bigapp.ServerTestBase;
import com.pelnetro.bigapp.component.accomponentitementphonebook.view.EntSelectUsersActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.conference.ConferenceActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.ChatActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.ForwardMessageActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.GroupMembersActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.GroupMyActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.GroupSetManagerActivity;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.NewGroupActivity;
import com.pelnetro.bigapp.component.accomponentlogin.activity.LoginActivity;
import com.pelnetro.common.activity.DocumentMaterialPDFActivity;
import com.pelnetro.common.detail.ArticleTypeEnum;
import com.pelnetro.common.detail.atlas.AtlasDetailActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.view.BaseInputLinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The IM jobs through the router, on the in-process chat stand-in. */
public class IMTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every router callback result in call order; tests read the last one to get a returned
     * fragment or a result code.
     */
    private final List<RouterCallback.Result> results = new ArrayList<>();
    /**
     * Serves as the router's caller, and started intents are read from its shadow.
     */
    private Activity from;

    /** Signed out, on a chat service as fresh as the server stand-in: no account, message or group of another test,
     *  and no screen of another test listening for contacts (one would mark its chat read). */
    @Before
    public void signedOut() throws Exception {
        // A bare activity is created afresh for each test to act as the caller.
        from = Robolectric.buildActivity(Activity.class).setup().get();
        invoke("ACComponentItemIM://method/loginOutIM");
        EMClient client = EMClient.getInstance();
        // Each pair is an object and the name of its private Map field. Clearing them empties the
        // client singleton, which outlives a single test.
        for (Object[] held : new Object[][]{{client, "accounts"}, {client.chatManager(), "store"}, {client.groupManager(), "groups"}}) {
            Field field = held[0].getClass().getDeclaredField((String) held[1]);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(held[0])).clear();
        }
        // Setting the static mInstance to null makes the next `getInstance` build a fresh manager,
        // so receivers registered by earlier tests' screens are gone.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mInstance");
        receivers.setAccessible(true);
        receivers.set(null, null);
    }

    private void invoke(String uri) {
        // Invokes the URI with `from` as the context and adds every result to `results`.
        ACRouter.getACRouter().getmClient().invoke(from, new ACUri(uri), results::add);
    }

    /** The app session of a user (with a server session when the server knows the user), then the IM login that follows sign-in. */
    private void imLogin(String userId, String nickname) {
        // Logs out first, so the `loginIM` below runs for the new user.
        invoke("ACComponentItemIM://method/loginOutIM");
        // A user missing from the server's users table gets an empty userTokenId instead of a
        // server session.
        JsonObject row = server.row("users", "userId", userId);
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"" + userId + "\",\"nickname\":\""
                + nickname + "\",\"userTokenId\":\"" + (row == null ? "" : server.newSession(row)) + "\"}", MobileLoginResultDTO.class));
        invoke("ACComponentItemIM://method/loginIM");
    }

    /**
     * Checks that the next activity started from `from` is of the given type, then builds it from
     * that same Intent. If nothing was started, this fails with a NullPointerException.
     */
    private <T extends Activity> T openNext(Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh view for the row with a null convertView, so no recycled view is reused.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        collect(row, text);
        return text.toString();
    }

    /**
     * Walks the views depth-first. A visible TextView adds its text followed by '|', and only
     * ViewGroups are descended into. A hidden ViewGroup is still walked, so each child's own
     * visibility decides whether it counts. For example, a row showing A then B gives "A|B|".
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void signInLogsIntoChat() throws Exception {
        // Invalidates the app session, so the login route shows the sign-in screen.
        AppSessionUtils.getInstance().invalidate(app);
        invoke("ACComponentLogin://method/login");
        // The sign-in Intent is read from the application's shadow, not from the caller activity.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((BaseInputLinearLayout) page.findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_et_name_ll)).getEditText().setText("13800000001");
        ((BaseInputLinearLayout) page.findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_pw_cus_ll)).getEditText().setText("123456");
        page.findViewById(com.pelnetro.bigapp.component.accomponentlogin.R.id.login_bt).performClick();
        // The IM login follows the sign-in after the click returns, so the test waits for the
        // client to report it.
        waitUntil(() -> EMClient.getInstance().isLoggedInBefore());
        assertEquals("u1", EMClient.getInstance().getCurrentUser());
        invoke("ACComponentItemIM://method/loginOutIM");
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    @Test
    public void aChatMessageReachesTheOtherSideUnreadUnderTheSendersName() throws Exception {
        imLogin("u1", "张三");
        // The peer is addressed as U2, while the reader later logs in as u2, and the test expects
        // the message to count for u2 all the same.
        invoke("ACComponentItemIMHuanxin://method/startChat?userId=U2&nickName=李四");
        ChatActivity chat = openNext(ChatActivity.class);
        assertEquals("李四", ((TextView) chat.findViewById(com.pelnetro.common.R.id.toolbar_title)).getText().toString());
        send(chat, "你好");
        ListView messages = chat.findViewById(R.id.list);
        // The first row shows the sender's nickname and then the text.
        assertEquals("张三|你好|", rowText(messages, 0));

        imLogin("u2", "李四");
        // `refreshMsgCount` stores the unread total under IM_MSG_COUNT in shared preferences.
        invoke("ACComponentItemIM://method/refreshMsgCount");
        assertEquals(1, SharedPreferencesUtil.get(app, "IM_MSG_COUNT", 0));
        // `getView` returns the conversation fragment as the last router result, and it is hosted
        // in a plain FragmentActivity so it gets its views.
        invoke("ACComponentItemIM://method/getView?id=im1");
        Fragment page = (Fragment) results.get(results.size() - 1).getData();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView conversations = page.getView().findViewById(R.id.list);
        shadowOf(conversations).performItemClick(0);
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = opened.findViewById(com.pelnetro.common.R.id.toolbar_title);
        // The opened chat's title only fills in with the sender's nickname after setup, so the
        // test waits for it.
        waitUntil(() -> "张三".contentEquals(title.getText()));
        assertEquals("张三|你好|", rowText(conversations, 0));
    }

    @Test
    public void selfChatIsRefused() {
        imLogin("u1", "张三");
        invoke("ACComponentItemIM://method/startChat?userId=u1&nickName=张三");
        // Chatting with one's own id starts no activity and only shows a toast.
        assertEquals(null, shadowOf(from).getNextStartedActivity());
        assertEquals("不能给自己发消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewGroupOfPickedPeopleChatsWithItsMembersAndItsOwnerNamesAdmins() throws Exception {
        imLogin("u1", "张三");
        // The phone-book module is passed as the user picker, which is why the member field starts
        // EntSelectUsersActivity.
        invoke("ACComponentItemIM://method/getGroupsFragment?selectUsersModuleId=ACComponentItemEntPhoneBook");
        Fragment groups = (Fragment) results.get(results.size() - 1).getData();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commitNow();
        // Check-more opens the user's groups, and the right menu there opens group creation.
        groups.getView().findViewById(R.id.button_check_more).performClick();
        ActivityController<GroupMyActivity> mine = Robolectric.buildActivity(GroupMyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        mine.get().findViewById(R.id.right_menu).performClick();
        NewGroupActivity create = Robolectric.buildActivity(NewGroupActivity.class, shadowOf(mine.get()).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.edit_group_name)).setText("项目组");
        EditText picked = create.findViewById(R.id.edit_group_members);
        picked.performClick();
        Intent picker = shadowOf(create).getNextStartedActivity();
        assertEquals(EntSelectUsersActivity.class.getName(), picker.getComponent().getClassName());
        // Answers the picker the way it returns: ids in newmembers and a JSON list of id and name
        // in newmemberDtos. The field then shows the names joined with ", ".
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("newmembers", new String[]{"u2", "U3"})
                .putExtra("newmemberDtos", "[{\"id\":\"u2\",\"name\":\"李四\"},{\"id\":\"U3\",\"name\":\"王五\"}]"));
        assertEquals("李四, 王五", picked.getText().toString());
        create.findViewById(R.id.right_menu).performClick();
        // Waits for group creation to finish before checking the lists.
        waitUntil(create::isFinishing);
        // The new group is expected in the user's groups after the screen goes through pause and
        // resume.
        mine.pause().resume();
        ListView myGroups = mine.get().findViewById(R.id.list);
        assertEquals(1, myGroups.getCount());
        assertEquals("项目组|", rowText(myGroups, 0));
        // Runs the pending main-looper work, so the groups fragment also shows the new group.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = groups.getView().findViewById(R.id.list);
        assertEquals("项目组|", rowText(list, 0));
        EMGroup group = EMClient.getInstance().groupManager().getAllGroups().get(0);

        invoke("ACComponentItemIM://method/startGroupChat?groupId=" + group.getGroupId());
        send(openNext(ChatActivity.class), "开会");
        // Logging in as u3 shows the group message arrived unread for a member who was picked as
        // U3.
        imLogin("u3", "王五");
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getUnreadMsgCount());

        imLogin("u1", "张三");
        // Admins are added from the settings screen through a member picker, whose result is
        // handed back with `receiveResult`.
        GroupSetManagerActivity admins = Robolectric.buildActivity(GroupSetManagerActivity.class,
                new Intent().putExtra("contactID", group.getGroupId())).setup().get();
        admins.findViewById(R.id.btn_add_manager).performClick();
        Intent pick = shadowOf(admins).getNextStartedActivity();
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, pick).setup().get();
        ListView memberList = members.findViewById(R.id.lv_member_list);
        for (int i = 0; i < memberList.getCount(); i++) {
            if ("u3".equals(((EaseUser) memberList.getItemAtPosition(i)).getUsername())) {
                shadowOf(memberList).performItemClick(i);
            }
        }
        members.findViewById(R.id.right_menu).performClick();
        shadowOf(admins).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        // The admin change lands after the result is handed back, so the test waits for it;
        // afterwards u3 is the only admin.
        waitUntil(() -> !group.getAdminList().isEmpty());
        assertEquals("[u3]", group.getAdminList().toString());

        // MODE_CHANGE_OWNER makes the member list a transfer of ownership. Position 2 is expected
        // to be u2, and confirming the dialog makes u2 the owner and closes the screen.
        GroupMembersActivity owner = Robolectric.buildActivity(GroupMembersActivity.class, new Intent()
                .putExtra("selectMode", GroupMembersActivity.MODE_CHANGE_OWNER).putExtra("contactID", group.getGroupId())).setup().get();
        shadowOf((ListView) owner.findViewById(R.id.lv_member_list)).performItemClick(2);
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_positive).performClick();
        assertEquals("u2", group.getOwner());
        assertTrue(owner.isFinishing());

        invoke("ACComponentItemIM://method/startVideoMeeting?groupId=" + group.getGroupId());
        TextView attendees = openNext(ConferenceActivity.class).findViewById(R.id.tv_members);
        // Waits for the meeting screen to list the members' nicknames, one per line.
        waitUntil(() -> "李四\n王五\n张三".contentEquals(attendees.getText()));
    }

    @Test
    public void aForwardedChatRecreatedSendsTheCopyOnce() {
        imLogin("u1", "张三");
        // `shareH5` puts a page card in the conversation with u22, and its message id is then
        // forwarded to u21 through the forward_msg_id extra.
        invoke("ACComponentItemIM://method/shareH5?userIds=u22&isGroup=false&title=通知&content=周五开会&h5Source=oa&pic=&url=http://h/a");
        String card = EMClient.getInstance().chatManager().getConversation("u22").getLastMessage().getMsgId();
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "u21").putExtra("forward_msg_id", card))
                .setup().recreate();
        // The chat is recreated with the same Intent, and the forward must still have sent just
        // one message.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("u21").getAllMessages().size());
    }

    @Test
    public void aSharedFileOpensFromTheChat() {
        imLogin("u1", "张三");
        // `shareYunFile` sends a file card to u6, which u6 then sees in the chat with u1.
        invoke("ACComponentItemIM://method/shareYunFile?userIds=u6&fileName=通知.pdf&url=http://f/a.pdf&type=pdf&size=1KB&isGroup=false");
        imLogin("u6", "李四");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "u1")).setup().get();
        ListView messages = chat.findViewById(R.id.list);
        View card = messages.getAdapter().getView(0, null, messages);
        // The row shows the sender id, the file name, and a summary of the type and size.
        assertEquals("u1|通知.pdf|[文件] pdf 1KB|", rowText(messages, 0));
        // Clicking a pdf card opens the PDF viewer.
        card.performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(DocumentMaterialPDFActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aSharedGalleryOpensItsDetail() {
        imLogin("u1", "张三");
        // articleListDTO is JSON in the query. Its type is the gallery number from
        // ArticleTypeEnum, and the test expects that type to open AtlasDetailActivity.
        invoke("ACComponentItemIM://method/shareNews?userIds=u7&title=图集&articleListDTO={\"id\":\"a9\",\"type\":"
                + ArticleTypeEnum.GALLERY.getNo() + ",\"categoryId\":\"c1\"}&type=1&isGroup=false");
        // Result code 0 means the share call succeeded.
        assertEquals(0, results.get(results.size() - 1).getCode());
        imLogin("u7", "赵六");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "u1")).setup().get();
        ListView messages = chat.findViewById(R.id.list);
        assertEquals("u1|图集|[资讯]|", rowText(messages, 0));
        messages.getAdapter().getView(0, null, messages).performClick();
        assertEquals(AtlasDetailActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressedPageCardIsForwardedToAPickedContactAsACard() {
        imLogin("u1", "张三");
        invoke("ACComponentItemIMHuanxin://method/startChat?userId=u21&nickName=王五");
        // Opens a chat with u21, named 王五, and discards the started Intent; the test then expects
        // 王五 among the contacts the forward picker lists.
        shadowOf(from).getNextStartedActivity();
        invoke("ACComponentItemIM://method/shareH5?userIds=u22&isGroup=false&title=通知&content=周五开会&h5Source=oa&pic=&url=http://h/a");
        invoke("ACComponentItemIMHuanxin://method/startChat?userId=u22&nickName=李四");
        ChatActivity chat = openNext(ChatActivity.class);
        ListView messages = chat.findViewById(R.id.list);
        // Long-pressing the card row starts the forward picker.
        messages.getAdapter().getView(0, null, messages).performLongClick();
        ForwardMessageActivity pick = Robolectric.buildActivity(ForwardMessageActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView contacts = pick.findViewById(R.id.list);
        for (int i = 0; i < contacts.getCount(); i++) {
            if ("王五".equals(((EaseUser) contacts.getItemAtPosition(i)).getNickname())) {
                shadowOf(contacts).performItemClick(i);
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing() && pick.isFinishing());
        ChatActivity forwarded = Robolectric.buildActivity(ChatActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        ListView sent = forwarded.findViewById(R.id.list);
        // The last row of the new chat is the forwarded card, shown as a page card with its
        // content.
        assertEquals("张三|通知|[网页] 周五开会|", rowText(sent, sent.getCount() - 1));

        imLogin("u21", "王五");
        ListView received = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "u1")).setup().get().findViewById(R.id.list);
        // As u21, the card arrives as the first message, sent by u1.
        assertEquals("u1|通知|[网页] 周五开会|", rowText(received, 0));
    }
}
