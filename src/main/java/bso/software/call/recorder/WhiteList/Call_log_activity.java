/*
 * Lists the device call log, newest first, and adds the number of a tapped row to the white list
 * through DatabaseHelper, then returns to MainActivity. On API 23 and above, READ_CALL_LOG is
 * checked first, and the log is loaded either at once in onCreate or later in
 * onRequestPermissionsResult when the grant arrives. get_call_log fills call_logs_list and
 * listView then wraps it in an adapter, so the two must run in that order. After a denial, a new
 * request is made only through the rationale dialog.
 */
package bso.software.call.recorder.WhiteList;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bso.software.call.recorder.MainActivity;
import bso.software.call.recorder.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public class Call_log_activity extends AppCompatActivity {

    ListView lv;
    ArrayList<call_log> call_logs_list;
    call_log_adapter call_log_adapter;
    private DecimalFormat df;
    private String strOrder;
    /**
     * The request code links the permission request to its result in onRequestPermissionsResult.
     */
    private int REQUEST_CALL_LOG = 123;
    Context context;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calllist);
        getSupportActionBar().setTitle("Call Log");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        lv = findViewById(android.R.id.list);


        // Durations keep at most two decimals with no grouping; for example, 2.5 minutes shows as
        // "2.5" and 1.0 shows as "1".
        df = new DecimalFormat("###.##");
        strOrder = android.provider.CallLog.Calls.DATE + " DESC";

        // Below API 23 the permission is granted at install time, so the log is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CALL_LOG},
                        REQUEST_CALL_LOG);
            } else {
                get_call_log(strOrder, df);
                listView();
            }
        } else {
            get_call_log(strOrder, df);
            listView();
        }


        // The listener is set even without permission; with no adapter, the list has no rows to
        // tap.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number is read from the row's displayed text, not from call_logs_list.
                TextView numtext = view.findViewById(R.id.number);
                DatabaseHelper databaseHelper = new DatabaseHelper(context);
                databaseHelper.insert_to_white_list(numtext.getText().toString(), "");
                // This screen is finished and MainActivity is started anew, so the new entry is
                // seen there.
                finish();
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
            }
        });


    }


    public void listView() {
        // An adapter is built only once get_call_log has created the list; an empty list still
        // gets one and shows no rows.
        if (call_logs_list != null && call_logs_list.size() >= 0) {
            call_log_adapter = new call_log_adapter(context, call_logs_list);
            lv.setAdapter(call_log_adapter);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.e("DEVTEST", "NAV BTN CLICK");
                onSupportNavigateUp();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The Up arrow enabled in onCreate is handled by closing this screen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //call log

    public void get_call_log(String strOrder, DecimalFormat df) {
        int dircode;
        String dir, callDuration, callDate, callType, displayName, phNumber;
        double dur;
        // A null projection returns every column, sorted by the given order string.
        Cursor managedCursor = managedQuery(android.provider.CallLog.Calls.CONTENT_URI, null,
                null, null, strOrder);
        // The list is created anew on each call, so a second load replaces the entries instead of
        // appending to them.
        call_logs_list = new ArrayList<>();
        int name = managedCursor.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME);
        int number = managedCursor.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(android.provider.CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(android.provider.CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(android.provider.CallLog.Calls.DURATION);
        Log.i("DEV", "1");


        while (managedCursor.moveToNext()) {
            Log.i("DEV", "2");
            phNumber = managedCursor.getString(number);
            // CACHED_NAME is null when the number has no matching contact; the number is then
            // shown as the name.
            if(managedCursor.getString(name) != null) {
                displayName = managedCursor.getString(name);
            }
            else{
                displayName = phNumber;
            }

            callType = managedCursor.getString(type);
            callDate = managedCursor.getString(date);
            // DATE holds milliseconds since the epoch; toString renders it in the device's local
            // time zone.
            Date callDayTime = new Date(Long.valueOf(callDate));
            callDuration = managedCursor.getString(duration);
            // DURATION is in seconds and becomes minutes here; for example, 150 seconds gives 2.5,
            // formatted as "2.5".
            dur = Double.parseDouble(callDuration);
            dur = dur / 60;
            dircode = Integer.parseInt(callType);


            // Only outgoing and incoming keep their own label; any other type code is shown as
            // "MISSED".
            switch (dircode) {
                case android.provider.CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;

                case android.provider.CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;

                default:
                    dir = "MISSED";
                    break;
            }
            Log.e("DEV", "3");
            Log.i("DEV", displayName + " Number:" + phNumber + "Type:" + dir + "Date:" + callDayTime + "duration:" + df.format(dur));
            call_log c = new call_log(displayName, phNumber, callDayTime.toString(), dir, df.format(dur));
            call_logs_list.add(c);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == REQUEST_CALL_LOG && grantResults.length > 0) {
            // Only one permission is requested, so only the first result is checked. An
            // interrupted request delivers empty arrays and is ignored.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                get_call_log(strOrder, df);
                listView();

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // The dialog appears only when the system advises a rationale; otherwise nothing
                // more happens and the list stays empty.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CALL_LOG)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setMessage("This permission is important to Call Log.")
                            .setTitle("Important permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Pressing OK asks again with the same request code, so the answer
                            // returns to this method.
                            ActivityCompat.requestPermissions(Call_log_activity.this,
                                    new String[]{Manifest.permission.READ_CALL_LOG},
                                    REQUEST_CALL_LOG);
                        }
                    });
                    builder.create().show();
                }
            }
        }
    }
}
