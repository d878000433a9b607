/*
 * Sends debug-level messages to the Android log.
 */
package bso.software.call.recorder.google_drive_upload;

import android.util.Log;

public class UT {

    public static void lg(String message) {
        // The fixed "CallRecorder" tag lets logcat filter these lines.
        Log.d("CallRecorder", message);
    }
}
