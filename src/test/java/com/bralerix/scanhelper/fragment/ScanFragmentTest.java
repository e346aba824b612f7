/*
 * Tests the scan tab of MainActivity from button to result. scan taps a scan button and completes
 * the camera request with a bundled picture. It then waits for the activity that the recognition
 * answer starts. The cases check each scan type's extras, the toast for a blank plate and the
 * stored record. They also check how the tab handles a missing network before it fetches its token
 * and lets scans begin.
 */
package com.bralerix.scanhelper.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.bralerix.scanhelper.R;
import com.bralerix.scanhelper.activity.MainActivity;
import com.bralerix.scanhelper.activity.ResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static com.bralerix.scanhelper.TestSupport.nextStarted;
import static com.bralerix.scanhelper.TestSupport.takePicture;
import static com.bralerix.scanhelper.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanFragmentTest {

    private Activity startMain() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Launch can start activities of its own. Clearing them makes the next started intent the
        // one that comes from the scan.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private Intent scan(Activity main, int buttonId, String pictureName) throws Exception {
        main.findViewById(buttonId).performClick();
        takePicture(main, pictureName);
        // Recognition answers off the main thread, so the result screen's intent has to be waited
        // for.
        return nextStarted(main);
    }

    @Test
    public void generalScanShowsBothLinesAndStoresOneRecord() throws Exception {
        Activity main = startMain();
        Intent intent = scan(main, R.id.general_basic_button, "general.png");
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        // The general scan passes type 1 and the recognised lines as a list, one entry per line.
        assertEquals(Arrays.asList("Hello World", "扫描助手 123"), intent.getStringArrayListExtra("list"));

        Activity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each line follows a newline, so the shown text starts with one.
        assertEquals("\nHello World\n扫描助手 123", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        String records = RuntimeEnvironment.getApplication().getSharedPreferences("label_data", Context.MODE_PRIVATE)
                .getString("record", "");
        // Counting picUrl keys counts records. One record splits into two parts, and 2 - 1 = 1.
        assertEquals(1, records.split("\"picUrl\"").length - 1);
        // The stored record must hold the recognised text as well.
        assertTrue(records.contains("扫描助手 123"));
    }

    @Test
    public void bankCardPassesTheServiceAnswerOn() throws Exception {
        Intent intent = scan(startMain(), R.id.bankcard_button, "general.png");
        assertEquals(2, intent.getIntExtra("type", 0));
        // The bank card answer is passed on as the service's JSON text in word, not parsed into
        // fields.
        assertTrue(intent.getStringExtra("word").contains("\"bank_card_number\":\"扫描助手 123\""));
    }

    @Test
    public void plateWithoutTextTellsTheUser() throws Exception {
        final Activity main = startMain();
        main.findViewById(R.id.license_plate_button).performClick();
        takePicture(main, "blank.png");
        // The toast is the only sign of failure, so the wait ends on it. After that, nothing may
        // have been started.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return "请上传正确的车牌照片".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void businessLicenceGivesItsFields() throws Exception {
        Intent intent = scan(startMain(), R.id.business_license_button, "licence.png");
        assertEquals(4, intent.getIntExtra("type", 0));
        // Licence fields come as a Serializable map of 11 label-to-value entries.
        Map<?, ?> map = (Map<?, ?>) intent.getSerializableExtra("map");
        assertEquals(11, map.size());
        assertEquals("扫描科技", map.get("单位名称"));
        assertEquals("91110000123", map.get("社会信用代码"));
    }

    @Test
    public void withoutNetworkScansWaitForTheTokenThatTheDialogFetches() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tab shows the network error dialog when it starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络错误", shadowOf(dialog).getTitle().toString());

        // Before any token is fetched, a scan tap only shows a toast and opens no camera.
        main.findViewById(R.id.general_basic_button).performClick();
        assertEquals("请先连接网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The network is restored before the positive button is pressed, and that button fetches
        // the token. The next tap must then ask for the camera.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.general_basic_button).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void networkChangeFetchesTheToken() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default Wi-Fi info is kept so that it can be restored below.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = startMain();

        shadowOf(cm).setActiveNetworkInfo(wifi);
        // The connectivity broadcast alone must fetch the token and show the toast, with no dialog
        // tap.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络正常", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.general_basic_button).performClick();
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void closedMainScreenNoLongerHearsNetworkChanges() {
        // Destroying MainActivity must unregister its connectivity receiver.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
    }
}
