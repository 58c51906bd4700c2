/*
 * Starts Set_Alaram as the child activity of this TabGroup container, after dropping the window
 * title bar so the child is shown without one.
 */
package pill.diary.activityGroups;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import pill.diary.activities.Set_Alaram;
import pill.diary.parsers.TabGroup;

public class Set_Alaram_Group extends TabGroup 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		startChildActivity("Set_Alaram", new Intent(this,Set_Alaram.class));
	}
}
