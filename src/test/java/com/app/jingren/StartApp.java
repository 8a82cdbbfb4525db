/*
 * Builds the package's launcher activity under Robolectric, waits for it to open the login screen
 * and prints the visible text of both screens' view trees to standard output. The launcher is
 * looked up from the manifest's launch intent rather than named in code, so the printout follows
 * whichever activity the manifest declares. print(Activity) starts at the window's decor view, and
 * print(View) walks it depth-first.
 */
package com.app.jingren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.jingren.jrscreen.login.MainLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the manifest's launcher activity with the stand-in server and prints
 * what each screen shows. Not one of the tests; run it with -Dtest=StartApp.
 */
public class StartApp extends AppTestCase {

    @Test
    public void launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(type, launch).setup().get();
        print(launcher);
        // next polls the main looper until the launcher starts an activity, asserts that it is
        // MainLoginActivity, then creates that activity from the same intent.
        print(next(launcher, MainLoginActivity.class));
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so children of a
        // hidden parent are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons and edit texts are TextView subclasses, so their text
        // prints as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, so lines come out in the layout's order, parents
        // before children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
