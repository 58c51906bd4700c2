/*
 * Tests of the rating prompt that appears when the user backs out of the app. The "Rating" shared
 * preferences keep the answer under "ANS" and a counter under "Count". The counter goes up on each
 * exit, and the prompt is shown again at 7. Either positive answer sets the counter to -1, which
 * stops the prompt. backOnFirstScreen clears the recorded dialogs before pressing back, so a null
 * result means no prompt was shown.
 */
package pill.diary.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pill.diary.adapters.TimeAlarm;
import pill.diary.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
	/**
	 * Read straight from the preferences so the tests can check what the dialog buttons stored.
	 */
	private final SharedPreferences rating = RuntimeEnvironment.getApplication().getSharedPreferences("Rating", 0);

	@Before
	public void reset() {
		TimeAlarm.flagTimeAlarm = false;
		TimeAlarm.flagPillOver = false;
	}

	/** Back on the first tab's first screen; the rating dialog, or null when none is shown. */
	private static Dialog backOnFirstScreen(TabDirectActivity tabs) {
		ShadowDialog.reset();
		AppHost.group(tabs, 0).onBackPressed();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void backOnInformationAsksAndLaterCountsOn() {
		TabDirectActivity tabs = AppHost.startTabs();
		// Back on the Information screen in tab 3 also asks when no count is stored yet.
		AppHost.screen(tabs, 3).onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AppHost.click(dialog.findViewById(R.id.later_ratings));
		assertFalse(dialog.isShowing());
		assertEquals("No", rating.getString("ANS", ""));
		assertEquals(1, rating.getInt("Count", 0));
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void countsOneToSixOnlyIncrementAndSevenAsksAgain() {
		// Starting at 1, six exits raise the count from 1 to 7 without a prompt; at 7 the prompt
		// returns, and "Later" moves it to 8.
		rating.edit().putInt("Count", 1).commit();
		for (int count = 1; count <= 6; count++) {
			TabDirectActivity tabs = AppHost.startTabs();
			assertNull(backOnFirstScreen(tabs));
			assertEquals(count + 1, rating.getInt("Count", 0));
			assertTrue(tabs.isFinishing());
		}
		Dialog dialog = backOnFirstScreen(AppHost.startTabs());
		assertTrue(dialog.isShowing());
		AppHost.click(dialog.findViewById(R.id.later_ratings));
		assertEquals(8, rating.getInt("Count", 0));
	}

	@Test
	public void noThanksStopsThePrompt() {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.click(backOnFirstScreen(tabs).findViewById(R.id.thanks_rating));
		assertEquals("Yes", rating.getString("ANS", ""));
		// -1 stays after a later exit, and no prompt is shown.
		assertEquals(-1, rating.getInt("Count", 0));
		assertTrue(tabs.isFinishing());
		assertNull(backOnFirstScreen(AppHost.startTabs()));
		assertEquals(-1, rating.getInt("Count", 0));
	}

	@Test
	public void sureOpensTheStorePageAndStopsThePrompt() {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.click(backOnFirstScreen(tabs).findViewById(R.id.sure_rating));
		assertEquals("Yes", rating.getString("ANS", ""));
		assertEquals(-1, rating.getInt("Count", 0));
		// "Sure" starts an ACTION_VIEW intent for the app's own store page and, unlike the other
		// answers, does not finish the tab activity.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=pill.diary.activities", store.getDataString());
		assertFalse(tabs.isFinishing());
	}
}
