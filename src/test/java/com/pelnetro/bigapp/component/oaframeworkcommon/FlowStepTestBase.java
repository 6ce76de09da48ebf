package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** Base of the tests of the flow steps that the detail hub opens: starts them as the hub does. */
public abstract class FlowStepTestBase extends OaListTestBase {

    /** Every document holds a saved draft opinion of u1 and u2, which the opinion boxes load. */
    @Before
    public void draftOpinions() {
        JsonObject draft = new JsonObject();
        draft.addProperty("content", "草稿");
        draft.addProperty("opinionId", "draft");
        JsonObject drafts = new JsonObject();
        drafts.add("u1", draft);
        drafts.add("u2", draft);
        for (JsonElement doc : server.table("oaDocuments")) {
            doc.getAsJsonObject().add("drafts", drafts.deepCopy());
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

    /** Runs the screen's start from a plain screen and starts the screen it asked for. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Consumer<Activity> starter) throws ClassNotFoundException {
        from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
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

    /** Taps add, ticks the row of the candidate list that opens, confirms; the screen gets the pick. */
    protected void pickFromList(Activity screen, View add, int row) throws InterruptedException {
        add.performClick();
        Intent request = started(screen);
        FlowSendNodeUserListActivity list = Robolectric.buildActivity(FlowSendNodeUserListActivity.class, request).setup().get();
        tap(rows(list, ((java.util.List<?>) request.getSerializableExtra("KEY_DATA")).size()), row);
        list.findViewById(R.id.right_menu).performClick();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** Taps add, and answers the phone-book picker that opens with result. */
    protected void pickFromPhoneBook(Activity screen, View add, Intent result) throws InterruptedException {
        add.performClick();
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, result);
    }

    /** Taps the item of the shown bottom popup. */
    protected static void choose(String item) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    }
}
