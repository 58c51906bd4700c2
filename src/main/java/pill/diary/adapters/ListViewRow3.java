/*
 * Adapter for a third row of day cells. It shows daysInRow3 labels and colours each cell from its
 * fullDay3 date, compared against TabDirectActivity.date and today. Days on or before the stored
 * date, or in the past, get white text with a green icon on the stored date and an open icon
 * otherwise. The remaining days get black text on a pink icon.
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

public class ListViewRow3 extends BaseAdapter{
	Activity activity;
	private ArrayList <String> daysInRow3;
	private LayoutInflater inflater;
	private ArrayList <String> fullDay3;
	SimpleDateFormat  simFormat;

	public ListViewRow3()
	{	
	}	
	/**
	 * The two lists are read by the same position in getView, so fullDay3 must hold a dd-MM-yyyy
	 * date for every label in daysInRow3.
	 */
	public ListViewRow3(Activity objActivity,ArrayList <String> daysInRow3,ArrayList <String> fullDay3) {
		this.daysInRow3 = daysInRow3;
		activity = objActivity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fullDay3 = fullDay3;
		simFormat = new SimpleDateFormat("dd-MM-yyyy");
	}
	public int getCount() {
		return daysInRow3.size();
	}
	public Object getItem(int position) {
		return daysInRow3.get(position);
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
		try{
			// Length above three is required before TabDirectActivity.date is parsed. Formatting
			// and reparsing the current time yields today at midnight, so a cell for today is not
			// "before today" and shows pink unless covered by the stored date.
			if ((TabDirectActivity.date.length()>3 && (simFormat.parse(fullDay3.get(position)).compareTo(simFormat.parse(TabDirectActivity.date))<=0))
					|| (simFormat.parse(fullDay3.get(position)).compareTo(simFormat.parse(simFormat.format(Calendar.getInstance().getTime())))<0)){
				dates.setText(daysInRow3.get(position));
				dates.setTextColor(Color.WHITE);
				if(TabDirectActivity.date.length()>3 && (simFormat.parse(fullDay3.get(position)).compareTo(simFormat.parse(TabDirectActivity.date))==0)) {
					dates.setBackgroundResource(R.drawable.ic_pil_icon_green);
				}
				else {
					dates.setBackgroundResource(R.drawable.ic_pil_icon_open);
				}				
			}
			else{		
				dates.setTextColor(Color.BLACK);
				dates.setBackgroundResource(R.drawable.ic_pil_icon_pink);
				dates.setText(daysInRow3.get(position));

			}
		}catch(ParseException e)
		{
			e.printStackTrace();
		}
		return vi;
	}
}
