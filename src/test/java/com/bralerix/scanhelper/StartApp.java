/*
 * Drives the app's launch under Robolectric. It resolves the launcher intent for the package and
 * sets up that activity, then prints its visible texts. It lets four seconds of delayed
 * main-looper work run, then builds whichever activity the first one started and prints that
 * activity's texts as well. texts walks the view tree depth first and joins what it finds.
 */
package com.bralerix.scanhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a launcher would and prints what the main screen shows.
 * Left out of the normal test run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This is null when the package has no launcher activity, and the next statement then
        // throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bralerix.scanhelper");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("splash: " + texts(splash.getWindow().getDecorView()));
        // Four seconds of looper time lets a delayed switch fire. If nothing was started, next is
        // null and building the next activity fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Idling once more lets work posted during setup, such as adding fragments, finish before
        // the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(main.getClass().getSimpleName() + ": " + texts(main.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Only shown TextViews with text count, and buttons are included because they extend
        // TextView. A screen with a label A above a button B prints " [A] [B]".
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
