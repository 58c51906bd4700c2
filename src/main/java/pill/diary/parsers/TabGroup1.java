/*
 * Starts a tab's activity stack with the calendar screen as its first child, requesting no title
 * bar before the parent's onCreate runs.
 */
package pill.diary.parsers;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import pill.diary.activities.Pill_Reminder_Calendar;

public class TabGroup1 extends TabGroup
{
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
	    startChildActivity("Pill_Reminder_Calendar",new Intent(this,Pill_Reminder_Calendar.class));
	    
	}
	
}
