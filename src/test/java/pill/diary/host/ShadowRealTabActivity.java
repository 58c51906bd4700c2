package pill.diary.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host part: lets the framework's own TabActivity code run. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowParentActivity {
}
