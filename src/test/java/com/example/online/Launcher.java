/*
 * Lets the app be started without a device by running a single Robolectric test from a main
 * method. The test can log in with credentials taken from system properties, then follows the
 * started activity. It dumps the visible text of each screen as an indented tree.
 */
package com.example.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app in Robolectric from the manifest's launcher activity and prints the screens it shows. */
public class Launcher {

    /**
     * JUnitCore supplies the Robolectric runner that a plain main cannot. Failures print their
     * traces, and the exit code is 0 on success and 1 otherwise.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.online");
            // Takes the first activity that answers the launcher intent for this package; if
            // nothing matches, the lookup throws here.
            String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0).get(0).activityInfo.name;
            Activity activity = (Activity) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            print(activity);
            // Without the user property the run stops after printing the first screen. The values
            // come from -Duser and -Dpass on the command line.
            String user = System.getProperty("user"), pass = System.getProperty("pass");
            if (user == null) return;
            ((EditText) activity.findViewById(R.id.etUserName)).setText(user);
            ((EditText) activity.findViewById(R.id.etPassword)).setText(pass);
            activity.findViewById(R.id.btnLogin).performClick();
            Intent next = null;
            // Polls up to 250 times at 20 ms, about 5 s in all. Each pass idles the main looper so
            // posted callbacks, such as the login response, can run.
            for (int i = 0; i < 250 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                // An intent without a component cannot be built into an activity, so it is dropped
                // and polling continues; getNextStartedActivity has already consumed it.
                if (next != null && next.getComponent() == null) next = null;
                Thread.sleep(20);
            }
            // No navigation means the login screen stayed put, so it is printed again to show
            // whatever message it now displays.
            if (next == null) {
                print(activity);
                return;
            }
            Activity main = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // About one second of idling lets the next screen finish loading before it is printed.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            print(main);
        }

        private static void print(Activity activity) {
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
        }

        private static void print(View view, String indent) {
            // A view that is not visible is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // Hints are printed only for edit fields, in parentheses after any text.
                String hint = text instanceof EditText && text.getHint() != null ? " (" + text.getHint() + ")" : "";
                if (text.getText().length() > 0 || hint.length() > 0)
                    System.out.println(indent + view.getClass().getSimpleName() + ": " + text.getText() + hint);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Each level of nesting adds two spaces of indent.
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
