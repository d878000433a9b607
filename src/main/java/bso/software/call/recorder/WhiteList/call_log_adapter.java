/*
 * Shows call_log entries as list rows inflated from the calllog layout, keeping each row's views
 * in a ViewHolder stored as the view's tag so recycled rows skip the lookups. Each row shows the
 * name, the number, a cut down time text, the duration with " min" added and a letter icon chosen
 * from the call type. Rows drawn by this getView come from calllog, not from the simple_blocklist
 * resource passed to the parent constructor.
 */
package bso.software.call.recorder.WhiteList;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bso.software.call.recorder.R;

import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

public class call_log_adapter  extends ArrayAdapter<call_log> {
	Activity activity;
	ArrayList<call_log> call_log_list;
	
	
	
	 /**
	  * Built once per adapter and shared by every row, rather than drawn again for each getView
	  * call.
	  */
	 TextDrawable outgoingIcon = TextDrawable.builder()
	         .buildRoundRect("O",Color.BLUE, 60);
	 TextDrawable missedIcon = TextDrawable.builder()
	         .buildRoundRect("M",Color.RED, 60);
	 TextDrawable incomingIcon = TextDrawable.builder()
	         .buildRoundRect("I",Color.DKGRAY, 60);
	 TextDrawable drawable;
	private String time_date;

	

	public call_log_adapter(Context context, ArrayList<call_log> c_log) {

		super(context, R.layout.simple_blocklist, c_log);
		// The context is cast to Activity for its layout inflater, so passing any other kind of
		// Context throws ClassCastException here.
		this.activity = (Activity) context;
		this.call_log_list =  c_log;
		

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means a new row must be inflated and its views looked up; otherwise
		// the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.calllog, null);
			

			holder = new ViewHolder();
			

			holder.nameView = convertView.findViewById(R.id.name);
			holder.numberView = convertView.findViewById(R.id.number);
			holder.dateView = convertView.findViewById(R.id.date);
			holder.durationView=convertView.findViewById(R.id.duration);
			holder.iconView=convertView.findViewById(R.id.imageView5);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		
		call_log e = call_log_list.get(position);
		
		holder.nameView.setText(e.getNAME());
		holder.numberView.setText(e.getNUMBER());
		// TIME is Date.toString(), "EEE MMM dd HH:mm:ss zzz yyyy": the day name and everything
		// from the zone on are cut, leaving "MMM dd HH:mm:ss" in any zone.
		time_date=e.getTIME().substring(4, 19);
		holder.dateView.setText(time_date);
		holder.durationView.setText(e.getDURATION()+" min");
		String type=e.getTYPE();
		Log.e("CallRecorderTest", "TYPE: "+type);
		
		// Any type text other than "OUTGOING" or "INCOMING" gets the red "M" icon.
		if(type.equals("OUTGOING")){
			holder.iconView.setImageDrawable(outgoingIcon);
			
		}else if(type.equals("INCOMING")){
			
			holder.iconView.setImageDrawable(incomingIcon);
		}else{
			
			holder.iconView.setImageDrawable(missedIcon);
			
		}


		return convertView;

	}

	
			

	private class ViewHolder {

		TextView nameView, dateView,numberView,durationView,unusedView;
		ImageView iconView;
		
	}

	

}
