/*
 * Adapter that renders one row of calendar day cells. It shows the labels in daysInRow1 and styles
 * each cell by comparing its full date in fullDay1 with TabDirectActivity.date and with today.
 * Days up to the stored date, or before today, get white text, on a green icon if the day is
 * exactly the stored date and an open icon otherwise. All other days get black text on a pink
 * icon.
 */
package pill.diary.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import pill.diary.activities.R;
import pill.diary.activities.TabDirectActivity;

public class ListViewRow1 extends BaseAdapter {
	Activity activity;
	private ArrayList<String> daysInRow1;
	private LayoutInflater inflater;
	private ArrayList<String> fullDay1;
	private SimpleDateFormat simFormat;

	/**
	 * daysInRow1 and fullDay1 are parallel lists: index i in both refers to the same day, and
	 * fullDay1 entries must parse as dd-MM-yyyy.
	 */
	public ListViewRow1(Activity objActivity, ArrayList<String> daysInRow1, ArrayList<String> fullDay1) {
		this.daysInRow1 = daysInRow1;
		activity = objActivity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fullDay1 = fullDay1;
		simFormat = new SimpleDateFormat("dd-MM-yyyy");
		Log.i("Inside ListVIew 1", "Inside GetView " + TabDirectActivity.date);
	}

	public ListViewRow1() {
	}

	public int getCount() {
		return daysInRow1.size();
	}

	public Object getItem(int position) {
		return daysInRow1.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.tone_item_list, null);
		}


		TextView dates = (TextView) vi.findViewById(R.id.date_txt);
		try {


			// The length check short-circuits, so a stored date of three or fewer characters is
			// never parsed. Today is formatted and reparsed to drop the time of day. As a result
			// today's cell compares equal rather than less and stays pink, unless it falls on or
			// before the stored date.
			if ((TabDirectActivity.date.length() > 3 && (simFormat.parse(fullDay1.get(position)).compareTo(simFormat.parse(TabDirectActivity.date))<=0))
					|| (simFormat.parse(fullDay1.get(position)).compareTo(simFormat.parse(simFormat.format(Calendar.getInstance().getTime())))<0)) {
				dates.setText(daysInRow1.get(position));
				dates.setTextColor(Color.WHITE);
				if (TabDirectActivity.date.length() > 3 && (simFormat.parse(fullDay1.get(position)).compareTo(simFormat.parse(TabDirectActivity.date))==0))
					dates.setBackgroundResource(R.drawable.ic_pil_icon_green);
				else
					dates.setBackgroundResource(R.drawable.ic_pil_icon_open);
				Log.i("Inside ListVIew 1", "Inside IF " + TabDirectActivity.date);


			} else {
				Log.i("Inside ListVIew 1", "Inside GetView " + TabDirectActivity.date);
				dates.setTextColor(Color.BLACK);
				dates.setBackgroundResource(R.drawable.ic_pil_icon_pink);
				dates.setText(daysInRow1.get(position));

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return vi;
	}
}
