/*
 * Drives the interaction and payment plug-ins as page JavaScript would, and checks the exact
 * script each one writes back through the page. Dialogs are found as Robolectric's latest dialog
 * and clicked directly. lastCallback drains the main looper first, so answers posted there have
 * already run. Toast and loading timing are checked on the looper's simulated clock, not by real
 * waiting.
 */
package com.ac.plugin.acpluginpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.appcan.engine.ui.browser.webview.ACBrowserActivity;
import com.appcan.engine.ui.browser.webview.EBrowserView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The interaction and payment plug-ins as a page's JavaScript calls them (params[1] the callback id). */
@RunWith(RobolectricTestRunner.class)
public class InteractivePaymentPluginTest {

    private ACBrowserActivity activity;
    private EBrowserView page;

    @Before
    public void openPage() {
        activity = Robolectric.setupActivity(ACBrowserActivity.class);
        page = new EBrowserView(activity);
    }

    private String lastCallback() {
        // Without this idle, a callback posted to the main looper would not yet have evaluated its
        // script.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void showModalAnswersConfirmOrCancel() {
        ACPluginInteractive plugin = new ACPluginInteractive(activity, page);
        plugin.showModal(new String[]{"{\"title\":\"删除\",\"content\":\"确定删除这条记录？\",\"confirmText\":\"删除\"}", "3"});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定删除这条记录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A modal answer carries code 0 and an object naming the button: confirm here, cancel
        // below.
        assertEquals("uexCallback.callback(3,false,0,{\"confirm\":true});", lastCallback());

        // There is no confirmText this time; the negative button still answers with cancel.
        plugin.showModal(new String[]{"{\"title\":\"删除\",\"content\":\"确定删除这条记录？\"}", "4"});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("uexCallback.callback(4,false,0,{\"cancel\":true});", lastCallback());
    }

    @Test
    public void aModalOpenedBeforeAnotherClosesAnswersItsOwnCaller() {
        ACPluginInteractive plugin = new ACPluginInteractive(activity, page);
        plugin.showModal(new String[]{"{\"title\":\"删除\",\"content\":\"确定删除这条记录？\"}", "3"});
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The second modal opens while the first is still showing. Clicking the older one must
        // still answer callback 3, so each dialog keeps its own callback id.
        plugin.showModal(new String[]{"{\"title\":\"退出\",\"content\":\"确定退出？\"}", "4"});
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("uexCallback.callback(3,false,0,{\"confirm\":true});", lastCallback());
    }

    @Test
    public void showActionSheetAnswersTheTappedIndex() {
        new ACPluginInteractive(activity, page).showActionSheet(new String[]{"{\"itemList\":[\"拍照\",\"相册\",\"文件\"]}", "6"});
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        // Action sheet answers differ from modal answers: there is no code argument, and the index
        // comes as the string "1".
        assertEquals("uexCallback.callback(6,false,{\"index\":\"1\"});", lastCallback());
    }

    @Test
    public void aSuccessToastGoesAfterOneAndAHalfSecondsALoadingOnlyOnHide() {
        ACPluginInteractive plugin = new ACPluginInteractive(activity, page);
        plugin.showToast(new String[]{"{\"title\":\"已保存\",\"icon\":\"success\"}"});
        Dialog toast = ShadowDialog.getLatestDialog();
        assertTrue(toast.isShowing());
        // 1500 simulated milliseconds are enough for a success toast to close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(toast.isShowing());

        plugin.showLoading(new String[]{"{\"title\":\"加载中\"}"});
        Dialog loading = ShadowDialog.getLatestDialog();
        // Five simulated seconds leave a loading dialog open; only hideLoading, here called with
        // empty params, closes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(loading.isShowing());
        plugin.hideLoading(new String[0]);
        assertFalse(loading.isShowing());
    }

    @Test
    public void requestPaymentNeverReportsSuccess() {
        ACPluginPayment plugin = new ACPluginPayment(activity, page);
        plugin.requestPayment(new String[]{"{\"target\":\"alipay\",\"statement\":\"order-1\"}", "2"});
        // An alipay target shows the "支付失败" toast and answers code -1 with "支付宝不可用".
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("uexCallback.callback(2,false,-1,\"支付宝不可用\");", lastCallback());
        // Parameters with appid, prepayid and sign but no target take the other path, which also
        // answers code -1.
        plugin.requestPayment(new String[]{"{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"sign\":\"s\"}", "3"});
        assertEquals("uexCallback.callback(3,false,-1,\"微信支付不可用\");", lastCallback());
    }
}
