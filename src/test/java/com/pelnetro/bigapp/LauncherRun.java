package com.pelnetro.bigapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README "Start"), not a test: runs the launcher against the server stand-in and
 * prints the texts each screen that opens shows. Run with {@code mvn -B -ntp test -Dtest=LauncherRun};
 * its name keeps it out of the plain {@code mvn test}.
 */
public class LauncherRun extends ServerTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in at " + server.url());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int screens = 0; activity != null && screens < 5; screens++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
            activity = next(activity);
        }
    }

    /** The Activity the given one started, created and shown, or null. */
    static Activity next(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every shown text of the view tree, in order: a TextView's text, or its hint when empty. */
    static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
