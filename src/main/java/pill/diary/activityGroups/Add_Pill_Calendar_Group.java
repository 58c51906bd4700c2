/*
 * Starts Add_Pill_Calendar as the child activity of this TabGroup container, after dropping the
 * window title bar so the child is shown without one.
 */
package pill.diary.activityGroups;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import pill.diary.activities.Add_Pill_Calendar;
import pill.diary.parsers.TabGroup;

public class Add_Pill_Calendar_Group extends TabGroup
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		startChildActivity("Add_Pill_Calendar", new Intent(this,Add_Pill_Calendar.class));
	}
}
