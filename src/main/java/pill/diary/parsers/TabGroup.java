/*
 * Hosts a stack of child activities inside one tab and shows only the top child's window.
 * startChildActivity pushes a time-stamped id onto mIdList and shows that child's window. When a
 * child finishes, finishFromChild pops it and restarts the child beneath, or launches the home
 * screen when none is left. Back presses are swallowed on key-down and handled on key-up through
 * onBackPressed, which finishes the top child or, at the root, runs a rating prompt driven by a
 * counter in the Rating preferences. destroy drops a child's records from the
 * LocalActivityManager, including its private collections via reflection.
 */
package pill.diary.parsers;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import pill.diary.activities.R;

public class TabGroup extends ActivityGroup 
{

	/**
	 * Ids of running children in launch order, with the last entry the visible one; its size
	 * drives both finishFromChild and onBackPressed.
	 */
	private ArrayList<String> mIdList;
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static TabGroup group1;
	/**
	 * Last value read from the Count preference; -1 together with a stored Yes means the rating
	 * prompt is never shown again.
	 */
	int count;
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		group1 = this;
		// TabGroup1 calls startChildActivity right after super.onCreate, and that call needs the
		// list to exist.
		if(mIdList == null) 
			mIdList = new ArrayList<String>();
		Log.i("Isnide TabGroup OnCreate", "Inside Tabgroup oncreate");

	}

	@Override
	public void finishFromChild(Activity activity) 
	{
		LocalActivityManager manager = getLocalActivityManager();
		// Index of the finishing top child; with one or zero entries there is nothing to go back
		// to.
		int index = mIdList.size()-1;
		
		// Nothing is removed or finished in this branch; the home screen is launched on top
		// instead.
		if (index < 1) 
		{
	        Intent startMain = new Intent(Intent.ACTION_MAIN);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(startMain);
		}
		else
		{
			System.out.println("Destroy called");
			// destroy already calls destroyActivity with false and purges the manager's records;
			// the next call repeats it with true.
			destroy(mIdList.get(index), manager);
		   	manager.destroyActivity(mIdList.get(index), true);
		   	mIdList.remove(index);
		   	index--;
	
		   	// After the decrement the index points at the new top; with three entries that is
		   	// position 1.
		   	String lastId = mIdList.get(index);
		   	Intent lastIntent = manager.getActivity(lastId).getIntent();
		   	
		   	// Restarting with the stored intent brings back the previous child's window, which
		   	// then replaces the content view.
		   	Window newWindow = manager.startActivity(lastId, lastIntent);
		   	setContentView(newWindow.getDecorView());
		}
   }

   public void startChildActivity(String id, Intent intent) 
   {
	   // Appending the current time in milliseconds makes each launch a separate record, even when
	   // the same id is used twice.
	   String uniqueId = id+System.currentTimeMillis();
	   // A restart id empties the history first, so the new child becomes the only entry.
	   if("restart".equalsIgnoreCase(id)) 
		   mIdList.clear();


	   Window window = getLocalActivityManager().startActivity(uniqueId,  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	   // Only a created window is recorded, which keeps mIdList in step with what is shown.
	   if (window != null) 
	   {
		   mIdList.add(uniqueId);
		   setContentView(window.getDecorView());
	   }            
   }
 
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) 
   {
       boolean res;
       // Back is consumed on key-down so that it is acted on once, in onKeyUp.
       if (keyCode == KeyEvent.KEYCODE_BACK) 
       {
    	   Log.i("Inside Keydown", "Inside keydown");
           return true;
       } 
       else 
           res = super.onKeyDown(keyCode, event);
       return res;
   }
   
   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) 
   {
       boolean res;
       if (keyCode == KeyEvent.KEYCODE_BACK) 
       {
    	   
    	    onBackPressed();
            res = true;
       } 
       else 
           res = super.onKeyUp(keyCode, event);
       return res;
   }
   
   
   @Override
   public void onBackPressed() 
   {
	   // Above one entry the top child is finished, which pops it through finishFromChild; at the
	   // root the rating logic decides whether to leave.
	   int length = mIdList.size();
	   
	   Log.i("Inside TabGroup", "Inside On back pressed "+length);
	   if (length <= 1) 
	   {
		   
		   SharedPreferences settings = getSharedPreferences("Rating", Activity.MODE_PRIVATE);
		   String restoredText = settings.getString("ANS", "");
		   count = settings.getInt("Count", 0);
		   Log.e("Count", "Count = " + count);
	       // A stored Yes with count -1 means the prompt was answered, so the group finishes
	       // without asking.
	       if(restoredText.equalsIgnoreCase("Yes") && count == -1)
			{
		    	    finish();
	       }
		   else
		   {
			   // The prompt appears when count is a multiple of 7: 0 shows it, 1 to 6 only
			   // increment and finish, and 7 shows it again.
			   if(count % 7 == 0)
				{
				   
					final Dialog dialog = new Dialog(getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.app_rating_dialog);
					// Not cancelable, so one of the three buttons must be pressed to dismiss it.
					dialog.setCancelable(false);
					dialog.show();
		
					Button noThanks = (Button)dialog.findViewById(R.id.thanks_rating);
					Button yesSure = (Button)dialog.findViewById(R.id.sure_rating);
					Button later = (Button)dialog.findViewById(R.id.later_ratings);
					
					noThanks.setOnClickListener(new View.OnClickListener() 
					{
	
						@Override
						public void onClick(View v)
						{
							SharedPreferences settings = getSharedPreferences("Rating", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// Both this choice and the rate choice store Yes with -1, which stops
							// future prompts through the check above.
							editor.putString("ANS", "Yes");
							editor.putInt("Count", -1);
							editor.commit();
							dialog.dismiss();
					    	finish();
						}
					});
					
					yesSure.setOnClickListener(new View.OnClickListener() 
					{
	
						@Override
						public void onClick(View v)
						{
							SharedPreferences settings = getSharedPreferences("Rating", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("ANS", "Yes");
							editor.putInt("Count", -1);
							editor.commit();
							dialog.dismiss();
							// Opens the app's store listing through a market URI; unlike the other
							// two buttons, this one does not finish the group.
							Uri uri = Uri.parse("market://details?id=pill.diary.activities");
					        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					        startActivity(intent);
						}
					});
					
					later.setOnClickListener(new View.OnClickListener() 
					{
	
						@Override
						public void onClick(View v)
						{
							SharedPreferences settings = getSharedPreferences("Rating", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("ANS", "No");
							// Reads the field count at click time, which holds the count read when the
							// dialog opened.
							editor.putInt("Count", count+1);
							editor.commit();
							dialog.dismiss();
					    	finish();
						}
					});
				}
		 	   else
		 	   {
		 		   // Uses the settings read above and commits before finish so that the increment
		 		   // is saved.
		 		   SharedPreferences.Editor editor = settings.edit();
		 		   editor.putInt("Count", count+1);
				   editor.commit();
		 		   finish();
		 	   }
		   }
	   	} 
	   else 
	   {
		   // Finishing an embedded child makes the framework call this group's finishFromChild,
		   // which pops it.
		   Activity current = getLocalActivityManager().getActivity(mIdList.get(length-1));
		   System.out.println("current is :"+current.getLocalClassName());
		   current.finish(); 
	   		
	   }
   }
   

   
   /**
    * Returns true whenever a manager is given, even if the reflective steps fail, because their
    * exceptions are only printed.
    */
   public boolean destroy(String name, LocalActivityManager activityManager) 
   {
	   boolean isDestroyed = true;
       if (activityManager != null) 
       {
           // False destroys the child without calling finish on it; the steps below then drop its
           // id from the manager's collections.
           activityManager.destroyActivity( name, false );

           try
           {
               // also drop the record from the manager's private collections via reflection
               Field mActivitiesField = LocalActivityManager.class.getDeclaredField("mActivities");
               if (mActivitiesField != null) 
               {
                   mActivitiesField.setAccessible(true);
                   @SuppressWarnings("unchecked")
                   Map<String, Object> mActivities = (Map<String, Object>) mActivitiesField.get(activityManager);
                   if (mActivities != null) 
                   {
                       mActivities.remove(name);
                   }
   
                   Field mActivityArrayField = LocalActivityManager.class.getDeclaredField("mActivityArray");
                   if (mActivityArrayField != null) 
                   {
                       mActivityArrayField.setAccessible(true);
                       @SuppressWarnings("unchecked")
                       ArrayList<Object> mActivityArray = (ArrayList<Object>) mActivityArrayField.get(activityManager);
                       if (mActivityArray != null) 
                       {
                           // The loop breaks right after removing a record; continuing the
                           // enhanced for after a removal would throw
                           // ConcurrentModificationException.
                           for (Object record : mActivityArray) 
                           {
                               // The record type's id field is matched against name to find the
                               // entry to remove.
                               Field idField = record.getClass().getDeclaredField("id");
                               if (idField != null) 
                               {
                                   idField.setAccessible(true);
                                   String _id = (String) idField.get(record);
                                   if (name.equals(_id)) 
                                   {
                                       mActivityArray.remove(record);
                                       break;
                                   }
                               }
                           }
                       }
                   }
               }
           }
           catch (Exception e)
           {
               e.printStackTrace();
           }
       }
       else
       {
           isDestroyed = false;
       }

       return isDestroyed;
   }
}
