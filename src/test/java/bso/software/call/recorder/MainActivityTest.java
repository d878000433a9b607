/*
 * Fills the white list table through DatabaseHelper before building MainActivity. It then checks
 * the rows, the two buttons' intents and a row's delete button. Robolectric gives each test a
 * fresh application and data folder, so rows do not carry over between tests.
 */
package bso.software.call.recorder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bso.software.call.recorder.WhiteList.Call_log_activity;
import bso.software.call.recorder.WhiteList.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity startWith(String... numbers) {
        DatabaseHelper databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (String number : numbers) {
            databaseHelper.insert_to_white_list(number, "");
        }
        // setup runs create, start and resume, so onResume has already listed the rows inserted
        // above.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsWhiteListAndOpensCallLogAndRecorder() {
        MainActivity activity = startWith("5551001", "5551002");
        ListView lv = activity.findViewById(R.id.white_list);
        assertEquals(2, lv.getAdapter().getCount());
        // Rows keep insertion order, so index 1 holds the second number.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("5551002", ((TextView) row.findViewById(R.id.txt1)).getText().toString());

        activity.findViewById(R.id.add_from_call_log).performClick();
        assertEquals(Call_log_activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.voice_recorder).performClick();
        assertEquals(advance_recorder.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowButtonDeletesItsEntryFromListAndTable() {
        MainActivity activity = startWith("5551001", "5551002");
        ListView lv = activity.findViewById(R.id.white_list);
        // This button belongs to row 0, the first number, and is expected to remove it from both
        // the adapter and the table.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.imageButton2).performClick();

        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("5551002", new DatabaseHelper(activity).getCommaSeparatedWhiteList());
    }
}
