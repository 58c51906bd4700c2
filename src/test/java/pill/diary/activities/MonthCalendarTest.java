/*
 * Robolectric tests of the second tab's month calendar. They cover the title and day marks for a
 * record starting today, stepping between months, and a tapped day's list opening the reminder.
 * They also check that the history dialog exports the latest record to diary.csv and deletes every
 * record. cellOf and mark build a fresh cell view for a position, so they read what the adapter
 * produces rather than what is on screen.
 */
package pill.diary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import pill.diary.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest {
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	private final SimpleDateFormat monthTitle = new SimpleDateFormat("MMMM yyyy");
	private final Calendar today = Calendar.getInstance();

	@Before
	public void clearStatics() {
		Pill_Reminder_Calendar.dateSelected = null;
		Add_Pill_Calendar.dateSelected = null;
		Add_Pill_Calendar.flagCheckOn = false;
	}

	@Test
	public void monthsShowTheRecordAndADateListsItsPillsToOpen() {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveReminder(tabs, "101", "Levonorgestrel 30", "Combined Pill", "21", "7", sdf.format(today.getTime()),
				"Take the pill");
		ActivityGroup group = AppHost.group(tabs, 1);
		Activity calendar = group.getLocalActivityManager().getCurrentActivity();
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		assertEquals(monthTitle.format(today.getTime()), AppHost.text(calendar, R.id.title));
		// Found before stepping months; the grid returns to this month before the tap, so the same
		// index is valid again.
		int todayCell = cellOf(grid, today.get(Calendar.DAY_OF_MONTH));
		assertEquals(View.VISIBLE, mark(grid, todayCell));

		// Computed from the 1st, like the activity's own month, so stepping back from the 31st
		// cannot clamp into the wrong month.
		Calendar month = (Calendar) today.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, -1);
		calendar.findViewById(R.id.previous).performClick();
		assertEquals(monthTitle.format(month.getTime()), AppHost.text(calendar, R.id.title));
		// The record starts today, so no day of the previous month is marked.
		assertEquals(View.INVISIBLE, mark(grid, cellOf(grid, 1)));
		month.add(Calendar.MONTH, 2);
		calendar.findViewById(R.id.next).performClick();
		calendar.findViewById(R.id.next).performClick();
		assertEquals(monthTitle.format(month.getTime()), AppHost.text(calendar, R.id.title));
		assertEquals(View.VISIBLE, mark(grid, cellOf(grid, 1)));	// the 63 pills run 76 days
		calendar.findViewById(R.id.previous).performClick();

		grid.performItemClick(null, todayCell, 0);
		assertEquals(sdf.format(today.getTime()), Add_Pill_Calendar.dateSelected);
		ListView names = (ListView) calendar.findViewById(R.id.pillListNames);
		List<String> listed = AppHost.texts(names);
		assertEquals("Levonorgestrel 30", listed.get(0));
		// Each list row shows the pill name followed by the tapped date.
		assertEquals(sdf.format(today.getTime()), listed.get(1));
		names.performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		Activity display = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(display instanceof Display_Pill_Reminder);
		assertEquals("Take the pill", AppHost.text(display, R.id.message));
		assertEquals("63", AppHost.text(display, R.id.activeDay));
	}

	@Test
	public void historyDeletesEveryRecordOrExportsTheLatest() throws Exception {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveReminder(tabs, "101", "Levonorgestrel 30", "Combined Pill", "21", "7", sdf.format(today.getTime()),
				"Take the pill");
		Activity calendar = AppHost.screen(tabs, 1);

		calendar.findViewById(R.id.history).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.exportHistory).performClick();
		// The export starts on the calendar activity itself, so that activity's shadow holds the
		// intent.
		Intent export = shadowOf(calendar).getNextStartedActivity();
		assertEquals(MailActivity.class.getName(), export.getComponent().getClassName());
		assertTrue(export.getBooleanExtra("FLAG", false));
		// create alone runs the export, which writes diary.csv to external storage before the
		// chooser starts.
		Activity mail = Robolectric.buildActivity(MailActivity.class, export).create().get();
		List<String> csv = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "diary.csv").toPath());
		assertEquals("\"Active Days\",\"Break Days\",\"Product Category\",\"Pill Name\",\"Selected Time\",\"Quantity\",\"Message\",\"Start Date\",\"End Date\"", csv.get(0));
		assertTrue(csv.get(1).startsWith("\"21\",\"7\",\"Combined Pill\",\"Levonorgestrel 30\","));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(mail).getNextStartedActivity().getAction());
		// After a second save, exporting again writes the new latest record as the first data row.
		AppHost.saveReminder(tabs, "102", "Desogestrel 75", "Mini-Pill", "28", "0", sdf.format(today.getTime()),
				"Take the mini-pill");
		Robolectric.buildActivity(MailActivity.class, export).create();
		csv = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "diary.csv").toPath());
		assertTrue(csv.get(1).startsWith("\"28\",\"0\",\"Mini-Pill\",\"Desogestrel 75\","));

		calendar.findViewById(R.id.history).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.deleteHistory).performClick();
		assertTrue(!dialog.isShowing());
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		assertEquals(View.INVISIBLE, mark(grid, cellOf(grid, today.get(Calendar.DAY_OF_MONTH))));
		// Once the delete has run, getCountOFDatabase is expected to return true.
		assertTrue(new pill.diary.database.Check_Pill_Category(calendar).getCountOFDatabase());
	}

	/**
	 * Returns the first position whose first text is the day number; leading blank cells never
	 * match, and a missing day fails the test.
	 */
	private static int cellOf(GridView grid, int dayOfMonth) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (AppHost.texts(grid.getAdapter().getView(i, null, grid)).get(0).equals(String.valueOf(dayOfMonth)))
				return i;
		throw new AssertionError("no cell for day " + dayOfMonth);
	}

	private static int mark(GridView grid, int cell) {
		return grid.getAdapter().getView(cell, null, grid).findViewById(R.id.date_icon).getVisibility();
	}
}
