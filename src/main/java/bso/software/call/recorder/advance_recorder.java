package bso.software.call.recorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import bso.software.call.recorder.google_drive_upload.UT;
import bso.software.call.recorder.record.RecorderService;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Screen for a plain voice recording. Tapping the switcher starts or stops RecorderService and
 * shows the elapsed time.
 */
public class advance_recorder extends AppCompatActivity {
    SharedPreferences preferences;
    private ImageView imageView;
    private AdView mAdView;
    ViewSwitcher switcher;
    TextView time;
    long starttime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedtime = 0L;
    int step = 1;
    int secs = 0;
    int mins = 0;
    int hrs = 0;
    int milliseconds = 0;
    boolean recording = false;
    Handler handler = new Handler();
    public Runnable updateTimer = new Runnable() {
        public void run() {
            // Elapsed time is measured on the uptime clock from starttime. timeSwapBuff holds the
            // total folded in at a stop; each new start resets it, so every recording counts
            // from zero.
            timeInMilliseconds = SystemClock.uptimeMillis() - starttime;
            updatedtime = timeSwapBuff + timeInMilliseconds;
            secs = (int) (updatedtime / 1000);
            // Example: updatedtime 3,725,000 ms gives hrs 1, mins 62 % 60 = 2 and secs 3725 % 60 =
            // 5, shown as "1:2:05". Hours wrap after 24.
            hrs = (int) ((updatedtime/ (1000*60*60)) % 24);
            mins = secs / 60 % 60;
            secs = secs % 60;
            milliseconds = (int) (updatedtime % 1000);
            time.setText(""+hrs+":" + mins + ":"
                    + String.format("%02d", secs));
            // Reposts itself with no delay, so it keeps running until the stop branch or
            // onDestroy calls removeCallbacks.
            handler.postDelayed(this, 0);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_recorder);
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Voice Record");

        //ad
        imageView = findViewById(R.id.imageView10);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        if (ConnectionUtils.isConnectingToInternet(this)) {
            new DownloadImageTask(imageView)
                    .execute("http://apps.vendor.example/Recorder_ad/re3.png");
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ConnectionUtils.isConnectingToInternet(advance_recorder.this)) {
                    MyIO.openLink(advance_recorder.this);
                }
            }
        });

        setSupportActionBar(toolbar);
        preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        time = findViewById(R.id.textView5);
        findViewById(R.id.switcher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher = (ViewSwitcher) v;
                // Child 0 is the idle view and child 1 is the recording view. The displayed child
                // alone decides whether this tap starts or stops.
                if (switcher.getDisplayedChild() == 0) {
                    startAudioRecording(advance_recorder.this, "V_Voice");
                    // The timer is measured from here, just after the start command is sent.
                    starttime = SystemClock.uptimeMillis();
                    timeSwapBuff = 0L;
                    handler.postDelayed(updateTimer, 0);
                    switcher.showNext();
                    recording = true;
                } else {
                    recording = false;
                    // Folds the last computed session time into the total before the timer is
                    // removed.
                    timeSwapBuff += timeInMilliseconds;
                    handler.removeCallbacks(updateTimer);
                    final Dialog dialog = new Dialog(advance_recorder.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog);
                    Button btn = dialog.findViewById(R.id.button);
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override

                        public void onClick(View v) {
                            // Runs only when the dialog button is pressed, after the duration
                            // below has been stored, so the stored value is the final time and not
                            // the reset one.
                            time.setText("00:00:00");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    switcher.showPrevious();
                    // Stores the text currently shown, formatted as H:M:SS.
                    preferences.edit().putString(Constants.SF_KEY_VOICERECORD_DURATION, time.getText().toString()).apply();
                    // The label is only logged by stopCallRecord and is not sent to the service.
                    stopCallRecord(advance_recorder.this, "V_Voice");
                }
            }
        });

        //ad
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = findViewById(R.id.ad_view);

        // Initialize a Request for testing our ad banner, than it's should contain TestDevice as emulator.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        // Load the ad banner
        mAdView.loadAd(adRequest);
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.BSO:
                MyIO.openLink(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the screen closes while recording, the timer is removed, the shown duration is saved
        // and the service is told to stop.
        if(recording) {
            handler.removeCallbacks(updateTimer);
            preferences.edit().putString(Constants.SF_KEY_VOICERECORD_DURATION, time.getText().toString()).apply();
            stopCallRecord(this, "Voice");
        }
        /** Called before the activity is destroyed. */
        // Destroy the AdView.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Sends command 2 (stop) to RecorderService. number only appears in the log.
     */
    private void stopCallRecord (Context context, String number){
        Intent intent = new Intent(context, RecorderService.class);
        Log.e("DEVTEST", "PH:" + number);
        // 2 = stop recording
        intent.putExtra("commandtype", 2);
        context.startService(intent);
    }

    /**
     * Sends command 1 (start) together with the label as the "number" extra.
     */
    private void startAudioRecording(Context context, String number) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra("number", number);
        // 1 = start recording
        intent.putExtra("commandtype", 1);
        context.startService(intent);

    }

    @Override
    public void onResume() {
        /** Called just before the activity enters the foreground. */
        // Resume the AdView.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        UT.lg("FRAGMENT 1> resume");
    }


    @Override
    public void onPause() {
        /** Called just before the activity leaves the foreground. */
        // Pause the AdView.
        if (mAdView != null) {
            // The ad is paused before super.onPause. In onResume it is resumed after
            // super.onResume.
            mAdView.pause();
        }
        super.onPause();
    }
}
