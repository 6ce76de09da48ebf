package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Base of the flow screens' tests: u1 or another user signed in, the screens started as the detail hub starts them. */
public abstract class FlowTestBase extends SignedInTestBase {

    /** The screen that opens the flow screens (the detail hub's place). */
    protected Activity hub;

    @Before
    public void openHub() {
        hub = Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected void signIn(String userId) {
        JsonObject user = server.row("users", "userId", userId);
        JsonObject login = user.deepCopy();
        login.addProperty("userTokenId", server.newSession(user));
        AppSessionUtils.getInstance().initSession(RuntimeEnvironment.getApplication(),
                GsonUtil.jsonToBean(login.toString(), MobileLoginResultDTO.class));
    }

    protected JsonObject doc(String id) {
        return server.row("oaDocuments", "id", id);
    }

    /** Builds the screen that from started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T started(Activity from) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Gives the user a saved draft opinion of the document, which the opinion box loads first. */
    protected void draft(String docId, String userId) {
        JsonObject draft = new JsonObject();
        draft.addProperty("content", "拟同意");
        draft.addProperty("opinionId", "draft1");
        JsonObject drafts = new JsonObject();
        drafts.add(userId, draft);
        doc(docId).add("drafts", drafts);
    }

    /** Waits for the opinion box to show the draft, then writes the opinion. */
    protected void writeOpinion(Activity screen, String text) throws InterruptedException {
        waitUntil(() -> screen.findViewById(R.id.opinion_text) != null
                && "拟同意".equals(((EditText) screen.findViewById(R.id.opinion_text)).getText().toString()));
        ((EditText) screen.findViewById(R.id.opinion_text)).setText(text);
    }

    /** The shown people picker of the screen. */
    protected FlowSendChooseUserFragment picker(FragmentActivity screen) throws InterruptedException {
        FlowSendChooseUserFragment[] shown = new FlowSendChooseUserFragment[1];
        waitUntil(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof FlowSendChooseUserFragment && !f.isHidden() && f.getView() != null) {
                    shown[0] = (FlowSendChooseUserFragment) f;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Taps the item of the shown bottom popup. */
    protected static void choose(String item) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the phone book's picker that screen opened with the chosen rows (users or departments). */
    protected void pickFromPhoneBook(Activity screen, String extra, String... idAndName) throws InterruptedException {
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        JsonArray chosen = new JsonArray();
        for (int i = 0; i < idAndName.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("id", idAndName[i]);
            row.addProperty("name", idAndName[i + 1]);
            chosen.add(row);
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(extra, chosen.toString()));
    }
}
