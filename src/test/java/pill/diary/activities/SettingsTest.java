/*
 * Tests of the settings screens. Saving stores the flags and tone name through AlaramDetailDAO and
 * the password in "PASSWORD_PREFS", and re-arms the pill alarm with the snooze interval. The tests
 * also cover tone previews, refusing a save without a tone, and the set-password dialog.
 * AppHost.saveSettings fills the edit screen with a password, a snooze switch and a tone index and
 * returns that screen. An index of -1 leaves the tone unselected, which makes the save refuse.
 */
package pill.diary.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import pill.diary.adapters.TimeAlarm;
import pill.diary.database.AlaramDetailDAO;
import pill.diary.database.DatabaseConnection;
import pill.diary.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		TimeAlarm.flagTimeAlarm = false;
		TimeAlarm.flagPillOver = false;
		Setting.flagCheckProIDData = false;
		AppHost.knowTones();
	}

	private Cursor storedRow() {
		// Reads the stored settings row back through AlaramDetailDAO.
		return new AlaramDetailDAO(app).createDatabase().open().getTestData();
	}

	private static boolean checked(Activity screen, int id) {
		return ((ToggleButton) screen.findViewById(id)).isChecked();
	}

	@Test
	public void chosenToneSnoozeAndPasswordAreStoredAndShownInSetting() {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveSettings(tabs, "secret", true, 2);
		Activity setting = AppHost.screen(tabs, 2);
		assertTrue(setting instanceof Setting);
		assertTrue(checked(setting, R.id.toggleButton_password));
		assertTrue(checked(setting, R.id.toggleButton1));
		// Tone index 2 is shown by name as "Factory".
		assertEquals("Factory", ((TextView) setting.findViewById(R.id.alaram)).getText().toString());
		Cursor row = storedRow();
		// The first two columns hold the two switched-on settings as the string "true", and the
		// third holds the tone name.
		assertEquals(Arrays.asList("true", "true", "Factory"),
				Arrays.asList(row.getString(0), row.getString(1), row.getString(2)));
		assertEquals("secret", app.getSharedPreferences("PASSWORD_PREFS", Context.MODE_PRIVATE).getString("PASSWORD", null));
	}

	@Test
	public void aPreviewAfterAFinishedOnePlaysTheNewTone() {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.click(AppHost.screen(tabs, 2).findViewById(R.id.linearLayout_setting_1));
		Activity set = AppHost.screen(tabs, 2);
		// Picks tone 0 and then tone 2, giving the main looper 200 ms after each so the first
		// preview runs before the second starts.
		for (int tone : new int[] { 0, 2 }) {
			AppHost.click(set.findViewById(R.id.alaram_set_setting));
			((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, tone, tone);
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		}
		// The player is a private field of the edit screen, read by reflection; it must end up
		// holding tone 2's resource, R.raw.factory.
		MediaPlayer player = ReflectionHelpers.getField(set, "mediaPlayer");
		assertEquals(R.raw.factory, shadowOf(player).getSourceResId());
	}

	@Test
	public void savingWithoutAToneIsRefused() {
		TabDirectActivity tabs = AppHost.startTabs();
		Activity set = AppHost.saveSettings(tabs, null, true, -1);
		assertEquals("Please select alarm tone.", ShadowToast.getTextOfLatestToast());
		// A refused save keeps the edit screen in tab 2 and stores no row.
		assertSame(set, AppHost.screen(tabs, 2));
		assertEquals(0, storedRow().getCount());
	}

	@Test
	public void passwordDialogRefusesAnEmptyPasswordAndCancelSwitchesItOff() {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.click(AppHost.screen(tabs, 2).findViewById(R.id.linearLayout_setting_1));
		Activity set = AppHost.screen(tabs, 2);
		// Switching the password on opens the set-password dialog.
		AppHost.click(set.findViewById(R.id.toggleButton_set_setting_password));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.setPass)).setText("");
		AppHost.click(dialog.findViewById(R.id.btn_Ok));
		assertEquals("Please enter the Password", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// An empty password keeps the dialog open and writes nothing to the preferences.
		assertFalse(app.getSharedPreferences("PASSWORD_PREFS", Context.MODE_PRIVATE).contains("PASSWORD"));
		AppHost.click(dialog.findViewById(R.id.btn_cancel));
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog and switches the toggle back off.
		assertFalse(checked(set, R.id.toggleButton_set_setting_password));
	}

	@Test
	public void savingReArmsThePillAlarmWithTheSnoozeInterval() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
		Calendar next = Calendar.getInstance();
		// A reminder starting three days ahead is written directly with SQL, with its start, end
		// and tempStartDays all on that day.
		next.add(Calendar.DATE, 3);
		new DatabaseConnection(app).getWritableDatabase().execSQL(
				"INSERT INTO DateTimeDetail(ID,productID,pillName,productCategory,selectedTime,startDate,endDate,tempStartDays)"
						+ " VALUES (1,'42','Yasmin','Combined Pill','09:00',?,?,?)",
				new Object[] { day.format(next.getTime()), day.format(next.getTime()), day.format(next.getTime()) });
		
		Activity set = AppHost.saveSettings(AppHost.startTabs(), null, true, 0);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) set.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertNotNull(alarm);
		// With snooze on, the alarm repeats every 5 × 60 × 1000 = 300,000 ms.
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		// The first trigger is 09:00 on the stored start day, parsed in the default time zone just
		// as the record's date and time are combined.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy, HH:mm").parse(day.format(next.getTime()) + ", 09:00").getTime(),
				alarm.getTriggerAtMs());
	}
}
