/*
 * Sends feedback on documents through FeedBackActivity and FeedBackSWActivity, each opened with a
 * detail DTO from the base class. It checks the feedback record the test server stored on the
 * document. One test passes a started intent through a Parcel, so the DTO and its nested feedback
 * situation must survive the system's serialization. The last test goes from a receipt's detail to
 * the feedback screen and back to the sent record.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FeedBackActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FeedBackSWActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.qzunityoa.HandleDetailActivity_QZUnityOA;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FeedbackSubmitParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Feeding back on a document to the unit that sent it. */
public class FeedbackTest extends FlowStepTestBase {

    @Test
    public void dispatchFeedbackShowsTheSenderAndSendsTheSigningLeaderAndRemark() throws Exception {
        signIn("u2");
        Activity screen = start(host -> FeedBackActivity.startAction(host, detail("f1"), -200, 2, new FeedbackSubmitParams()));
        TextView unit = screen.findViewById(R.id.unit_tv);
        // Unit and person are filled from the document after loading, so waiting on the unit waits
        // for the load.
        waitUntil(() -> "财务科".contentEquals(unit.getText()));
        assertEquals("赵六", ((TextView) screen.findViewById(R.id.person_tv)).getText().toString());

        // The first entry in the leader picker is stored as u3.
        pickFromList(screen, screen.findViewById(R.id.signing_leadership_tv), 0);
        ((TextView) screen.findViewById(R.id.remarktv)).setText("已按要求报送");
        ((Switch) screen.findViewById(R.id.sms_switch)).setChecked(true);
        press(screen.findViewById(R.id.submit_btn));
        waitUntil(screen::isFinishing);
        JsonObject feedback = doc("f1").getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("u3", feedback.get("signedLeaderId").getAsString());
        assertEquals("已按要求报送", feedback.get("remake").getAsString());
        // The switch turned on is stored as "on", and the document's sending unit is stored as
        // fileSource.
        assertEquals("on", feedback.get("smsSwitch").getAsString());
        assertEquals("区统计局", feedback.get("fileSource").getAsString());
    }

    /** A detail that carries its feedback situation goes to the feedback screen as the system carries every intent: parcelled. */
    @Test
    public void aDetailWithItsFeedbackSituationCrossesToTheFeedbackScreen() throws Exception {
        JsonObject situation = new JsonObject();
        situation.addProperty("feedbackDept", "综合科");
        // The situation is added to f1 before detail builds the DTO, so it ends up inside the
        // intent extra.
        doc("f1").add("feedbackSituation", situation);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedBackActivity.startAction(host, detail("f1"), -200, 2, new FeedbackSubmitParams());
        Parcel parcel = Parcel.obtain();
        started(host).writeToParcel(parcel, 0);
        // The position is reset to the start so the intent is read back from the beginning of what
        // was written.
        parcel.setDataPosition(0);
        Intent crossed = Intent.CREATOR.createFromParcel(parcel);
        // Without the test's class loader, the Serializable extra could not be resolved to
        // AffairsDetailDTO when it is read back.
        crossed.setExtrasClassLoader(getClass().getClassLoader());
        AffairsDetailDTO carried = (AffairsDetailDTO) crossed.getSerializableExtra(FeedBackActivity.DTOtag);
        assertEquals("综合科", carried.getFeedbackSituation().getFeedbackDept());
    }

    @Test
    public void receiptFeedbackSendsTheSigningLeaderAndContent() throws Exception {
        signIn("u2");
        Activity screen = start(host -> FeedBackSWActivity.startAction(host, detail("f1"), -200, 2, new FeedbackSubmitParams()));
        // The screen shows a dialog while it loads. Once one has appeared and is no longer
        // showing, loading is done and the picker can be used.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        pickFromList(screen, screen.findViewById(R.id.feedback_sw_user_tv), 0);
        ((TextView) screen.findViewById(R.id.feedback_sw_content_et)).setText("收悉，已安排专人办理");
        screen.findViewById(R.id.feedback_sw_submit_btn).performClick();
        waitUntil(screen::isFinishing);
        JsonObject feedback = doc("f1").getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("u3", feedback.get("signedLeaderId").getAsString());
        assertEquals("收悉，已安排专人办理", feedback.get("remake").getAsString());
        // The untouched switch is stored as "off".
        assertEquals("off", feedback.get("smsSwitch").getAsString());
    }

    /** A feedback sent from a receipt's detail (反馈) opens from its 反馈记录 row with what was sent and who sent it. */
    @Test
    public void aSentFeedbackOpensFromItsRecordWithItsContentAndSender() throws Exception {
        signIn("u2");
        // Receipt r4 opened with type -200 offers 反馈 once loaded.
        Activity detail = start(host -> HandleDetailActivity_QZUnityOA.startAction(host, "r4", -200, 0, null));
        waitUntil(() -> DetailKindsTest.text(detail, "反馈") != null);
        DetailKindsTest.text(detail, "反馈").performClick();
        Activity screen = startedScreen(detail);
        TextView unit = screen.findViewById(R.id.feedback_unit_tv);
        // The feedback unit is prefilled from r4; waiting on it waits for the load.
        waitUntil(() -> "综合科".contentEquals(unit.getText()));
        pickFromList(screen, screen.findViewById(R.id.signing_leadership_tv), 0);
        ((TextView) screen.findViewById(R.id.remarktv)).setText("已组织排查并整改完毕");
        press(screen.findViewById(R.id.submit_btn));
        waitUntil(screen::isFinishing);
        // After the feedback screen closes, the detail's record list is expected to show the sent
        // remark.
        waitUntil(() -> DetailKindsTest.text(detail, "已组织排查并整改完毕") != null);
        // The 查看 link inside that record's row opens a screen showing the content and who sent it.
        find(DetailKindsTest.row(detail, "已组织排查并整改完毕"), "查看").performClick();
        View shown = startedScreen(detail).getWindow().getDecorView();
        waitUntil(() -> find(shown, "已组织排查并整改完毕") != null);
        assertNotNull(find(shown, "李四"));
    }
}
