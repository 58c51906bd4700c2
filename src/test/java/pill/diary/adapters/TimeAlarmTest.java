/*
 * Tests of the TimeAlarm receiver's notification text and record changes across a pack: start day,
 * last pill, pack end, boot, running out, break days and the wording for each category. alarm()
 * calls onReceive directly and returns the first posted notification's text. PackRecords inserts
 * and reads records using day offsets from today. Opening TabDirectActivity afterwards checks the
 * follow-up dialog and its buttons. reset clears the static fields shared by the receiver and the
 * activities before each test.
 */
package pill.diary.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Objects;

import pill.diary.activities.Add_Pill_Calendar;
import pill.diary.activities.Pill_Reminder_Calendar;
import pill.diary.activities.Set_Pill_Reminder;
import pill.diary.activities.TabDirectActivity;
import pill.diary.host.AppHost;
import pill.diary.host.PackRecords;

@RunWith(RobolectricTestRunner.class)
public class TimeAlarmTest {

	static final String PILL = "Levonorgestrel 30", COMBINED = "Combined Pill", MSG = "Take your pill";
	static final String RUNNING_OUT = "You are running out of pills. Don't forget to order new pack.";
	private final Context context = PackRecords.context();

	@Before
	public void reset() {
		TimeAlarm.flagTimeAlarm = false;
		TimeAlarm.flagPillOver = false;
		TimeAlarm.messgae = null;
		Set_Pill_Reminder.messageToSet = null;
		Pill_Reminder_Calendar.dateSelected = null;
		Add_Pill_Calendar.dateSelected = null;
		TabDirectActivity.date = "";
	}

	/** Fires the alarm broadcast; the text of the notification it posts, or null for none. */
	private String alarm() {
		new TimeAlarm().onReceive(context, new Intent(context, TimeAlarm.class));
		List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Only the first notification is read, and a missing text becomes null.
		return posted.isEmpty() ? null : Objects.toString(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT), null);
	}

	/** Saves a combined-pill reminder started startOffset days from today, as Set_Pill_Reminder saves it. */
	private Activity save(int startOffset) {
		// Saves a pack of 21 pills and 7 break days. An offset of 0 makes today the first pill,
		// -20 the 21st and last pill, and -27 the last break day.
		return AppHost.saveReminder(AppHost.startTabs(), "101", PILL, COMBINED, "21", "7", PackRecords.day(startOffset), MSG);
	}

	private TabDirectActivity openApp() {
		TabDirectActivity app = Robolectric.buildActivity(TabDirectActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return app;
	}

	@Test
	public void startDayPostsTheMessageAndOkMarksTodayTaken() {
		save(0);
		assertEquals(MSG, alarm());
		openApp();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(MSG, shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK on the dialog stores today's date under "FLAG" in the "PREF" preferences.
		assertEquals(PackRecords.day(0), context.getSharedPreferences("PREF", 0).getString("FLAG", ""));
	}

	@Test
	public void lastDayPostsTheBreakMessage() {
		save(-20);
		assertEquals("This is your last pill. Take a break for 7 days and Pill Diary will remind you when you're ready to start your next pack.", alarm());
	}

	@Test
	public void packEndPostsNewPackTomorrowAndMovesThePackOn() {
		save(-27);
		// Before the alarm: start -27, end -27 + 76 = 49, current pack -27 to -7 (21 days), and
		// pack end -7 + 7 = 0, which is today.
		assertEquals(PackRecords.row(-27, 49, -27, -7, 0), PackRecords.row());
		assertEquals("Start your new pack from tomorrow.", alarm());
		// SetBreakDays: new tempStartDays = stored tempEndDays + 8, tempEndDays 20 days later, pack end 7 after that.
		assertEquals(PackRecords.row(-27, 49, 1, 21, 28), PackRecords.row());
	}

	@Test
	public void bootCompletedArmsTheAlarmAgain() {
		Context screen = save(0);
		// The save arms its alarm on the screen's AlarmManager; the test context's AlarmManager
		// starts with none, as asserted next.
		ShadowAlarmManager.ScheduledAlarm saved = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		assertNull(alarms.peekNextScheduledAlarm());
		new TimeAlarm().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowAlarmManager.ScheduledAlarm rearmed = alarms.getNextScheduledAlarm();
		// After boot, the alarm is armed again with the saved trigger time and a daily interval.
		assertEquals(saved.triggerAtTime, rearmed.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, rearmed.interval);
	}

	@Test
	public void runningOutWarnsAndTheNextOpeningOffersToOrder() {
		// Third pack of the cycle after two pack-end shifts: its pack end is today, a week after the actual end date.
		PackRecords.insert(PILL, COMBINED, -83, -7, -27, -7);
		// Pack end is today and the cycle's end date has passed, so the receiver warns, sets
		// flagPillOver and deletes the record, leaving row() empty.
		assertEquals(RUNNING_OUT, alarm());
		assertTrue(TimeAlarm.flagPillOver);
		assertEquals("", PackRecords.row());
		TabDirectActivity app = openApp();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RUNNING_OUT, shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// OK on the warning opens the Play Store page with ACTION_VIEW.
		Intent order = shadowOf((Activity) app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, order.getAction());
		assertTrue(order.getDataString().startsWith("http://play.google.com/store/apps/details?id="));
	}

	@Test
	public void dontBotherOnTheRunningOutDialogStillOpensTheTabs() {
		PackRecords.insert(PILL, COMBINED, -83, -7, -27, -7);
		assertEquals(RUNNING_OUT, alarm());
		TabDirectActivity app = openApp();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// "Don't bother" dismisses the warning, and the tabs are still built with the first one
		// selected.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(4, app.getTabWidget().getTabCount());
		assertEquals(0, app.getTabHost().getCurrentTab());
	}

	@Test
	public void breakDaysPostNothingAndTheLastPillOfTheLastPackWarns() {
		// The pack runs from -25 to -5, so today is in the break and no notification is posted.
		PackRecords.insert(PILL, COMBINED, -25, 51, -25, -5);
		assertNull(alarm());
		PackRecords.clear();
		// The cycle ends today on the pack's last pill. It warns without setting flagPillOver and
		// keeps the record, with pack end 0 + 7 = 7.
		PackRecords.insert(PILL, COMBINED, -76, 0, -20, 0);
		assertEquals(RUNNING_OUT, alarm());
		assertFalse(TimeAlarm.flagPillOver);
		assertEquals(PackRecords.row(-76, 0, -20, 0, 7), PackRecords.row());
	}

	@Test
	public void wordingFollowsTheCategory() {
		// The category picks the text: a ring started today, a patch on day 21 of 21, and a
		// 28-pill Zoely pack on its last day. The expected strings are compared verbatim.
		PackRecords.insert("Vaginal Ring", "Contraceptive Ring", 0, 76, 0, 20);
		assertEquals("Insert a new ring.", alarm());
		PackRecords.clear();
		PackRecords.insert("Evra Patch", "Contraceptive Patch", -20, 56, -20, 0);
		assertEquals("Remove the patch and take a break for 7 days. Pill Diary will remind you when you're ready to apply your next patch.", alarm());
		PackRecords.clear();
		PackRecords.insert("Zoely", COMBINED, -27, 56, -27, 0);
		assertEquals("This is your last pill.Diary will remind you when you're ready to start your next pack.", alarm());
	}
}
