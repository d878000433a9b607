/*
 * Shows each recordlist entry as a row with its name, a red rounded "W" badge and a delete button.
 * Pressing the button deletes the rows of the "recordlist" table whose name column equals the
 * entry's name, then drops the entry from the list and refreshes the view. The list given to the
 * constructor is the same one handed to ArrayAdapter, so removing from it changes what the adapter
 * shows.
 */
package bso.software.call.recorder.WhiteList;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bso.software.call.recorder.R;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

public class Adapter_white_list extends ArrayAdapter<recordlist> {
    Activity activity;
    ArrayList<recordlist> whiteList;
    DatabaseHelper dbHelper;
    SQLiteDatabase mDb;

    public Adapter_white_list(Context context, ArrayList<recordlist> entries) {
        super(context, R.layout.simple_blocklist, entries);
        // The context must be an Activity, or this cast throws ClassCastException; the activity
        // supplies the inflater used in getView.
        activity = (Activity) context;
        whiteList = entries;
        dbHelper = new DatabaseHelper(context);
    }

    TextView nameView, subtitleView;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        holder h;
        // A row is inflated only when no recycled view is offered; the holder kept in the view's
        // tag lets recycled rows skip the findViewById lookups.
        if (convertView == null) {

            LayoutInflater inflater = activity.getLayoutInflater();
            h = new holder();

            v = inflater.inflate(R.layout.simple_blocklist, null);

            h.nameView = v.findViewById(R.id.txt1);
            h.icon = v.findViewById(R.id.imageView4);
            h.imageButton = v.findViewById(R.id.imageButton2);
            // The badge is the same for every row, so it is set once when the row is inflated and
            // kept when the row is reused.
            TextDrawable drawable = TextDrawable.builder()
                    .buildRoundRect("W", Color.RED, 60);
            h.icon.setImageDrawable(drawable);
            v.setTag(h);

        } else {
            h = (holder) v.getTag();
        }
        final recordlist e = whiteList.get(position);

        h.nameView.setText(e.getName());
        // The listener is set again on every bind so that it captures the entry now at this
        // position, not the one from the row's earlier use.
        h.imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDb = dbHelper.getWritableDatabase();
                // Every table row with this name is deleted, while only one list entry is removed
                // below.
                mDb.delete("recordlist", "name=?", new String[]{e.getName()});
                mDb.close();
                // This calls the overridden remove, which also notifies the adapter.
                remove(whiteList.get(position));
                notifyDataSetChanged();
            }
        });


        return v;

    }

    @Override
    public void remove(recordlist object) {
        // whiteList is the list given to super, so removing from it changes what the adapter
        // shows.
        whiteList.remove(object);
        notifyDataSetChanged();
    }

    private static class holder {
        TextView nameView;
        ImageButton imageButton;
        ImageView icon;
    }

}
