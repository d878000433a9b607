/*
 * Runs Call_log_activity against CallLogProvider, registered before each test, so the rows added
 * with addCall are what the screen lists. The tests cover row order and row text, and the tap that
 * adds a number to the white list and hands over to MainActivity. They also cover the permission
 * flow: a cancelled answer, a denial with and without a rationale due, and the rationale's OK
 * asking again. One test changes the default time zone, which tearDown puts back.
 */
package bso.software.call.recorder.WhiteList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bso.software.call.recorder.MainActivity;
import bso.software.call.recorder.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class Call_log_activityTest {
    /**
     * Captured when the test instance is made, before any test changes the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        // A new provider for each test, so its table starts empty.
        Robolectric.buildContentProvider(CallLogProvider.class).create(CallLog.AUTHORITY);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * date is in epoch milliseconds and seconds is the call length, the units the call log stores.
     */
    private static void addCall(String name, String number, int type, long date, int seconds) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, seconds);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private static Call_log_activity grantedScreen() {
        // Granting first lets the screen read the log at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        return Robolectric.buildActivity(Call_log_activity.class).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsCallsNewestFirstWithMinutesAndTypeInAnyZone() {
        // The expected date is also formatted in the default zone, so the check passes only if the
        // screen uses the default zone as well, whichever it is.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // These are added out of order. They must list as 5551002 (newest), then Carol (one hour
        // older), then Alice (two hours older).
        long newest = 1_700_000_000_000L;
        addCall("Alice", "5551001", CallLog.Calls.INCOMING_TYPE, newest - 7_200_000, 95);
        // With no cached name, the name field falls back to the number.
        addCall(null, "5551002", CallLog.Calls.OUTGOING_TYPE, newest, 150);
        addCall("Carol", "5551003", CallLog.Calls.MISSED_TYPE, newest - 3_600_000, 0);
        Call_log_activity activity = grantedScreen();
        ListView lv = activity.findViewById(android.R.id.list);
        call_log_adapter adapter = (call_log_adapter) lv.getAdapter();
        assertEquals(3, adapter.getCount());

        View first = adapter.getView(0, null, lv);
        assertEquals("5551002", text(first, R.id.name));
        assertEquals("5551002", text(first, R.id.number));
        assertEquals(new SimpleDateFormat("MMM dd HH:mm:ss", Locale.US).format(new Date(newest)),
                text(first, R.id.date));
        // 150 seconds / 60 = 2.5, shown as 2.5 min.
        assertEquals("2.5 min", text(first, R.id.duration));
        // assertSame checks the exact drawable the adapter keeps for each call type.
        assertSame(adapter.outgoingIcon, ((ImageView) first.findViewById(R.id.imageView5)).getDrawable());

        View second = adapter.getView(1, null, lv);
        assertEquals("Carol", text(second, R.id.name));
        assertSame(adapter.missedIcon, ((ImageView) second.findViewById(R.id.imageView5)).getDrawable());

        View third = adapter.getView(2, null, lv);
        // 95 / 60 = 1.5833..., shown to two decimals as 1.58 min.
        assertEquals("1.58 min", text(third, R.id.duration));
        assertSame(adapter.incomingIcon, ((ImageView) third.findViewById(R.id.imageView5)).getDrawable());

        // The up item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapStoresNumberAndOpensMainActivityShowingIt() {
        addCall("Alice", "5551001", CallLog.Calls.INCOMING_TYPE, 1_700_000_000_000L, 60);
        Call_log_activity activity = grantedScreen();
        ListView lv = activity.findViewById(android.R.id.list);
        // Clicks row 0 the way the list does, with position 0 and id 0.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the started intent. Its onResume reads the white list, which must now hold
        // the tapped number.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView whiteList = main.findViewById(R.id.white_list);
        assertEquals(1, whiteList.getAdapter().getCount());
        assertEquals("5551001", text(whiteList.getAdapter().getView(0, null, whiteList), R.id.txt1));
    }

    // Answers the pending permission request as the system does, through the activity's result.
    private static void deny(Call_log_activity activity, String[] permissions) {
        // Builds the answer a denied request returns: the names asked for, each with
        // PERMISSION_DENIED.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        // The request is queued as a started activity, and returning its result reaches the
        // activity's permission callback.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, answer);
    }

    @Test
    public void cancelIsIgnoredAndDenialShowsRationaleOnlyWhenDueAndItsOkAsksAgain() {
        // Nothing is granted, so building the screen requests READ_CALL_LOG.
        Call_log_activity activity = Robolectric.buildActivity(Call_log_activity.class).setup().get();
        String[] permissions = {Manifest.permission.READ_CALL_LOG};
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A cancelled request answers with no data, so both arrays are empty.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // No dialog follows a cancelled request.
        assertNull(ShadowDialog.getLatestDialog());

        // With no rationale due, a denial is taken quietly.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], false);
        deny(activity, permissions);
        assertNull(ShadowDialog.getLatestDialog());
        // deny took the first request off the queue, so null here means no second request was
        // made.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        // A fresh screen, whose own first request deny then answers.
        activity = Robolectric.buildActivity(Call_log_activity.class).setup().get();
        deny(activity, permissions);
        // With a rationale due, the denial shows an explanation dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK asks again, and idle runs whatever the click posted to the main looper before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The new request is both recorded and queued as a started activity.
        assertEquals(permissions[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
