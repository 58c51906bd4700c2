/*
 * Robolectric tests of the first tab's Pill_List: the latest record opens as
 * Display_Pill_Reminder, whose message row leads to an editing Set_Pill_Reminder that updates the
 * same row, while a record that is not the latest opens a fresh Set_Pill_Reminder for its product.
 * Both tests use the AppHost helpers and PillCatalogueTest.openPillList.
 */
package pill.diary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pill.diary.database.DateTimeDetailDAO;
import pill.diary.host.AppHost;
import pill.diary.host.ReminderServiceRule;

@RunWith(RobolectricTestRunner.class)
public class DisplayReminderTest {
	@Rule
	public ReminderServiceRule service = new ReminderServiceRule();

	/**
	 * Runs before and after each test, because static fields outlive an Activity and would carry
	 * one test's selection into the next.
	 */
	@Before
	@After
	public void clearStatics() {
		Pill_Reminder_Calendar.dateSelected = null;
		Add_Pill_Calendar.dateSelected = null;
		Pill_List.flag = false;
		Set_Pill_Reminder.flagRecordExist = false;
	}

	@Test
	public void thePillOnRecordShowsItsReminderAndARowTapEditsIt() throws Exception {
		String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveReminder(tabs, "101", "Levonorgestrel 30", "Combined Pill", "21", "7", today, "Take the pill");

		ActivityGroup group = AppHost.group(tabs, 0);
		// Row 1, cell 0 is the pack's first day, which is today, since the record starts today.
		tap(PillCatalogueTest.openPillList(group, R.id.list_Row1, 0), "Levonorgestrel 30");
		Activity display = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(display instanceof Display_Pill_Reminder);
		assertEquals("Levonorgestrel 30", AppHost.text(display, R.id.pillNameTextOnSettingRemidner));
		assertEquals("Take the pill", AppHost.text(display, R.id.message));
		assertEquals(today, AppHost.text(display, R.id.startDate));
		// For a record saved with 21 active days, the display shows 63 for both quantity and
		// active days.
		assertEquals("63", AppHost.text(display, R.id.quantity));
		assertEquals("63", AppHost.text(display, R.id.activeDay));
		assertEquals("7", AppHost.text(display, R.id.breakDay));

		display.findViewById(R.id.linearLy_setMessage).performClick();
		ShadowLooper.idleMainLooper();
		Activity editor = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(editor instanceof Set_Pill_Reminder);
		// FLAG true marks the editor as working on the existing record.
		assertTrue(editor.getIntent().getBooleanExtra("FLAG", false));
		assertEquals("Take the pill", AppHost.text(editor, R.id.message_editText));
		((EditText) editor.findViewById(R.id.message_editText)).setText("Evening pill");
		editor.findViewById(R.id.save).performClick();
		ShadowLooper.idleMainLooper();

		DateTimeDetailDAO dao = new DateTimeDetailDAO(RuntimeEnvironment.getApplication());
		dao.createDatabase();
		dao.open();
		Cursor rows = dao.getIDCount();
		// Still one row after saving: the edit updates the record rather than adding a new one.
		assertEquals(1, rows.getCount());
		Cursor row = dao.getAllPidDetail("101");
		// In getAllPidDetail's row, column 4 holds the message and column 5 the start date.
		assertEquals("Evening pill", row.getString(4));
		assertEquals(today, row.getString(5));
		rows.close();
		row.close();
		dao.close();
	}

	@Test
	public void aPillOnRecordThatIsNotTheLatestOpensANewReminder() throws Exception {
		String today = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveReminder(tabs, "101", "Levonorgestrel 30", "Combined Pill", "21", "7", today, "Take the pill");
		AppHost.saveReminder(tabs, "102", "Desogestrel 75", "Mini-Pill", "28", "0", today, "Take the mini-pill");
		Set_Pill_Reminder.dataContained = null;	// as after a restart: no save made since

		ActivityGroup group = AppHost.group(tabs, 0);
		tap(PillCatalogueTest.openPillList(group, R.id.list_Row1, 0), "Desogestrel 75");
		// Goes back from the latest record's screen before tapping the other pill on the same day.
		AppHost.click(group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.back));
		tap(PillCatalogueTest.openPillList(group, R.id.list_Row1, 0), "Levonorgestrel 30");
		Activity reminder = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(reminder instanceof Set_Pill_Reminder);
		// The new reminder carries the older record's product ID.
		assertEquals("101", reminder.getIntent().getStringExtra("PID"));
		assertEquals("Levonorgestrel 30", AppHost.text(reminder, R.id.pillNameTextOnSetting));
	}

	private static void tap(ListView pills, String name) {
		for (int i = 0; i < pills.getAdapter().getCount(); i++)
			if (pills.getAdapter().getItem(i).equals(name))
				pills.performItemClick(null, i, 0);
		ShadowLooper.idleMainLooper();
	}
}
