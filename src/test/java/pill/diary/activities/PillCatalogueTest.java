/*
 * Robolectric tests of the pill catalogue opened from a day of the first tab's calendar. They
 * cover its sorted names, the image drawn for each row, the extras passed to the reminder screen
 * on a tap, image loading when some URLs are "null" or not served, and what happens when no
 * connection can be made. openPillList drives the calendar tap and waits for the list's AsyncTask
 * and for the adapter's static image list. clearStatics empties that list and the calendar's
 * static state before each test.
 */
package pill.diary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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

import pill.diary.adapters.Pill_ListAdapter;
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
		// The image list is static and shared by every adapter; openPillList waits until its size
		// reaches the row count, so entries left from another test would end that wait early.
		Pill_ListAdapter.pillImageBitmap.clear();
	}

	@Test
	public void catalogueIsSortedAndATapOpensTheReminderWithThePillsCycle() throws Exception {
		TabDirectActivity tabs = AppHost.startTabs();
		ActivityGroup group = AppHost.group(tabs, 0);
		ListView pills = openPillList(group, R.id.list_Row1, 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < pills.getAdapter().getCount(); i++)
			names.add((String) pills.getAdapter().getItem(i));
		assertEquals(Arrays.asList("Desogestrel 75", "Ethinylestradiol 20", "Evra Patch", "Levonorgestrel 30",
				"Qlaira", "Vaginal Ring", "Zoely"), names);
		// Sorting moves Desogestrel 75 (id 102) up from second in the catalogue; its row shows its
		// own image, which the stand-in draws in a colour taken from the id.
		View row = pills.getAdapter().getView(0, null, pills);
		Bitmap image = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.pillImg)).getDrawable()).getBitmap();
		// The centre pixel must equal 0xFF404040 OR-ed with the hash of "102" masked by 0xBFBFBF,
		// the colour derived for that id.
		assertEquals(0xFF404040 | ("102".hashCode() & 0xBFBFBF), image.getPixel(24, 24));

		// The position is looked up in the sorted names, so the tap lands on Qlaira wherever
		// sorting put it.
		pills.performItemClick(null, names.indexOf("Qlaira"), 0);
		// Lets the posted start of the reminder activity inside the group run before it is
		// fetched.
		ShadowLooper.idleMainLooper();
		Activity reminder = group.getLocalActivityManager().getCurrentActivity();
		assertTrue(reminder instanceof Set_Pill_Reminder);
		Intent extras = reminder.getIntent();
		// All values arrive as strings: product id 105, its category, and a 28-day active phase
		// with no break days.
		assertEquals("105", extras.getStringExtra("PID"));
		assertEquals("Combined Pill", extras.getStringExtra("productCat"));
		assertEquals("28", extras.getStringExtra("activeDay"));
		assertEquals("0", extras.getStringExtra("breakDay"));
	}

	@Test
	public void aMissingOrFailingImageLeavesTheOtherRowsTheirOwn() throws Exception {
		ActivityGroup group = AppHost.group(AppHost.startTabs(), 0);
		ListView pills = openPillList(group, R.id.list_Row1, 0);
		Pill_ListAdapter.pillImageBitmap.clear();
		String service = "http://m.reminder-service.example/";
		// Building the adapter starts loading one image per URL: a literal "null", a served image,
		// a path that is not served, and the image for id 102.
		new Pill_ListAdapter((Activity) pills.getContext(), new ArrayList<String>(Arrays.asList("A", "B", "C", "D")),
				new ArrayList<String>(Arrays.asList("null", service + "pill_images/101.png", service + "missing/103.png",
						service + "pill_images/102.png")));
		List<Bitmap> loaded = Pill_ListAdapter.pillImageBitmap;
		// Polls for up to 200 × 50 ms = 10 s until all four loads have reported.
		for (int i = 0; i < 200 && loaded.size() < 4; i++)
			Thread.sleep(50);
		assertEquals(4, loaded.size());
		// The "null" URL and the unserved path yield null, while the two good URLs keep their own
		// images at their own indexes.
		assertNull(loaded.get(0));
		assertNotNull(loaded.get(1));
		assertNull(loaded.get(2));
		assertEquals(0xFF404040 | ("102".hashCode() & 0xBFBFBF), loaded.get(3).getPixel(24, 24));
	}

	@Test
	public void withoutTheServiceTheListSaysSoAndCloses() throws Exception {
		// The old proxy port is kept, and the proxy is pointed at a port that was just free and is
		// then closed, so connections to the service are refused.
		String port = System.getProperty("http.proxyPort");
		ServerSocket free = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		free.close();
		try {
			TabDirectActivity tabs = AppHost.startTabs();
			ActivityGroup group = AppHost.group(tabs, 0);
			openPillList(group, R.id.list_Row1, 0);
			assertEquals("You might have lost the internet connection.", ShadowToast.getTextOfLatestToast());
			// After the failure message, the list closes itself and the group is back on the
			// calendar.
			assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof Pill_Reminder_Calendar);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	// A tap on a day of the pack opens the catalogue; waits until its load has ended and posted its
	// result, and the pill images are in, so that nothing of it outlives the test.
	static ListView openPillList(ActivityGroup group, int row, int day) throws InterruptedException {
		// The tap on a calendar cell replaces the group's current activity with the Pill_List.
		Activity calendar = group.getLocalActivityManager().getCurrentActivity();
		((GridView) calendar.findViewById(row)).performItemClick(null, day, 0);
		Pill_List list = (Pill_List) group.getLocalActivityManager().getCurrentActivity();
		// Each round idles the main looper so the task's result can be posted, for at most 200
		// rounds of 50 ms.
		for (int i = 0; i < 200 && list.taskLoad.getStatus() != AsyncTask.Status.FINISHED; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ListView pills = (ListView) list.findViewById(R.id.list_pills);
		// Once the list is filled, this waits, again for at most 10 s, until there is one image
		// entry per row.
		for (int i = 0; i < 200 && Pill_ListAdapter.pillImageBitmap.size() < pills.getAdapter().getCount(); i++)
			Thread.sleep(50);
		return pills;
	}
}
