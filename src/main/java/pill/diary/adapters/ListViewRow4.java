/*
 * Adapter for a row of calendar day cells whose styling mode is fixed once, in the constructor,
 * from the database. When the stored category is Mini-Pill or the pill name is Qlaira or Zoely,
 * cells follow the stored-date and today comparison with green, open and pink icons. Otherwise
 * only today matters: past days get a break icon and the rest are grey.
 */
package pill.diary.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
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
import pill.diary.database.DateTimeDetailDAO;

public class ListViewRow4 extends BaseAdapter{
	Activity activity;
	private ArrayList <String> daysInRow4;
	private LayoutInflater inflater;
	private ArrayList <String> fullDay4;
	SimpleDateFormat  simFormat;
	private String category;
	private String pillName;
	/**
	 * Set in the constructor and never recomputed, so a pill change in the database shows only
	 * after a new adapter is built.
	 */
	private boolean flagColor = false;

	public ListViewRow4()
	{	
	}	

	public ListViewRow4(Activity objActivity,ArrayList <String> daysInRow4,ArrayList <String> fullDay4) {
		this.daysInRow4 = daysInRow4;
		activity = objActivity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fullDay4 = fullDay4;
		simFormat = new SimpleDateFormat("dd-MM-yyyy");
		// This runs two separate database lookups. With no rows, both return an empty string,
		// which matches none of the names, so flagColor ends up false.
		if (getCategory().equalsIgnoreCase("Mini-Pill")||getPillName().equalsIgnoreCase("Qlaira")
				||getPillName().equalsIgnoreCase("Zoely"))
			flagColor=true;
		else
			flagColor=false;
	}
	public int getCount() {
		return daysInRow4.size();
	}
	public Object getItem(int position) {
		return daysInRow4.get(position);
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
		if(flagColor==true)
		{
			try
			{
				if ((TabDirectActivity.date.length()>3 && (simFormat.parse(fullDay4.get(position)).compareTo(simFormat.parse(TabDirectActivity.date))<=0))
						|| (simFormat.parse(fullDay4.get(position)).compareTo(simFormat.parse(simFormat.format(Calendar.getInstance().getTime())))<0)){
					dates.setText(daysInRow4.get(position));
					dates.setTextColor(Color.WHITE);
					if(TabDirectActivity.date.length()>3 && (simFormat.parse(fullDay4.get(position)).compareTo(simFormat.parse(TabDirectActivity.date))==0)){
						dates.setBackgroundResource(R.drawable.ic_pil_icon_green);
					}
					else 
					{
						dates.setBackgroundResource(R.drawable.ic_pil_icon_open);

					}				
				}		
				else{							
					dates.setTextColor(Color.BLACK);
					dates.setBackgroundResource(R.drawable.ic_pil_icon_pink);
					dates.setText(daysInRow4.get(position));						
				}		

			}
			catch(ParseException e){
				e.printStackTrace();
			}

		}
		else
		{

			try
			{
				// The stored date is ignored here. Only days strictly before today, with the time
				// dropped by formatting and reparsing, get white text on the break icon; today and
				// later days are black on grey.
				if (simFormat.parse(fullDay4.get(position)).compareTo(simFormat.parse(simFormat.format(Calendar.getInstance().getTime())))<0)
				{
					dates.setText(daysInRow4.get(position));
					dates.setTextColor(Color.WHITE);
					dates.setBackgroundResource(R.drawable.pill_break);
				}
				else
				{
					dates.setTextColor(Color.BLACK);
					dates.setBackgroundResource(R.drawable.ic_pil_icon_grey);
					dates.setText(daysInRow4.get(position));
				}

			}
			catch(ParseException e)
			{
				e.printStackTrace();
			}


		}
		return vi;
	}


	/**
	 * Passes the row count from getPID as the argument to getCategory, so with 3 rows it reads the
	 * category for 3, taking column 0 of the returned cursor. It also stores the result in the
	 * category field; the empty case returns "" without touching that field.
	 */
	private String getCategory() {
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(activity);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor curName=dateTimeDetailDAO.getPID();
		int noOfPills = curName.getCount();
		if (noOfPills == 0) {
			curName.close();
			dateTimeDetailDAO.close();
			return "";
		}
		else
		{				
			curName.close();			
			curName=dateTimeDetailDAO.getCategory(noOfPills);
			category = curName.getString(0);
			curName.close();
			dateTimeDetailDAO.close();
		}
		return category;
	}

	/**
	 * Mirrors getCategory but calls getPillNameFromID with the row count, storing column 0 of the
	 * result in pillName.
	 */
	private String getPillName() {
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(activity);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor curName=dateTimeDetailDAO.getPID();
		int noOfPills = curName.getCount();
		if (noOfPills == 0) {
			curName.close();
			dateTimeDetailDAO.close();
			return "";
		}
		else
		{				
			curName.close();
			curName=dateTimeDetailDAO.getPillNameFromID(noOfPills);
			pillName = curName.getString(0);
			curName.close();
			dateTimeDetailDAO.close();
		}
		return pillName;
	}

}
