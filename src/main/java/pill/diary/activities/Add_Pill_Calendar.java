/*
 * Shows one month as a Sunday-first grid, marks each day that falls inside a record's start and
 * end dates, and lists the pills of a tapped day so one can be opened as a reminder inside the
 * tab. refreshCalendar rebuilds the day list, the title and DayAdapter on every resume, month step
 * and history delete. The marks and the tapped-day list both go through getPillsOn, which reads
 * Add_MarkOn_Calendar's static pillName, starDate and endDate lists by a shared index after
 * getPIDs runs. Child screens start through the parent TabGroup, and back presses go to that
 * parent.
 */
package pill.diary.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import pill.diary.adapters.pillNameAdapter;
import pill.diary.database.Add_MarkOn_Calendar;
import pill.diary.database.Check_Pill_Category;
import pill.diary.database.DateTimeDetailDAO;
import pill.diary.parsers.TabGroup;

/**
 * Second tab: a month grid with the days of every record marked, the pills on record for a tapped
 * date, the way to add a pill, and the history actions.
 */
public class Add_Pill_Calendar extends Activity
{
	/** The tapped date as dd-MM-yyyy; Set_Pill_Reminder takes it as the start date and clears it. */
	public static String dateSelected;
	/** Set when Pill_List is left with its back button; the next resume drops the tapped date. */
	public static boolean flagCheckOn = false;
	/** True while a reminder opened from this calendar is shown; Display_Pill_Reminder clears it. */
	public static boolean flag = false;

