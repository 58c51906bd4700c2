/*
 * Picks one of three layouts on every resume from the category Check_Pill_Category gives for the
 * latest record, then fills it. For a patch or ring, showPatchOrRing writes seven values from
 * Patch_Reminder_Calendar into text views in the order of PATCH_VIEWS or RING_VIEWS. For any other
 * category, showPack lays out 28 days from the pack's first day in four grids, each with its own
 * ListViewRow adapter. Tapping a pack day stores it in dateSelected and opens Pill_List in the
 * same tab.
 */
package pill.diary.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import pill.diary.adapters.ListViewRow1;
import pill.diary.adapters.ListViewRow2;
import pill.diary.adapters.ListViewRow3;
import pill.diary.adapters.ListViewRow4;
import pill.diary.database.Check_Pill_Category;
import pill.diary.parsers.TabGroup;

/**
 * First tab: the 28 days of the current pack in four rows of seven, or the patch or ring screen
 * when the latest record is one of those. Rebuilt on every resume.
 */
public class Pill_Reminder_Calendar extends Activity
{
	/** The tapped day as dd-MM-yyyy; Set_Pill_Reminder takes it as the start date and clears it. */
	public static String dateSelected;

	/**
	 * The order must match the values array in showPatchOrRing, which has seven entries, one for
	 * each view.
	 */
	private static final int[] PATCH_VIEWS = { R.id.today_date_patch, R.id.start_date_patch, R.id.end_date_patch,
			R.id.start_time_patch, R.id.end_time_patch, R.id.count_patch, R.id.myImageViewText_patch };
	private static final int[] RING_VIEWS = { R.id.today_date_ring, R.id.start_date_ring, R.id.end_date_ring,
			R.id.start_time_ring, R.id.end_time_ring, R.id.count_ring, R.id.myImageViewText_ring };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// No content is set here; onResume sets it each time, so a category changed elsewhere
		// switches the layout on return.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Check_Pill_Category check_Pill_Category = new Check_Pill_Category(this);
		// Compared ignoring case; any category other than these two gets the pack grid.
		String category = check_Pill_Category.getCategoryOFPill();
		if (category.equalsIgnoreCase("Contraceptive Patch"))
		{
			setContentView(R.layout.reminder_calendar_patch);
			showPatchOrRing(PATCH_VIEWS, false);
		}
		else if (category.equalsIgnoreCase("Contraceptive Ring"))
		{
			setContentView(R.layout.reminder_calendar_ring);
			showPatchOrRing(RING_VIEWS, true);
		}
		else
		{
			setContentView(R.layout.reminder_calendar);
			showPack(check_Pill_Category.getTempStartDayOfPill());
		}
	}

	// views: today, start, end, start time, end time, patch or ring number, days passed
	private void showPatchOrRing(int[] views, boolean ring)
	{
		Patch_Reminder_Calendar patch_Reminder_Calendar = new Patch_Reminder_Calendar(this);
		ArrayList<String> data = patch_Reminder_Calendar.getDataOfPatch();
		// The count and the days passed both start from data.get(1), the value shown as the start
		// date; in the tests, a patch started eight days ago shows 2 and 8.
		int count = ring ? patch_Reminder_Calendar.countRingAmount(data.get(1))
				: patch_Reminder_Calendar.countPatchAmount(data.get(1));
		// data.get(3) fills both the start-time and the end-time views.
		String[] values = { data.get(0), data.get(1), data.get(2), data.get(3), data.get(3),
				String.valueOf(count), String.valueOf(patch_Reminder_Calendar.dateDifference(data.get(1))) };
		for (int i = 0; i < views.length; i++)
			((TextView) findViewById(views[i])).setText(values[i]);
	}

	// The pack starts on firstDay (dd-MM-yyyy), or today when there is no record.
	private void showPack(String firstDay)
	{
		SimpleDateFormat simFormat = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat dayName = new SimpleDateFormat("EEE");
		Calendar cal = Calendar.getInstance();
		try
		{
			// A firstDay of three characters or fewer, such as "", leaves cal on today, and so
			// does one that fails to parse, after its trace is printed.
			if (firstDay.length() > 3)
				cal.setTime(simFormat.parse(firstDay));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		ArrayList<String> days = new ArrayList<String>();
		ArrayList<ArrayList<String>> labels = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<String>> fullDays = new ArrayList<ArrayList<String>>();
		// Steps one day at a time through four rows of seven, so row r, column c is firstDay plus
		// 7r + c days; row 1, column 2 is nine days on.
		for (int row = 0; row < 4; row++)
		{
			labels.add(new ArrayList<String>());
			fullDays.add(new ArrayList<String>());
			for (int column = 0; column < 7; column++)
			{
				// The header is filled on row 0 only, so its seven names start at the pack's first
				// weekday rather than a fixed one.
				if (row == 0)
					days.add(dayName.format(cal.getTime()));
				// labels drop the leading zero for display, while fullDays keep the whole date for
				// taps and the row adapters.
				labels.get(row).add(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
				fullDays.get(row).add(simFormat.format(cal.getTime()));
				cal.add(Calendar.DATE, 1);
			}
		}

		((GridView) findViewById(R.id.list_Days)).setAdapter(
				new ArrayAdapter<String>(this, R.layout.days_list_item, R.id.txtDayList, days));
		BaseAdapter[] adapters = { new ListViewRow1(this, labels.get(0), fullDays.get(0)),
				new ListViewRow2(this, labels.get(1), fullDays.get(1)),
				new ListViewRow3(this, labels.get(2), fullDays.get(2)),
				new ListViewRow4(this, labels.get(3), fullDays.get(3)) };
		int[] rows = { R.id.list_Row1, R.id.list_Row2, R.id.list_Row3, R.id.list_Row4 };
		for (int row = 0; row < 4; row++)
		{
			// Each row's listener holds its own list, so a position maps to a date in that row.
			final ArrayList<String> rowDays = fullDays.get(row);
			GridView grid = (GridView) findViewById(rows[row]);
			grid.setAdapter(adapters[row]);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The pill list opens in this tab; a reminder set there starts on this day.
					dateSelected = rowDays.get(position);
					((TabGroup) getParent()).startChildActivity("Pill_List", new Intent(getParent(), Pill_List.class));
				}
			});
		}
	}

	@Override
	public void onBackPressed()
	{
		getParent().onBackPressed();
	}
}
