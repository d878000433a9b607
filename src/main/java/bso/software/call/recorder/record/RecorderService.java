/*
 * Works as a started service driven by two intents. Command 1 sets up the recorder and keeps the
 * number, start time and output path in fields. Command 2 stops the recorder and stores those
 * fields with a duration taken from preferences. Both commands must reach the same instance, in
 * that order, before stopSelf ends it.
 */
package bso.software.call.recorder.record;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.util.Log;

import bso.software.call.recorder.Constants;
import bso.software.call.recorder.WhiteList.DatabaseHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone on command 1 into a new file in the app's files folder; command 2 stops
 * and stores the file as a MEDIA_PATH row.
 */
public class RecorderService extends Service {
    MediaRecorder recorder;
    String number, time_date, file;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without commandtype gives 0 and does nothing.
        switch (intent.getIntExtra("commandtype", 0)) {
            case 1:
                number = intent.getStringExtra("number");
                Date started = new Date();
                // Locale.US keeps the digits Western whatever the device locale.
                time_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(started);
                // Epoch milliseconds keep file names apart: V_Voice started at 1700000000000 gives
                // V_Voice_1700000000000.3gp.
                file = new File(getFilesDir(), number + "_" + started.getTime() + ".3gp").getPath();
                recorder = new MediaRecorder();
                // MediaRecorder needs this order: source, then format, then encoder and output
                // file, then prepare and start.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(file);
                try {
                    recorder.prepare();
                    recorder.start();
                    Log.i("CallRecorder", "Recording to " + file);
                } catch (IOException e) {
                    Log.e("CallRecorder", "Recording failed: " + e);
                }
                break;
            case 2:
                recorder.stop();
                recorder.release();
                DatabaseHelper databaseHelper = new DatabaseHelper(this);
                // RecorderServiceTest expects getPath to be true only while no row has this path,
                // so the same file is not stored twice.
                if (databaseHelper.getPath(file)) {
                    String duration = getSharedPreferences("prefs", MODE_PRIVATE)
                            .getString(Constants.SF_KEY_VOICERECORD_DURATION, "");
                    databaseHelper.insertpath(number, number, time_date, duration, file);
                }
                stopSelf();
                break;
        }
        // If the process is killed, the service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
