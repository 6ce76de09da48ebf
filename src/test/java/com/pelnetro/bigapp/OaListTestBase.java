package com.pelnetro.bigapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;
import com.pelnetro.common.R;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Base of the OA list tests: u1 signed in; opens a list screen through the router and taps rows. */
public abstract class OaListTestBase extends SignedInTestBase {

    protected Activity from;

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Invokes the URI from a plain screen and starts the screen it asked for. */
    protected Activity open(String uri) {
        from = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(from, new ACUri(uri), null);
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Starts the screen the intent names; it is destroyed after the test (its list leaves the event bus). */
    protected Activity start(Intent intent) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(classOf(intent), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown RecyclerView under view. */
    protected static RecyclerView list(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the screen's list to show count rows; answers it. */
    protected RecyclerView rows(Activity page, int count) throws InterruptedException {
        View root = page.getWindow().getDecorView();
        waitUntil(() -> list(root) != null && list(root).getAdapter().getItemCount() == count);
        RecyclerView list = list(root);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    protected static void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Presses 确定 in the latest dialog. */
    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
    }

    /** Waits for page to start an activity; answers its intent. */
    protected Intent started(Activity page) throws InterruptedException {
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    /** The component's getSearchResultView answer (a JSON string of the rows). */
    protected String search(String module, String keyword) throws InterruptedException {
        String[] answer = new String[1];
        ACRouter.getACRouter().getmClient().invoke(Robolectric.buildActivity(Activity.class).setup().get(),
                new ACUri(module + "://method/getSearchResultView?keywork=" + keyword + "&baseUrl=&positionId=p1"),
                result -> answer[0] = (String) result.getData());
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }
}
