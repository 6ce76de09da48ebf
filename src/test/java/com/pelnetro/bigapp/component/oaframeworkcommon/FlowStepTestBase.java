package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** Base of the tests of the flow steps that the detail hub opens: u1 or another user signed in, the steps started as the hub starts them. */
public abstract class FlowStepTestBase extends OaListTestBase {

    /** Every document holds a saved draft opinion of u1 and u2 at its node, which the opinion boxes load. */
    @Before
    public void draftOpinions() {
        JsonObject draft = new JsonObject();
        draft.addProperty("content", "草稿");
        draft.addProperty("opinionId", "draft1");
        for (JsonElement doc : server.table("oaDocuments")) {
            JsonObject info = doc.getAsJsonObject().getAsJsonObject("flowBaseInfo");
            String node = info == null ? "" : info.get("curNodeId").getAsString();
            JsonObject drafts = new JsonObject();
            drafts.add("u1/" + node, draft.deepCopy());
            drafts.add("u2/" + node, draft.deepCopy());
            doc.getAsJsonObject().add("drafts", drafts);
        }
    }

    protected void signIn(String userId) {
        JsonObject user = server.row("users", "userId", userId).deepCopy();
        user.addProperty("userTokenId", server.newSession(server.row("users", "userId", userId)));
        AppSessionUtils.getInstance().initSession(RuntimeEnvironment.getApplication(),
                GsonUtil.jsonToBean(user.toString(), MobileLoginResultDTO.class));
    }

    protected JsonObject doc(String id) {
        return server.row("oaDocuments", "id", id);
    }

    /** The content of the document's latest opinion. */
    protected String lastOpinion(String id) {
        JsonArray opinions = doc(id).getAsJsonArray("opinionList");
        return opinions.get(opinions.size() - 1).getAsJsonObject().get("content").getAsString();
    }

    /** Whether the document holds an opinion with that content. */
    protected boolean hasOpinion(String id, String content) {
        for (JsonElement e : doc(id).getAsJsonArray("opinionList")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The document's detail, as the hub holds it. */
    protected AffairsDetailDTO detail(String id) {
        return GsonUtil.jsonToBean(doc(id).toString(), AffairsDetailDTO.class);
    }

    /** What the hub hands a flow step for a received document. */
    protected ExecutorDTO executor(String id) {
        AffairsDetailDTO detail = detail(id);
        ExecutorDTO executor = new ExecutorDTO();
        executor.setId(id);
        executor.setTitle(detail.getFieldList().get(0).getFieldValue());
        if (detail.getFlowBaseInfo() != null) {
            executor.setCurNodeId(detail.getFlowBaseInfo().getCurNodeId());
            executor.setCurNodeName(detail.getFlowBaseInfo().getCurNodeName());
            executor.setFlowId(detail.getFlowBaseInfo().getFlowId());
            executor.setFlowInstanceId(detail.getFlowBaseInfo().getInstanceId());
        }
        executor.setType("received");
        return executor;
    }

    /** Runs the screen's start from a plain screen (the hub's place) and starts the screen it asked for. */
    protected <T extends Activity> T start(Consumer<Activity> starter) throws InterruptedException {
        from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(from);
        return startedScreen(from);
    }

    /** Waits for page to ask for a screen and starts it; it is destroyed after the test. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startedScreen(Activity page) throws InterruptedException {
        return (T) start(started(page));
    }

    /** Waits for the screen's opinion box to show the saved draft; answers the box. */
    protected EditText opinionBox(Activity screen) throws InterruptedException {
        waitUntil(() -> screen.findViewById(R.id.opinion_text) != null
                && "草稿".contentEquals(((EditText) screen.findViewById(R.id.opinion_text)).getText()));
        return screen.findViewById(R.id.opinion_text);
    }

    /** Writes over the loaded draft. */
    protected void writeOpinion(Activity screen, String text) throws InterruptedException {
        opinionBox(screen).setText(text);
    }

    /** Presses a button that the app ignores within half a second of the last press (of any test). */
    protected static void press(View button) throws InterruptedException {
        Thread.sleep(510);
        button.performClick();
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

    /** Taps add, ticks the row of the candidate list that opens, confirms; the screen gets the pick. */
    protected void pickFromList(Activity screen, View add, int row) throws InterruptedException {
        add.performClick();
        Intent request = started(screen);
        Activity list = start(request);
        tap(rows(list, ((java.util.List<?>) request.getSerializableExtra("KEY_DATA")).size()), row);
        list.findViewById(R.id.right_menu).performClick();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** Taps add, and answers the phone-book picker that opens with result; answers the picker's request. */
    protected Intent pickFromPhoneBook(Activity screen, View add, Intent result) throws InterruptedException {
        add.performClick();
        Intent request = started(screen);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        return request;
    }

    /** The phone book's answer: the chosen rows (users or departments) as JSON under extra. */
    protected static Intent chosen(String extra, String... idAndName) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i < idAndName.length; i += 2) {
            JsonObject row = new JsonObject();
            row.addProperty("id", idAndName[i]);
            row.addProperty("name", idAndName[i + 1]);
            rows.add(row);
        }
        return new Intent().putExtra(extra, rows.toString());
    }

    /** Taps the item of the shown bottom popup. */
    protected static void choose(String item) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
