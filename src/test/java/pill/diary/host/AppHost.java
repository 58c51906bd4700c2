package pill.diary.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import pill.diary.activities.Pill_Reminder_Calendar;
import pill.diary.activities.R;
import pill.diary.activities.Set_Pill_Reminder;
import pill.diary.activities.TabDirectActivity;
import pill.diary.parsers.TabGroup;

/** Test helper: starts the app's tabs as the splash does and reaches the screen of a tab. */
public class AppHost {

	public static TabDirectActivity startTabs() {
		TabDirectActivity tabs = Robolectric.buildActivity(TabDirectActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return tabs;
	}

	/** The tab's activity group (a TabGroup). */
	public static ActivityGroup group(TabActivity tabs, int tab) {
		tabs.getTabHost().setCurrentTab(tab);
		ShadowLooper.idleMainLooper();
		return (ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** The screen on top of the tab's stack. */
	public static Activity screen(TabActivity tabs, int tab) {
		return group(tabs, tab).getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Saves a reminder as a tap on a pill in Pill_List does: Set_Pill_Reminder opens in the first
	 * tab with the pill's extras and the start date picked on the calendar, and Save is pressed.
	 * Returns that screen, whose context armed the alarm.
	 */
	public static Activity saveReminder(TabActivity tabs, String pid, String name, String category,
			String activeDay, String breakDay, String startDate, String message) {
		Activity screen = openReminder(tabs, pid, name, category, activeDay, breakDay, startDate);
		((EditText) screen.findViewById(R.id.message_editText)).setText(message);
		screen.findViewById(R.id.save).performClick();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/** Opens Set_Pill_Reminder as saveReminder does, without saving. */
	public static Activity openReminder(TabActivity tabs, String pid, String name, String category,
			String activeDay, String breakDay, String startDate) {
		TabGroup group = (TabGroup) group(tabs, 0);
		Pill_Reminder_Calendar.dateSelected = startDate;
		Intent intent = new Intent(group, Set_Pill_Reminder.class);
		intent.putExtra("PID", pid);
		intent.putExtra("pillName", name);
		intent.putExtra("productCat", category);
		intent.putExtra("activeDay", activeDay);
		intent.putExtra("breakDay", breakDay);
		group.startChildActivity("Set_Pill_Reminder", intent);
		ShadowLooper.idleMainLooper();
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/** The text of the screen's view with this id. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Every text shown under the view, in layout order, adapter rows included. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			out.add(((TextView) view).getText().toString());
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				collect(list.getAdapter().getView(i, null, list), out);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** performClick, then idle the main looper. */
	public static void click(View view) {
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Makes the app's raw tones known to the host, so MediaPlayer.create finds them. */
	public static void knowTones() {
		for (int id : new int[] { R.raw.time, R.raw.sharpio, R.raw.factory, R.raw.old, R.raw.electric, R.raw.buzzer })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://pill.diary.activities/" + id),
					new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * In the settings tab: Setting's first row opens Set_Alaram; a non-null password is set through
	 * the toggle's dialog, snooze toggled, tone (>= 0) picked from the tone dialog, then Save.
	 * Returns the Set_Alaram screen.
	 */
	public static Activity saveSettings(TabActivity tabs, String password, boolean snooze, int tone) {
		click(screen(tabs, 2).findViewById(R.id.linearLayout_setting_1));
		Activity set = screen(tabs, 2);
		if (password != null) {
			click(set.findViewById(R.id.toggleButton_set_setting_password));
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.setPass)).setText(password);
			click(dialog.findViewById(R.id.btn_Ok));
		}
		if (snooze)
			click(set.findViewById(R.id.toggleButton_set_setting));
		if (tone >= 0) {
			click(set.findViewById(R.id.alaram_set_setting));
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
			list.performItemClick(null, tone, tone);
			ShadowLooper.idleMainLooper();
		}
		click(set.findViewById(R.id.save_set_setting));
		return set;
	}
}
