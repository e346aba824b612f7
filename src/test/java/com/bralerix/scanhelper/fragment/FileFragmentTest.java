/*
 * Tests the file tab of MainActivity against a real folder. Before each test, the folder that
 * FileFragment reads is emptied and filled with a one-page a.pdf and a two-page b.pdf.
 * MainActivity then opens on tab id 1. The cases cover the count label, editing and deleting,
 * sharing by long press, opening the reader, and unregistering the rename receiver on destroy.
 */
package com.bralerix.scanhelper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.activity.MainActivity;
import com.bralerix.scanhelper.activity.PDFReader;
import com.bralerix.scanhelper.util.PDFManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.bralerix.scanhelper.TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileFragmentTest {

    private File dir;
    private Activity main;
    private ListView list;

    @Before
    public void openFiles() throws Exception {
        // FileFragment keeps the external storage folder of the first test that loaded it
        dir = new File((String) ReflectionHelpers.getStaticField(FileFragment.class, "basePath"));
        // External storage is pointed at the folder's parent, so the app and the test see the same
        // files.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        dir.mkdirs();
        // Deleting leftovers makes the count exactly two, whatever earlier tests wrote.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        String pic = picture("general.png");
        // general.png used once gives one page; used twice it gives two.
        PDFManager.Pdf(new ArrayList<>(Arrays.asList(pic)), new File(dir, "a.pdf").getPath());
        PDFManager.Pdf(new ArrayList<>(Arrays.asList(pic, pic)), new File(dir, "b.pdf").getPath());
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = main.findViewById(R.id.lv_file);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void listsAndDeletesTheCheckedFileOnly() {
        assertEquals("2项", text(R.id.tv_file_num));
        assertEquals(2, list.getAdapter().getCount());
        // The listing order is not fixed, so the first item's name is kept to know which file gets
        // deleted.
        String checked = (String) list.getAdapter().getItem(0);

        // The first tap on tv_delete enters edit mode. Checking item 0 and tapping again deletes
        // that file, leaves edit mode and restores the label.
        main.findViewById(R.id.tv_delete).performClick();
        // getView builds the row for position 0 so that its checkbox can be clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_check).performClick();
        main.findViewById(R.id.tv_delete).performClick();
        assertFalse(new File(dir, checked).exists());
        assertEquals("1项", text(R.id.tv_file_num));
        assertEquals("编辑", text(R.id.tv_delete));

        // a new edit starts with no checks
        main.findViewById(R.id.tv_delete).performClick();
        // Tapping again with nothing checked deletes nothing and shows a toast, so the one file
        // stays.
        main.findViewById(R.id.tv_delete).performClick();
        assertEquals("没有可删除的选项", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dir.list().length);
    }

    @Test
    public void longPressSharesThroughTheFileProvider() {
        // The listener is called directly with a null view; only position 0 matters.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file is shared as a content URI under the app's FileProvider authority, inside a
        // send intent wrapped in a chooser.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.bralerix.scanhelper.fileprovider", uri.getAuthority());
    }

    @Test
    public void tapOpensTheReaderWithEveryPage() {
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        String name = intent.getStringExtra("name");
        // The reader is built from the exact intent that the tap started.
        Activity reader = Robolectric.buildActivity(PDFReader.class, intent).setup().get();
        assertEquals(name, ((TextView) reader.findViewById(R.id.tv_title)).getText().toString());
        // b.pdf must show two page views and a.pdf one, whichever file was first in the list.
        assertEquals(name.equals("b.pdf") ? 2 : 1, ((LinearLayout) reader.findViewById(R.id.ll_pages)).getChildCount());
        assertTrue(reader.findViewById(R.id.ll_pages).isShown());
    }

    @Test
    public void closedFileTabNoLongerHearsRenames() {
        // Building and destroying another MainActivity on tab 1 must unregister that tab's rename
        // receiver.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 1)).setup().destroy();
        // only the file tab opened before this test still listens
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.bralerix.scanhelper.rename")).size());
    }
}
