/*
 * Tests of the reminder screen: saving a record and arming its daily alarm, refusing an empty
 * message, and its date and time pickers. AppHost opens or fills and saves the screen inside the
 * first tab. row() reads the stored record back through DateTimeDetailDAO, and the alarm is read
 * from the screen's AlarmManager shadow.
 */
package pill.diary.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pill.diary.database.DateTimeDetailDAO;
import pill.diary.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SetReminderTest {
	/**
	 * The same dd-MM-yyyy form the screen shows on its start-date button and keeps in the stored
	 * dates.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

	@Before
	public void clearStatics() {
		// The calendars' selected dates are static and are cleared before each test.
		Pill_Reminder_Calendar.dateSelected = null;
		Add_Pill_Calendar.dateSelected = null;
	}

	@Test
	public void saveStoresTheRecordAndArmsTheDailyAlarm() {
		TabDirectActivity tabs = AppHost.startTabs();
		Calendar start = Calendar.getInstance();
		String today = sdf.format(start.getTime());
		Activity screen = AppHost.saveReminder(tabs, "101", "Levonorgestrel 30", "Combined Pill", "21", "7", today,
				"Take the pill");

		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DATE, 76);	// 63 pills: three packs of 21 with two breaks of 7, start day included
		// In a fresh database the first saved record has id 1. Column 3 holds the pill name, 6 the
		// message, 7 the start date, 8 the end date and 9 the product id.
		Cursor row = row(1);
		assertEquals("Levonorgestrel 30", row.getString(3));
		assertEquals("Take the pill", row.getString(6));
		assertEquals(today, row.getString(7));
		assertEquals(sdf.format(end.getTime()), row.getString(8));
		assertEquals("101", row.getString(9));
		row.close();

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) screen
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The alarm repeats every 24 × 60 × 60 × 1000 = 86,400,000 ms.
		assertEquals(24L * 60 * 60 * 1000, alarm.interval);
	}

	@Test
	public void emptyMessageIsRefusedAndNothingStored() {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveReminder(tabs, "101", "Levonorgestrel 30", "Combined Pill", "21", "7",
				sdf.format(Calendar.getInstance().getTime()), "   ");
		assertEquals("All fields are mandatory.", ShadowToast.getTextOfLatestToast());
		// An empty cursor for id 1 shows no record was inserted.
		assertEquals(0, row(1).getCount());
	}

	@Test
	public void theDatePickerReopensAtThePickedDate() {
		Activity screen = AppHost.openReminder(AppHost.startTabs(), "101", "Levonorgestrel 30", "Combined Pill", "21", "7",
				"15-03-2027");
		DatePicker picker = datePicker(screen);
		// DatePicker months count from 0, so March 2027 opens with month 2.
		assertEquals(2, picker.getMonth());
		// Month 5 is June, which the button then shows as 10-06-2027; reopening starts from that
		// date.
		picker.updateDate(2027, 5, 10);
		AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_date));
		assertEquals("10-06-2027", AppHost.text(screen, R.id.startDate_button));
		picker = datePicker(screen);
		assertEquals(5, picker.getMonth());
		assertEquals(10, picker.getDayOfMonth());
	}

	@Test
	public void onlyOkTakesTheTimeFromThePicker() {
		Activity screen = AppHost.openReminder(AppHost.startTabs(), "101", "Levonorgestrel 30", "Combined Pill", "21", "7",
				sdf.format(Calendar.getInstance().getTime()));
		String shown = AppHost.text(screen, R.id.selectTime_set);
		TimePicker picker = timePicker(screen);
		int hour = picker.getHour();
		// Moves the hour by five modulo 24, so for example 22 becomes 3. Dismissing without OK
		// must leave both the label and the picker's next opening unchanged.
		picker.setHour((hour + 5) % 24);
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(shown, AppHost.text(screen, R.id.selectTime_set));
		picker = timePicker(screen);
		assertEquals(hour, picker.getHour());
		picker.setHour(7);
		picker.setMinute(5);
		AppHost.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok_time));
		// The label is written as zero-padded HH:mm.
		assertEquals("07:05", AppHost.text(screen, R.id.selectTime_set));
	}

	/**
	 * Both helpers click the field that opens the picker dialog and return the picker from the
	 * newest dialog.
	 */
	private static DatePicker datePicker(Activity screen) {
		AppHost.click(screen.findViewById(R.id.startDate_button));
		return (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datepicker);
	}

	private static TimePicker timePicker(Activity screen) {
		AppHost.click(screen.findViewById(R.id.selectTime_set));
		return (TimePicker) ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
	}

	/**
	 * Creates and opens the database before querying. The caller receives the cursor positioned as
	 * the DAO returns it.
	 */
	private Cursor row(int id) {
		DateTimeDetailDAO dao = new DateTimeDetailDAO(RuntimeEnvironment.getApplication());
		dao.createDatabase();
		dao.open();
		return dao.getAllPidDetailFromID(id);
	}
}
