/*
 * Checks the launch flow. The splash screen shows an ad label and hands over to MainActivity after
 * a delay. A return from the background also goes straight to MainActivity. MainActivity picks its
 * starting tab from the int extra id.
 */
package com.bralerix.scanhelper.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralerix.scanhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashShowsTheAdThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After the first idle the ad view is in place, but no switch has happened yet.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = splash.findViewById(R.id.splash_container);
        assertEquals("广告 · 点击跳过", ((TextView) container.getChildAt(0)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Three more seconds of looper time must be enough for the switch. The switch also empties
        // the ad container and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, container.getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backFromBackgroundGoesToMain() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityManager am = (ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE);
        // The app process is reported as cached, so the restart below looks like a return from the
        // background.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = controller.get().getApplicationInfo().processName;
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(app));
        // Taking the splash through stop and back to resume triggers the switch with no looper
        // idling.
        controller.pause().stop().restart().start().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void mainOpensTheTabThatIdNames() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.general_basic_button).isShown());
        // With no id extra only the scan tab's views are inflated, so the file tab's count view is
        // absent, not just hidden.
        assertNull(main.findViewById(R.id.tv_file_num));

        // id 1 opens the file tab.
        Intent intent = new Intent().putExtra("id", 1);
        Activity files = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(files.findViewById(R.id.tv_file_num).isShown());
        assertNull(files.findViewById(R.id.general_basic_button));

        // Switching to the scan tab keeps the file view in the hierarchy but hides it. isShown is
        // then false rather than the view being null.
        files.findViewById(R.id.rb_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(files.findViewById(R.id.general_basic_button).isShown());
        assertFalse(files.findViewById(R.id.tv_file_num).isShown());
    }
}
