/*
 * Drives advance_recorder by clicking its ViewSwitcher. It checks the RecorderService commands the
 * screen starts, the time it shows and the duration it saves. ShadowSystemClock moves time
 * forward, and the timer is run one main looper task at a time. The last test covers the banner,
 * the BSO menu item and up.
 */
package bso.software.call.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import bso.software.call.recorder.record.RecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class advance_recorderTest {

    /**
     * Takes the next started service and fails unless it is RecorderService.
     */
    private static Intent nextService(advance_recorder activity) {
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(RecorderService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Reads the same file and key that RecorderService reads on stop. Null when nothing was saved.
     */
    private static String savedDuration(advance_recorder activity) {
        return activity.getSharedPreferences("prefs", 0).getString(Constants.SF_KEY_VOICERECORD_DURATION, null);
    }

    @Test
    public void tapsStartThenStopRecordingAndSaveTheShownTime() {
        advance_recorder activity = Robolectric.buildActivity(advance_recorder.class).setup().get();
        ViewSwitcher switcher = activity.findViewById(R.id.switcher);
        TextView time = activity.findViewById(R.id.textView5);

        switcher.performClick();
        Intent start = nextService(activity);
        assertEquals(1, start.getIntExtra("commandtype", 0));
        // The number extra is V_Voice, which RecorderService uses for the file name and both name
        // columns.
        assertEquals("V_Voice", start.getStringExtra("number"));
        // The switcher shows child 1 while recording and child 0 when idle.
        assertEquals(1, switcher.getDisplayedChild());
        // The timer reposts itself at once, so it is run one step at a time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        shadowOf(Looper.getMainLooper()).runOneTask();
        // 65 seconds show as 0:1:05: hours and minutes unpadded, seconds to two digits.
        assertEquals("0:1:05", time.getText().toString());

        switcher.performClick();
        // One click on stop shows a dialog, saves the shown time and sends command 2.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("0:1:05", savedDuration(activity));
        assertEquals(2, nextService(activity).getIntExtra("commandtype", 0));
        assertEquals(0, switcher.getDisplayedChild());

        dialog.findViewById(R.id.button).performClick();
        assertFalse(dialog.isShowing());
        // The dialog's button closes it and resets the text to 00:00:00, a different pattern from
        // the running one.
        assertEquals("00:00:00", time.getText().toString());

        // A second recording counts from zero.
        shadowOf(Looper.getMainLooper()).idle();
        switcher.performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).runOneTask();
        switcher.performClick();
        // 0:0:02 rather than 0:1:07 shows that the timer's start was reset.
        assertEquals("0:0:02", savedDuration(activity));
    }

    @Test
    public void closingWhileRecordingSavesTheTimeAndStops() {
        // Keeping the controller lets the test destroy the activity later.
        ActivityController<advance_recorder> controller = Robolectric.buildActivity(advance_recorder.class).setup();
        advance_recorder activity = controller.get();
        activity.findViewById(R.id.switcher).performClick();
        nextService(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        shadowOf(Looper.getMainLooper()).runOneTask();

        // Destroy alone: pause and stop would idle the main looper, where the timer reposts at once.
        controller.destroy();
        // Destroying removes the timer callback, so nothing ticks after the screen is gone.
        assertFalse(activity.handler.hasCallbacks(activity.updateTimer));
        assertEquals("0:0:03", savedDuration(activity));
        // Destroying also saves the time reached and stops the service.
        assertEquals(2, nextService(activity).getIntExtra("commandtype", 0));
    }

    @Test
    public void bannerAndMenuOpenTheMakersPageAndUpCloses() {
        advance_recorder activity = Robolectric.buildActivity(advance_recorder.class).setup().get();
        // The banner image opens the maker's page through MyIO.openLink.
        activity.findViewById(R.id.imageView10).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, banner.getAction());
        assertEquals("http://apps.vendor.example", banner.getDataString());

        shadowOf(activity).clickMenuItem(R.id.BSO);
        // filterEquals compares action and data but ignores extras, so this shows the menu item
        // opened the same page.
        assertTrue(banner.filterEquals(shadowOf(activity).getNextStartedActivity()));

        // Up finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