	/**
	 * Used for building cells, parsing and labels alike, so every date stored, compared or shown
	 * here must follow this dd-MM-yyyy pattern.
	 */
	private SimpleDateFormat simFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Kept on the 1st of the shown month, so whole-month steps never clamp and refreshCalendar's
	 * clone starts on day 1 when it counts the leading blanks.
	 */
	private Calendar month;
	private ArrayList<String> days;		// dd-MM-yyyy of each grid cell, "" before the 1st
	private GridView gridview;
	private TextView title;
	private ListView pillListNames;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);

		month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		title = (TextView) findViewById(R.id.title);
		gridview = (GridView) findViewById(R.id.gridview);
		pillListNames = (ListView) findViewById(R.id.pillListNames);

		findViewById(R.id.previous).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				month.add(Calendar.MONTH, -1);
				refreshCalendar();
			}
		});
		findViewById(R.id.next).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				month.add(Calendar.MONTH, 1);
				refreshCalendar();
			}
		});
		findViewById(R.id.plusList).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				((TabGroup) getParent()).startChildActivity("Pill_List", new Intent(getParent(), Pill_List.class));
			}
		});
		findViewById(R.id.history).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				openHistoryDialog();
			}
		});

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Leading blank cells hold "", so a tap on one leaves the selection and the list
				// as they are.
				if (days.get(position).length() > 0)
				{
					dateSelected = days.get(position);
					pillListNames.setAdapter(new pillNameAdapter(Add_Pill_Calendar.this, getPillsOn(dateSelected), dateSelected));
				}
			}
		});
		pillListNames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				openReminder((String) parent.getItemAtPosition(position));
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Pill_List sets flagCheckOn from its back button; clearing the tapped date here stops a
		// later reminder from starting on it.
		if (flagCheckOn)
		{
			flagCheckOn = false;
			dateSelected = null;
		}
		// Rebuilt on each resume so records saved or changed on other screens show their marks on
		// return.
		refreshCalendar();
	}

	private void refreshCalendar()
	{
		// Runs before the grid is built, because every cell's mark and the tapped-day list read
		// Add_MarkOn_Calendar's static lists.
		new Add_MarkOn_Calendar(this).getPIDs();
		days = new ArrayList<String>();
		Calendar cal = (Calendar) month.clone();
		// Adds one blank per weekday before the 1st: with the 1st on a Wednesday (DAY_OF_WEEK 4),
		// i runs 1 to 3, giving three blanks, so the 1st lands in the fourth column.
		for (int i = Calendar.SUNDAY; i < cal.get(Calendar.DAY_OF_WEEK); i++)
			days.add("");
		// Adds one dd-MM-yyyy entry for each day, 28 to 31 as the month requires; only the clone
		// moves, so month stays on the 1st.
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++)
		{
			cal.set(Calendar.DAY_OF_MONTH, day);
			days.add(simFormat.format(cal.getTime()));
		}
		title.setText(new Check_Pill_Category(this).getMonthFirstName(simFormat.format(month.getTime()))
				+ " " + month.get(Calendar.YEAR));
		gridview.setAdapter(new DayAdapter());
	}

	// Names of the records whose start..end (both included) covers the date.
	private ArrayList<String> getPillsOn(String date)
	{
		ArrayList<String> names = new ArrayList<String>();
		try
		{
			// Walks the three lists in step, one index per record, and keeps a date with start <=
			// date <= end: a record from the 1st to the 15th lists the 15th, where compareTo
			// against the end is 0, but not the 16th.
			for (int i = 0; i < Add_MarkOn_Calendar.pillName.size(); i++)
			{
				if (simFormat.parse(date).compareTo(simFormat.parse(Add_MarkOn_Calendar.starDate.get(i))) >= 0
						&& simFormat.parse(date).compareTo(simFormat.parse(Add_MarkOn_Calendar.endDate.get(i))) <= 0)
					names.add(Add_MarkOn_Calendar.pillName.get(i));
			}
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return names;
	}

	private void openReminder(String name)
	{
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(this);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		// Columns 0 to 8 are read by position as time, quantity, message, start, end, active days,
		// break days, product ID and category, so the DAO query and these extras must keep the
		// same order.
		Cursor cur = dateTimeDetailDAO.getPIDDetailFromName(name);
		Intent i = new Intent(getParent(), Display_Pill_Reminder.class);
		i.putExtra("FLAG", true);
		i.putExtra("pillName", name);
		i.putExtra("Time", cur.getString(0));
		i.putExtra("quantity", cur.getString(1));
		i.putExtra("message", cur.getString(2));
		i.putExtra("startDate", cur.getString(3));
		i.putExtra("endDate", cur.getString(4));
		i.putExtra("activeDay", cur.getString(5));
		i.putExtra("breakDay", cur.getString(6));
		i.putExtra("productID", cur.getString(7));
		i.putExtra("productCat", cur.getString(8));
		cur.close();
		dateTimeDetailDAO.close();
		flag = true;
		((TabGroup) getParent()).startChildActivity("Display_Pill_Reminder", i);
	}

	private void openHistoryDialog()
	{
		final Dialog dialog = new Dialog(getParent());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.history_actions);
		dialog.show();

		dialog.findViewById(R.id.deleteHistory).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(Add_Pill_Calendar.this);
				dateTimeDetailDAO.createDatabase();
				dateTimeDetailDAO.open();
				// The list is emptied and the grid rebuilt right after the delete, so no mark or
				// name of a removed record stays on screen.
				dateTimeDetailDAO.getDelete();
				dateTimeDetailDAO.close();
				dialog.dismiss();
				pillListNames.setAdapter(null);
				refreshCalendar();
			}
		});
		dialog.findViewById(R.id.exportHistory).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// Started on this activity itself rather than through the TabGroup, so the mail
				// screen is not added to the tab's stack.
				Intent i = new Intent(Add_Pill_Calendar.this, MailActivity.class);
				i.putExtra("FLAG", true);
				startActivity(i);
			}
		});
		dialog.findViewById(R.id.cancelHistory).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		getParent().onBackPressed();
	}

	// One calendar_item per cell: the day of the month, with date_icon shown on days on record.
	private class DayAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return days.size();
		}

		@Override
		public Object getItem(int position)
		{
			return days.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			// Views are recycled, so the text and the icon are both set on every call; otherwise a
			// reused cell could keep another day's mark.
			if (v == null)
				v = LayoutInflater.from(Add_Pill_Calendar.this).inflate(R.layout.calendar_item, null);
			String date = days.get(position);
			((TextView) v.findViewById(R.id.date)).setText(date.length() > 0 ? String.valueOf(Integer.parseInt(date.substring(0, 2))) : "");
			boolean marked = date.length() > 0 && !getPillsOn(date).isEmpty();
			v.findViewById(R.id.date_icon).setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
			return v;
		}
	}
}
