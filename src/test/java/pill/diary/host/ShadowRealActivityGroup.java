package pill.diary.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/** Host part: lets the framework's own ActivityGroup code run. */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowParentActivity {
}
