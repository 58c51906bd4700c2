/*
 * Starts the app the way the launcher does: opens the splash, waits for it to ask for the next
 * screen, and checks that this is TabDirectActivity. It then builds the tabs from that same intent
 * and prints the tab count, the first tab's screen and every visible text on it.
 */
package pill.diary.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import pill.diary.activities.SplashActivity;
import pill.diary.activities.TabDirectActivity;

/**
 * The app's start in its host: launches SplashActivity as the launcher does, lets the splash end,
 * starts the activity it asks for and prints what the first tab shows.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Before the test, the rule starts an HTTP server on the port given by the http.proxyPort
	 * system property, and stops it afterwards.
	 */
	@Rule
	public ReminderServiceRule service = new ReminderServiceRule();

	@Test
	public void start() throws InterruptedException {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		Intent next = null;
		// Waits at most 50 rounds of 100 ms, about five seconds. Each round idles the main looper
		// so the splash's posted work runs. If nothing starts, next stays null and the assert
		// below throws NullPointerException.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(TabDirectActivity.class.getName(), next.getComponent().getClassName());

		TabDirectActivity tabs = Robolectric.buildActivity(TabDirectActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		Activity first = AppHost.screen(tabs, 0);
		System.out.println("Tabs: " + tabs.getTabWidget().getTabCount() + ", first tab: " + first.getClass().getSimpleName());
		List<String> texts = AppHost.texts(first.getWindow().getDecorView());
		// Prints the texts seven to a line; Math.min cuts the last line short, so 16 texts print
		// as 7, 7 and 2.
		for (int i = 0; i < texts.size(); i += 7)
			System.out.println(String.join("\t", texts.subList(i, Math.min(i + 7, texts.size()))));
	}
}
