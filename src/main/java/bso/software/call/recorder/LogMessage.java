/*
 * Writes info-level log lines under the CallRecorder tag.
 */
package bso.software.call.recorder;

import android.util.Log;

public class LogMessage {

    public static void printInfo(String message) {
        Log.i("CallRecorder", message);
    }
}
