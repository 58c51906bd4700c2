package pill.diary.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: getParent() answers the real parent, the activity group a tab screen runs in, and a
 * screen in a group finishes through it (finishFromChild), as on a device.
 */
@Implements(Activity.class)
public class ShadowParentActivity extends ShadowActivity {
	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		Activity parent = getParent();
		if (parent != null)
			parent.finishFromChild(realActivity);
		else
			super.finish();
	}
}
