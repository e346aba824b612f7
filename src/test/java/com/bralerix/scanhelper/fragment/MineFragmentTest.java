/*
 * Tests the settings tab (id 3) of MainActivity and the feedback screen. open builds a fresh
 * MainActivity for every row, so each started intent comes from an untouched activity. The rows
 * must lead to their screens, and the policy row must lead to a WebView loading a bundled asset.
 * Feedback must refuse empty text and send anything else through a chooser.
 */
package com.bralerix.scanhelper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.activity.CompanyInfoActivity;
import com.bralerix.scanhelper.activity.MainActivity;
import com.bralerix.scanhelper.activity.OpinBackActivity;
import com.bralerix.scanhelper.activity.UseHelpActivity;
import com.bralerix.scanhelper.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private Intent open(int rowId) {
        // A new activity per call keeps intents started by earlier taps out of the result.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        assertEquals(CompanyInfoActivity.class.getName(), open(R.id.rl_comp).getComponent().getClassName());
        assertEquals(UseHelpActivity.class.getName(), open(R.id.rl_use_help).getComponent().getClassName());
        assertEquals(OpinBackActivity.class.getName(), open(R.id.rl_opin).getComponent().getClassName());

        Intent policy = open(R.id.rl_yinsi);
        // The policy intent is run through WebViewActivity to check the title it sets and the URL
        // it loads.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, policy).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/ys.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening the asset proves that the page the URL points to is bundled with the app.
        assertNotNull(web.getAssets().open("ys.html"));
        // Saving passwords in this WebView must be off.
        assertFalse(((android.webkit.WebView) web.findViewById(R.id.webview)).getSettings().getSavePassword());
    }

    @Test
    public void feedbackNeedsTextAndSendsIt() {
        Activity opin = Robolectric.buildActivity(OpinBackActivity.class).setup().get();
        // Submitting with empty text shows a toast and starts nothing.
        opin.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(opin).getNextStartedActivity());

        ((EditText) opin.findViewById(R.id.et_content)).setText("很好用");
        opin.findViewById(R.id.tv_submit).performClick();
        Intent chooser = shadowOf(opin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The typed text is sent as EXTRA_TEXT of the wrapped send intent, after which the
        // feedback screen finishes.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(opin.isFinishing());
    }
}
