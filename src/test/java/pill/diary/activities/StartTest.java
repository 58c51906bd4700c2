/*
 * Checks a plain start: four tabs, with the first showing a Pill_Reminder_Calendar of seven
 * weekday labels followed by 28 day cells, 35 texts in all. The labels begin with today's weekday,
 * and the first cell is today's day of the month.
 */
package pill.diary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import pill.diary.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsFourTabsWithTheCurrentPackFirst() {
		TabDirectActivity tabs = AppHost.startTabs();
		assertEquals(4, tabs.getTabWidget().getTabCount());
		Activity first = AppHost.screen(tabs, 0);
		assertTrue(first instanceof Pill_Reminder_Calendar);
		List<String> texts = AppHost.texts(first.getWindow().getDecorView());
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		String weekday = new SimpleDateFormat("EEE").format(Calendar.getInstance().getTime());
		assertEquals(weekday, texts.get(0));
		// Index 7 is the first day cell, directly after the seven weekday labels.
		assertEquals(today, texts.get(7));
		assertEquals(7 + 28, texts.size());
	}
}
