/*
 * Tests the record tab (id 2) of MainActivity. Records are kept as a JSON array under key record
 * in the label_data preferences. The tab lists them and refreshes when ResultActivity adds one. It
 * opens a tapped record in RecordResultActivity, shows a no-data picture when there are no
 * records, and drops its receiver when destroyed.
 */
package com.bralerix.scanhelper.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.activity.MainActivity;
import com.bralerix.scanhelper.activity.RecordResultActivity;
import com.bralerix.scanhelper.activity.ResultActivity;
import com.bralerix.scanhelper.bean.RecordBean;
import com.bralerix.scanhelper.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.bralerix.scanhelper.TestSupport.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    private Activity openRecords() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void listsRecordsRefreshesOnBroadcastAndOpensTheTappedOne() throws Exception {
        // Two records are stored as JSON before the tab opens, so the list starts with two rows.
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "label_data", "record",
                "[{\"name\":\"t1\",\"result\":\"one\",\"type\":1,\"picUrl\":\"/a.png\"},"
                        + "{\"name\":\"t2\",\"result\":\"two\",\"type\":1,\"picUrl\":\"/b.png\"}]");
        Activity main = openRecords();
        ListView list = main.findViewById(R.id.lv_record);
        assertEquals(2, list.getAdapter().getCount());

        Intent intent = new Intent().putExtra("type", 3).putExtra("word", "京A12345").putExtra("pic", picture("general.png"));
        // Showing a type 3 result stores a new record and broadcasts it. After idling, the open
        // tab must list three rows.
        Robolectric.buildActivity(ResultActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());

        // The new record is appended, so it sits at position 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordResultActivity.class.getName(), open.getComponent().getClassName());
        // The tapped record travels as a Serializable RecordBean under the key bean.
        RecordBean bean = (RecordBean) open.getSerializableExtra("bean");
        assertEquals("京A12345", bean.getResult());

        // RecordResultActivity is built from that same intent and must show the stored text.
        Activity recordResult = Robolectric.buildActivity(RecordResultActivity.class, open).setup().get();
        assertEquals("京A12345", ((TextView) recordResult.findViewById(R.id.tv_result)).getText().toString());
        // Copy is tapped twice with idles between, the same pattern ResultActivityTest uses for
        // its ad-gated actions. Only then is the clipboard checked.
        recordResult.findViewById(R.id.tv_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        recordResult.findViewById(R.id.tv_copy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) recordResult.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("京A12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withoutRecordsShowsTheNoDataPicture() {
        // Preferences start empty in each test, so the tab has no records here.
        Activity main = openRecords();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lv_record).getVisibility());
    }

    @Test
    public void closedRecordTabNoLongerHearsNewRecords() {
        // After destroy, no receiver may remain for the RecordFragment action.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", 2)).setup().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.bralerix.scanhelper.RecordFragment")).isEmpty());
    }
}
