/*
 * BaseAdapter for a second row of day cells, labelled from daysInRow2 and styled from the matching
 * dd-MM-yyyy strings in fullDay2. Cells on or before TabDirectActivity.date, or earlier than
 * today, turn white with a green icon on the stored date itself and an open icon elsewhere. Later
 * cells are black on pink.
 */
package pill.diary.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

public class ListViewRow2 extends BaseAdapter{
	Activity activity;
	private ArrayList <String> daysInRow2;
	private LayoutInflater inflater;
	private ArrayList <String> fullDay2;
	SimpleDateFormat  simFormat;

	public ListViewRow2()
	{	
	}	

	/**
	 * Position i of daysInRow2 labels the day whose full date is fullDay2 at position i, so both
	 * lists must be the same length and in the same order.
	 */
	public ListViewRow2(Activity objActivity,ArrayList <String> daysInRow2,ArrayList <String> fullDay2) {
		this.daysInRow2 = daysInRow2;
		activity = objActivity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fullDay2 = fullDay2;
		simFormat = new SimpleDateFormat("dd-MM-yyyy");
	}
	public int getCount() {
		return daysInRow2.size();
	}
	public Object getItem(int position) {
		return daysInRow2.get(position);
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
			// A stored date of length three or less skips the first comparison entirely. The
			// reformatted current date has no time part, so only days strictly before today match
			// the second test; a today cell is pink unless the stored date reaches it.
			if ((TabDirectActivity.date.length()>3 && (simFormat.parse(fullDay2.get(position)).compareTo(simFormat.parse(TabDirectActivity.date))<=0))
					|| 	(simFormat.parse(fullDay2.get(position)).compareTo(simFormat.parse(simFormat.format(Calendar.getInstance().getTime())))<0)) {
				dates.setText(daysInRow2.get(position));
				dates.setTextColor(Color.WHITE);
				if(TabDirectActivity.date.length()>3 && (simFormat.parse(fullDay2.get(position)).compareTo(simFormat.parse(TabDirectActivity.date))==0))	{
					dates.setBackgroundResource(R.drawable.ic_pil_icon_green);
				}	
				else {
					dates.setBackgroundResource(R.drawable.ic_pil_icon_open);
				}
			}
			else {
				dates.setTextColor(Color.BLACK);
				dates.setBackgroundResource(R.drawable.ic_pil_icon_pink);
				dates.setText(daysInRow2.get(position));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return vi;
	}
}
