/*
 * Holds helpers shared by the tests. They copy a bundled picture to a temp file, complete a camera
 * request made by a host activity, and pump the main looper until a condition holds or a minute
 * passes. takePicture expects the host to have just asked for CameraActivity with a result.
 * waitUntil and nextStarted are how tests reach results that are posted back to the main thread
 * later.
 */
package com.bralerix.scanhelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.ocr.ui.camera.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: pictures for the camera stand-in, the camera round trip, waiting.
 */
public final class TestSupport {

    /** Copies a test picture to a file and returns its path. */
    public static String picture(String name) throws Exception {
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        // A missing resource gives a null stream, and Files.copy then throws.
        try (InputStream in = TestSupport.class.getResourceAsStream("/pictures/" + name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }

    /** Runs the camera that host asked for on the given picture and hands its result back. */
    public static void takePicture(Activity host, String pictureName) throws Exception {
        // The picture's path is published as the system property camera.picture before the camera
        // activity is built.
        System.setProperty("camera.picture", picture(pictureName));
        // This pops the host's pending request, so each camera request can be answered only once.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());
        // Only create is run, and the camera activity must already be finishing by then, with its
        // result set.
        Activity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).create().get();
        assertTrue(camera.isFinishing());
        // Clearing the host's started activities keeps nextStarted from returning something that
        // was started before the result came back.
        shadowOf(host).clearNextStartedActivities();
        // Passing back the original request intent lets the host match the result to the request
        // code it used.
        shadowOf(host).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /** Runs the main looper until the condition holds (OCR answers come from another thread). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // The looper is idled before each check, so a callback posted just before the check
            // has already run. The deadline is 60 seconds and checks are 50 ms apart.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Waits for the next activity that host starts. */
    public static Intent nextStarted(final Activity host) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Each call pops the next started intent, so the intent returned here is consumed.
                // The one-element array carries it out of the anonymous class.
                next[0] = shadowOf(host).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
