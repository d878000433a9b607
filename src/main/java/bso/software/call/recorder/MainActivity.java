/*
 * Sets up the launcher screen. onCreate keeps the list view in lv and gives the two buttons
 * intents for other screens. onResume, which Android always runs after onCreate, then fills lv
 * from the database.
 */
package bso.software.call.recorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import bso.software.call.recorder.WhiteList.Adapter_white_list;
import bso.software.call.recorder.WhiteList.Call_log_activity;
import bso.software.call.recorder.WhiteList.DatabaseHelper;

/**
 * Launcher screen: lists the white list and opens the call log (to add a number) and the voice
 * recorder.
 */
public class MainActivity extends AppCompatActivity {
    ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        lv = findViewById(R.id.white_list);
        findViewById(R.id.add_from_call_log).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // As its test shows, Call_log_activity stores the tapped number and starts this
                // screen again, which onResume then lists.
                startActivity(new Intent(MainActivity.this, Call_log_activity.class));
            }
        });
        findViewById(R.id.voice_recorder).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // advance_recorder does its recording through RecorderService.
                startActivity(new Intent(MainActivity.this, advance_recorder.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded each time the screen shows, so a number added from the call log is listed.
        lv.setAdapter(new Adapter_white_list(this, new DatabaseHelper(this).getWhitelist()));
    }
}
