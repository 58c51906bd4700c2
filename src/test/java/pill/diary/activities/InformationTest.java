/*
 * Robolectric tests of the fourth tab (index 3). Its entries open TermsOfUse inside the tab with a
 * chosen asset page, and back returns to Information. Tell-a-friend starts MailActivity, which
 * offers a share chooser, and each row of the more-apps dialog opens a store page. Started intents
 * are read from the application shadow, which reset empties before each test.
 */
package pill.diary.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import pill.diary.adapters.TimeAlarm;
import pill.diary.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class InformationTest {
	/**
	 * A single shadow serves the whole test; getNextStartedActivity takes intents from its queue
	 * in start order.
	 */
	private final ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void reset() {
		// The TimeAlarm flags are static, so they are cleared before each test.
		TimeAlarm.flagTimeAlarm = false;
		TimeAlarm.flagPillOver = false;
		started.clearNextStartedActivities();
	}

	/**
	 * Clicks the entry on tab 3, checks that the tab now shows TermsOfUse, and returns the URL its
	 * WebView last loaded.
	 */
	private static String pageOpenedBy(TabDirectActivity tabs, int entry) {
		AppHost.click(AppHost.screen(tabs, 3).findViewById(entry));
		Activity page = AppHost.screen(tabs, 3);
		assertTrue(page instanceof TermsOfUse);
		return shadowOf((WebView) page.findViewById(R.id.htmlLoad)).getLastLoadedUrl();
	}

	@Test
	public void termsAndWebPageOpenInTheTabAndBackReturnsToInformation() {
		TabDirectActivity tabs = AppHost.startTabs();
		assertEquals("file:///android_asset/Terms.html", pageOpenedBy(tabs, R.id.termsofuse));
		ActivityGroup group = AppHost.group(tabs, 3);
		group.onBackPressed();
		assertTrue(AppHost.screen(tabs, 3) instanceof Information);
		// Going back from the page leaves no dialog shown.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("file:///android_asset/visit.html", pageOpenedBy(tabs, R.id.notworking));
	}

	@Test
	public void tellAFriendStartsMailActivityWhichOffersTheShareText() {
		AppHost.click(AppHost.screen(AppHost.startTabs(), 3).findViewById(R.id.tellafrd));
		Intent mail = started.getNextStartedActivity();
		assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());
		// setup runs the full lifecycle, and the chooser it starts wraps the ACTION_SEND intent
		// checked next.
		Activity activity = Robolectric.buildActivity(MailActivity.class, mail).setup().get();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/html", send.getType());
		assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Helped me to easily remember"));
	}

	@Test
	public void findMoreAppsDialogRowsOpenTheirStorePages() {
		AppHost.click(AppHost.screen(AppHost.startTabs(), 3).findViewById(R.id.otherapps));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		int[] rows = { R.id.rly1_moreapp, R.id.rly2_moreapp, R.id.rly3_moreapp };
		String[] ids = { "com.example.apps.HE", "com.example.apps.OC", "smoking.activities" };
		// rows[i] pairs with ids[i]; each click must start exactly one intent, or the queue falls
		// out of step.
		for (int i = 0; i < 3; i++) {
			AppHost.click(dialog.findViewById(rows[i]));
			Intent store = started.getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=" + ids[i], store.getDataString());
		}
	}
}
