/*
 * Runs ID card recognition end to end. Each case opens IDCardActivity and taps a side button. It
 * then completes the camera request with a bundled picture and waits for tv_result to fill,
 * returning its text.
 */
package com.bralerix.scanhelper.activity;

import android.app.Activity;
import android.widget.TextView;

import com.bralerix.scanhelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static com.bralerix.scanhelper.TestSupport.takePicture;
import static com.bralerix.scanhelper.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IDCardActivityTest {

    private String recognise(int buttonId, String pictureName) throws Exception {
        Activity idCard = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        final TextView result = idCard.findViewById(R.id.tv_result);
        idCard.findViewById(buttonId).performClick();
        takePicture(idCard, pictureName);
        // The text appears only once recognition has finished, so empty text means still waiting.
        // Any non-empty text ends the wait, an error message included.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return result.getText().length() > 0;
            }
        });
        return result.getText().toString();
    }

    @Test
    public void frontShowsTheFields() throws Exception {
        String text = recognise(R.id.btn_front, "idcard.png");
        // Each field is checked as a label:value line ending in a newline, so the order of the
        // fields is not tested.
        assertTrue(text, text.contains("姓名:张三\n"));
        assertTrue(text, text.contains("性别:男\n"));
    }

    @Test
    public void pictureWithoutTextShowsTheError() throws Exception {
        // The back button with a picture that has no text must show exactly the error message and
        // nothing else.
        assertEquals("no text found in the image", recognise(R.id.btn_back, "blank.png"));
    }
}
