package pill.diary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pill.diary.host.AppHost;
import pill.diary.host.ReminderServiceRule;

@RunWith(RobolectricTestRunner.class)
public class PillCatalogueTest {
	@Rule
	public ReminderServiceRule service = new ReminderServiceRule();

	@Before
	public void clearStatics() {
		Pill_Reminder_Calendar.dateSelected = null;
		Pill_List.flag = false;
	}

	@Test
	public void catalogueIsSortedAndATapOpensTheReminderWithThePillsCycle() throws Exception {
		TabDirectActivity tabs = AppHost.startTabs();
		ActivityGroup group = AppHost.group(tabs, 0);
		ListView pills = openPillList(group);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < pills.getAdapter().getCount(); i++)
			names.add((String) pills.getAdapter().getItem(i));
		assertEquals(Arrays.asList("Desogestrel 75", "Ethinylestradiol 20", "Evra Patch", "Levonorgestrel 30",
				"Qlaira", "Vaginal Ring", "Zoely"), names);

		pills.performItemClick(null, names.indexOf("Qlaira"), 0);
		ShadowLooper.idleMainLooper();
		Activity reminder = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(reminder instanceof Set_Pill_Reminder);
		Intent extras = reminder.getIntent();
		assertEquals("105", extras.getStringExtra("PID"));
		assertEquals("Combined Pill", extras.getStringExtra("productCat"));
		assertEquals("28", extras.getStringExtra("activeDay"));
		assertEquals("0", extras.getStringExtra("breakDay"));
	}

	@Test
	public void withoutTheServiceTheListSaysSoAndCloses() throws Exception {
		String port = System.getProperty("http.proxyPort");
		ServerSocket free = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		free.close();
		try {
			TabDirectActivity tabs = AppHost.startTabs();
			ActivityGroup group = AppHost.group(tabs, 0);
			openPillList(group);
			assertEquals("You might have lost the internet connection.", ShadowToast.getTextOfLatestToast());
			assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof Pill_Reminder_Calendar);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	// A tap on a day of the current pack opens the catalogue; waits for its load to end.
	static ListView openPillList(ActivityGroup group) throws InterruptedException {
		Activity calendar = group.getLocalActivityManager().getCurrentActivity();
		((GridView) calendar.findViewById(R.id.list_Row1)).performItemClick(null, 0, 0);
		Activity list = group.getLocalActivityManager().getCurrentActivity();
		ListView pills = (ListView) list.findViewById(R.id.list_pills);
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 100 && pills.getAdapter() == null && !list.isDestroyed(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return pills;
	}
}
