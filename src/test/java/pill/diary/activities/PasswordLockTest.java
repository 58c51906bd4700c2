/*
 * Robolectric tests of the password lock: a password saved through the settings screen makes the
 * tab activity hold back its tabs behind a verify dialog. A wrong entry leaves that dialog open,
 * and only the right one builds the four tabs. The dialog returns on every resume, Cancel finishes
 * the activity, and switching the password off in settings removes the lock. Each test saves
 * settings on one started tab activity and then starts another to observe the lock.
 */
package pill.diary.activities;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pill.diary.adapters.TimeAlarm;
import pill.diary.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

	@Before
	public void reset() {
		// These flags are static fields, so they are set back before each test so that one test's
		// alarm or product state does not reach the next start.
		TimeAlarm.flagTimeAlarm = false;
		TimeAlarm.flagPillOver = false;
		Setting.flagCheckProIDData = false;
		AppHost.knowTones();
	}

	/**
	 * Types into the VerifyPass field of the most recently shown dialog and clicks its OK button.
	 * It returns that dialog so the caller can check whether it stayed open.
	 */
	private static Dialog enter(String password) {
		Dialog lock = ShadowDialog.getLatestDialog();
		((EditText) lock.findViewById(R.id.VerifyPass)).setText(password);
		AppHost.click(lock.findViewById(R.id.btn_Ok_verify));
		return lock;
	}

	@Test
	public void passwordSetInSettingsLocksTheNextStart() {
		// The first started activity only hosts the settings save; the lock is checked on the
		// activity started next.
		AppHost.saveSettings(AppHost.startTabs(), "secret", false, 0);
		TabDirectActivity tabs = AppHost.startTabs();
		// While the lock dialog is up, no tabs have been added yet.
		assertEquals(0, tabs.getTabWidget().getTabCount());
		Dialog lock = enter("wrong");
		assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
		assertTrue(lock.isShowing());
		assertEquals(0, tabs.getTabWidget().getTabCount());
		enter("secret");
		assertFalse(lock.isShowing());
		assertEquals(4, tabs.getTabWidget().getTabCount());
	}

	@Test
	public void lockAsksAgainOnEveryReturnAndCancelClosesTheApp() {
		AppHost.saveSettings(AppHost.startTabs(), "secret", false, 0);
		ActivityController<TabDirectActivity> app = Robolectric.buildActivity(TabDirectActivity.class).setup();
		Dialog first = enter("secret");
		// Pausing and resuming stands for leaving and returning to the app; idling the main looper
		// lets the lock dialog that resume posts be shown.
		app.pause().resume();
		ShadowLooper.idleMainLooper();
		Dialog again = ShadowDialog.getLatestDialog();
		// A fresh dialog is built on resume rather than the first one being shown again.
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		AppHost.click(again.findViewById(R.id.btn_cancel_verify));
		assertFalse(again.isShowing());
		assertTrue(app.get().isFinishing());
	}

	@Test
	public void switchingThePasswordOffInSettingsLiftsTheLock() {
		TabDirectActivity tabs = AppHost.startTabs();
		AppHost.saveSettings(tabs, "secret", false, 0);
		// Tapping the first settings row replaces tab 2's screen with the edit screen, so the
		// screen is fetched again on the next line.
		AppHost.click(AppHost.screen(tabs, 2).findViewById(R.id.linearLayout_setting_1));
		Activity set = AppHost.screen(tabs, 2);
		ToggleButton password = (ToggleButton) set.findViewById(R.id.toggleButton_set_setting_password);
		assertTrue(password.isChecked());
		AppHost.click(password);
		AppHost.click(set.findViewById(R.id.save_set_setting));
		// Back on the settings overview, the password switch shows the stored state, now off.
		assertFalse(((ToggleButton) AppHost.screen(tabs, 2).findViewById(R.id.toggleButton_password)).isChecked());
		assertEquals(4, AppHost.startTabs().getTabWidget().getTabCount());
	}
}
