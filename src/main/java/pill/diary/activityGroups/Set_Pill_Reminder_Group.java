/*
 * Starts Set_Pill_Reminder as the child activity of this TabGroup container, after dropping the
 * window title bar so the child is shown without one.
 */
package pill.diary.activityGroups;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import pill.diary.activities.Set_Pill_Reminder;
import pill.diary.parsers.TabGroup;

public class Set_Pill_Reminder_Group extends TabGroup
{	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		startChildActivity("Set_Pill_Reminder", new Intent(this,Set_Pill_Reminder.class));
	}
}
