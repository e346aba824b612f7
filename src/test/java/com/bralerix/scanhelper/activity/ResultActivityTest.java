/*
 * Tests ResultActivity's ad-gated copy and PDF actions and its display of a result. Before each
 * test the shared ad state is reset and the fixed save file gets a readable picture. The activity
 * is then opened with type 1 and two text lines. tapTwice checks between the taps that the action
 * has not yet run.
 */
package com.bralerix.scanhelper.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.ad.ADManager;
import com.bralerix.scanhelper.util.FileUtil;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import static com.bralerix.scanhelper.TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private Activity result;

    @Before
    public void openResult() throws Exception {
        // ADManager is a singleton whose fields outlive a single test. Clearing both makes the
        // first tap always take the path that loads the ad.
        ADManager.getInstance().mttRewardVideoAd = null;
        ADManager.getInstance().mIsLoaded = false;
        String pic = picture("general.png");
        // The fixed save file gets a readable copy of the picture before the activity starts.
        Files.copy(Paths.get(pic), FileUtil.getSaveFile(RuntimeEnvironment.getApplication()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // type 1 with a list of lines is the shape that the general scan passes on.
        Intent intent = new Intent().putExtra("type", 1).putExtra("pic", pic)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("Hello", "World")));
        result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first tap only loads the ad and shows the toast; the next plays it, and the action runs when it closes. */
    private void tapTwice(int viewId, Runnable beforeTheAd) {
        result.findViewById(viewId).performClick();
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
        // The check runs between the taps, which proves the action did not happen before the ad.
        beforeTheAd.run();
        shadowOf(Looper.getMainLooper()).idle();
        result.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyRunsOnlyAfterTheAd() {
        final ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
        tapTwice(R.id.tv_copy, new Runnable() {
            @Override
            public void run() {
                assertFalse(clipboard.hasPrimaryClip());
            }
        });
        // Each line is added after a newline, so two lines give a leading newline: Hello and World
        // become \nHello\nWorld.
        assertEquals("\nHello\nWorld", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("成功复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfOfThePictureOpensTheFileTab() throws Exception {
        final File dir = new File(Environment.getExternalStorageDirectory(), "qsPDF");
        tapTwice(R.id.tv_turn_pdf, new Runnable() {
            @Override
            public void run() {
                // dir.list() is null while the folder does not exist, so no PDF was written before
                // the ad.
                assertNull(dir.list());
            }
        });

        File[] pdfs = dir.listFiles();
        assertEquals(1, pdfs.length);
        // The one picture gives a one-page PDF.
        assertEquals(1, new PdfReader(pdfs[0].getPath()).getNumberOfPages());
        Intent main = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // id 1 sends MainActivity to its file tab.
        assertEquals(1, main.getIntExtra("id", 0));
    }

    @Test
    public void pictureThatCannotBeReadStillShowsTheText() throws Exception {
        // With invalid image data refused, decoding the empty temp file fails. The test then shows
        // that the text is still displayed when the picture cannot be decoded.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File notAPicture = File.createTempFile("pic", ".jpg");
        notAPicture.deleteOnExit();
        // type 3 carries its text in the word extra rather than in a list.
        Intent intent = new Intent().putExtra("type", 3).putExtra("word", "京A12345").putExtra("pic", notAPicture.getPath());
        Activity shown = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("京A12345", ((TextView) shown.findViewById(R.id.tv_result)).getText().toString());
    }
}
