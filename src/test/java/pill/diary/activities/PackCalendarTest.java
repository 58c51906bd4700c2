/*
 * Robolectric tests of the first tab. One covers a pill record whose 28-day pack starts three days
 * ago: the weekday header, the day labels, the cell backgrounds, and a tap that stores its date
 * and opens Pill_List. The other covers a patch record, which shows the patch screen with its
 * start date, number and days passed.
 */
package pill.diary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pill.diary.host.AppHost;
import pill.diary.host.ReminderServiceRule;

@RunWith(RobolectricTestRunner.class)
public class PackCalendarTest {
	@Rule
	public ReminderServiceRule service = new ReminderServiceRule();
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

	@Before
	public void clearStatics() {
		Pill_Reminder_Calendar.dateSelected = null;
		Add_Pill_Calendar.dateSelected = null;
		// TabDirectActivity.date is static as well, so it is reset to "".
		TabDirectActivity.date = "";
	}

	@Test
	public void thePackShowsItsDaysFromTheFirstAndATapStartsAReminderThere() throws InterruptedException {
		Calendar first = Calendar.getInstance();
		first.add(Calendar.DATE, -3);
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveReminder(tabs, "101", "Levonorgestrel 30", "Combined Pill", "21", "7",
				sdf.format(first.getTime()), "Take the pill");

		ActivityGroup group = AppHost.group(tabs, 0);
		Activity calendar = group.getLocalActivityManager().getCurrentActivity();
		// The header starts at the pack's first weekday, not a fixed one.
		assertEquals(new SimpleDateFormat("EEE").format(first.getTime()), AppHost.texts(calendar.getWindow().getDecorView()).get(0));
		GridView row1 = (GridView) calendar.findViewById(R.id.list_Row1);
		assertEquals(String.valueOf(first.get(Calendar.DAY_OF_MONTH)), day(row1, 0).getText().toString());
		assertEquals(R.drawable.ic_pil_icon_open, style(row1, 0));	// a day gone by
		// Cell 3 of row 1 is three days after the first day, which is today.
		assertEquals(R.drawable.ic_pil_icon_pink, style(row1, 3));	// today
		// Row 4, cell 6 is day 28, inside the seven break days that follow 21 active ones.
		assertEquals(R.drawable.ic_pil_icon_grey, style((GridView) calendar.findViewById(R.id.list_Row4), 6));	// break to come

		Calendar tapped = (Calendar) first.clone();
		// Row 2, cell 2 is 7 * 1 + 2 = 9 days after the first day.
		tapped.add(Calendar.DATE, 9);
		PillCatalogueTest.openPillList(group, R.id.list_Row2, 2);
		assertEquals(sdf.format(tapped.getTime()), Pill_Reminder_Calendar.dateSelected);
		assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof Pill_List);
	}

	@Test
	public void aPatchShowsThePatchScreenWithItsNumber() {
		Calendar first = Calendar.getInstance();
		first.add(Calendar.DATE, -8);
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveReminder(tabs, "103", "Evra Patch", "Contraceptive Patch", "21", "7", sdf.format(first.getTime()),
				"Change the patch");

		Activity screen = AppHost.screen(tabs, 0);
		assertEquals(sdf.format(first.getTime()), AppHost.text(screen, R.id.start_date_patch));
		// Started eight days ago, the patch screen shows 8 days passed and patch number 2.
		assertEquals("2", AppHost.text(screen, R.id.count_patch));
		assertEquals("8", AppHost.text(screen, R.id.myImageViewText_patch));
	}

	private static TextView day(GridView row, int position) {
		// Each cell's view is itself the TextView.
		return (TextView) row.getAdapter().getView(position, null, row);
	}

	private static int style(GridView row, int position) {
		// Gives the resource id the cell's background drawable was created from.
		return shadowOf(day(row, position).getBackground()).getCreatedFromResId();
	}
}
