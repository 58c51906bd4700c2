package pill.diary.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import pill.diary.activities.TabDirectActivity;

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
}
