/*
 * Runs one RecorderService through a start command and a stop command. Between them it puts a
 * duration in preferences, as the recorder screen does. It then checks the stored MEDIA_PATH row,
 * where the file lies and how it is named, the self-stop, and how getPath and
 * delete_record_details treat that path.
 */
package bso.software.call.recorder.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import bso.software.call.recorder.Constants;
import bso.software.call.recorder.WhiteList.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecorderServiceTest {

    @Test
    public void startThenStopStoresTheNewFileWithTheSavedDuration() {
        ServiceController<RecorderService> controller = Robolectric.buildService(RecorderService.class,
                new Intent().putExtra("commandtype", 1).putExtra("number", "V_Voice"));
        // Flags 0 and start id 1. One controller keeps a single service instance for both
        // commands.
        RecorderService service = controller.create().startCommand(0, 1).get();
        // apply changes the in-memory preferences at once, so command 2 reads the new value.
        service.getSharedPreferences("prefs", 0).edit()
                .putString(Constants.SF_KEY_VOICERECORD_DURATION, "0:1:05").apply();
        controller.withIntent(new Intent().putExtra("commandtype", 2)).startCommand(0, 2);

        DatabaseHelper databaseHelper = new DatabaseHelper(service);
        assertEquals(1, databaseHelper.getrecordList().size());
        Cursor cursor = databaseHelper.getReadableDatabase().rawQuery(
                "SELECT NAME, NUMBER, DURATION, PATH FROM MEDIA_PATH", null);
        cursor.moveToFirst();
        // NAME and NUMBER both hold the number extra.
        assertEquals("V_Voice", cursor.getString(0));
        assertEquals("V_Voice", cursor.getString(1));
        assertEquals("0:1:05", cursor.getString(2));
        String path = cursor.getString(3);
        cursor.close();
        assertEquals(service.getFilesDir(), new File(path).getParentFile());
        assertTrue(new File(path).getName().startsWith("V_Voice_"));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // getPath is false while the path has a row and true once that row is deleted.
        assertFalse(databaseHelper.getPath(path));
        databaseHelper.delete_record_details(path);
        assertTrue(databaseHelper.getPath(path));
        assertEquals(0, databaseHelper.getrecordList().size());
    }
}
