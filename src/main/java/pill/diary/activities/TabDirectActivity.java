/*
 * Runs the app's tabbed home screen and decides, on every resume, whether to show a password
 * prompt, an alarm dialog or the tabs. onCreate only sets the layout, and onResume does the
 * routing. If the database flag says a password is set, a dialog must accept the stored password
 * before the same routing runs. TimeAlarm's static flags select the path: with no alarm flag the
 * tabs are shown, otherwise a pill-over or notification dialog appears and its buttons build or
 * select the tabs. The tabHost field and the static date string are the state these paths share.
 */
package pill.diary.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pill.diary.activities.R;
import pill.diary.activityGroups.Add_Pill_Calendar_Group;
import pill.diary.activityGroups.Information_Group;
import pill.diary.activityGroups.Setting_Group;
import pill.diary.adapters.TimeAlarm;
import pill.diary.database.AlaramDetailDAO;
import pill.diary.parsers.TabGroup1;

/** This Activity sets up the tabs and directs to them**/
public class TabDirectActivity extends TabActivity 
{	
	/**
	 * Also marks whether the tabs exist: it stays null until a path calls getTabHost() and then
	 * setTab(), so each null check below chooses between selecting a tab and building all four.
	 */
	private TabHost tabHost;	
	private SimpleDateFormat sFormat;
	/**
	 * Public and static, so its value outlives this instance; it holds either the day stored under
	 * "FLAG" or today's date once the notification dialog is acknowledged.
	 */
	public static String date = "";
	String pillCategory;
	int i;
	NotificationManager notificationManager;
	

  /** Called when the activity is first created. */    
    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the platform
		// throws, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// No tabs are created here; onResume builds them on the first path that finds tabHost
		// null.
		setContentView(R.layout.tab_sample);
		
	}
    
    
// tabs are setting up and it establishes each tab with current class of other group.
    private void setTab() 
    {
    	Log.i("Inside TabDirectActivity", "Inside setTab");
        // Call order fixes the tab indexes: 0 is TabGroup1, 1 the calendar group, 2 settings and 3
        // information, and the setCurrentTab calls depend on these indexes.
        addTab("", R.drawable.tab_detail, TabGroup1.class);    	
        addTab("", R.drawable.tab_calendar,  Add_Pill_Calendar_Group.class);   	       
       	addTab("", R.drawable.tab_setting, Setting_Group.class);          
       	addTab("", R.drawable.tab_info, Information_Group.class);        
    }
 
// new Tabs are added from the parent Class
    private void addTab(String labelId, int drawableId, Class<?> c) 
    {
        // The host is fetched lazily, so addTab works even if the caller has not set tabHost.
        if (tabHost == null)
            tabHost = getTabHost();
 
        Intent intent = new Intent(this, c);
        // Every call passes an empty label, so all specs share the tag "tab"; tabs are selected by
        // index, not by tag.
        TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
        // Passing the widget as parent without attaching gives the indicator correct layout
        // params; TabHost adds it itself through setIndicator.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_items, getTabWidget(), false);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        spec.setIndicator(tabIndicator);
        spec.setContent(intent);
        tabHost.addTab(spec);
        // Selection is reset after each add, so when setTab finishes the first tab is shown.
        tabHost.setCurrentTab(0);
        
       
    }
    private void openAlertDialogForNotificationCatch() 
	{	
    	
    	Log.i("Inside TabDirectActivity", "Inside openAlertDialogForNotificationCatch ");
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this) ;
        
        // set title
        alertDialogBuilder.setTitle("Pill Diary");		 
          
			// The text comes from TimeAlarm.messgae, and the dialog is not cancelable, so only OK
			// can close it.
			alertDialogBuilder
				.setMessage(TimeAlarm.messgae)
				.setCancelable(false)
				.setPositiveButton(" Ok ",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog,int id) 
					{						
						
							// cancelAll removes every notification this app has posted, not just
							// the one that led here.
							notificationManager = (NotificationManager)getSystemService(Activity.NOTIFICATION_SERVICE);
							notificationManager.cancelAll();
							
							sFormat = new SimpleDateFormat ( "dd-MM-yyyy" );
							Calendar calendar = Calendar.getInstance();
							// Format dd-MM-yyyy gives a two-digit day and month and a four-digit
							// year, joined by dashes.
							date = sFormat.format( calendar.getTime() );
							SharedPreferences sPreferences = getSharedPreferences("PREF", Activity.MODE_PRIVATE);
							SharedPreferences.Editor editor = sPreferences.edit();
							// onResume reads this value back into date on later non-alarm resumes;
							// commit writes it before returning.
							editor.putString("FLAG", date);
							editor.commit(); 
							dialog.cancel();
							// set current tab
			                // init Tab
							
							if (tabHost != null)
							{	
								
								// If the tabs already exist, the first tab is selected; otherwise
								// they are built, which also selects tab 0.
								tabHost.setCurrentTab(0);
								
							}
			     	       else
			     	       {
			     	    	  tabHost = getTabHost();
			     	        
			     	          setTab();
			     	       }  		              						      
						}
					
				});        
        
            AlertDialog alertDialog = alertDialogBuilder.create();            
            alertDialog.show();
        
	}
    
  //Calls at onResume of this activity Set the current tab according to up tab position by periorities..
	@Override
	protected void onResume() 
	{
		super.onResume();
		// onResume runs on each return to the foreground, so the password prompt and alarm checks
		// repeat every time.
		Log.i("Inside TabDirectActivity", "Inside OnResume  IF"+ TimeAlarm.flagTimeAlarm);
		// check for password already set or not
		if(getPassWordIsSet())
		{
			SharedPreferences passwordSettings = getSharedPreferences ( "PASSWORD_PREFS" ,Activity.MODE_PRIVATE  ) ;
			// If no password was saved this is null; equalsIgnoreCase(null) returns false, so OK
			// never matches.
			final String passwordStored = passwordSettings.getString ( "PASSWORD" , null ) ;
			// get a dialog and set up the password window
			final Dialog dialog = new Dialog ( this ) ;
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) ;
			dialog.setContentView ( R.layout.password_verify ) ;
			Button ok = ( Button ) dialog.findViewById ( R.id.btn_Ok_verify ) ;
			Button cancel =  ( Button ) dialog.findViewById ( R.id.btn_cancel_verify ) ;
			final EditText password =  ( EditText ) dialog.findViewById ( R.id.VerifyPass ) ;
			// Back cannot dismiss the dialog; it closes only on a match or through Cancel, which
			// also finishes the activity.
			dialog.setCancelable ( false ) ;
			dialog.show () ;
			// cancel is clicked
			cancel.setOnClickListener ( 
					new View.OnClickListener () {
							public void onClick ( View view ) {
								
								dialog.dismiss () ;
								finish () ;
							}
						} ) ;
			// OK is clicked---------------------------------------------------------------
			ok.setOnClickListener ( 
					new View.OnClickListener () {
							public void onClick ( View view ) {
								
								// entered password is correct
								if ( password.getText().toString().equalsIgnoreCase ( passwordStored ))
								{
									
									// The branches below mirror the unprotected path further down,
									// but they run only after the password is accepted.
									if(!TimeAlarm.flagTimeAlarm)
									{
										
										date= getSharedPreferences("PREF", Activity.MODE_PRIVATE).getString("FLAG", ""); 
										
										if(tabHost != null)
										{
											tabHost.setCurrentTab(3);
										
										}
										else
										{   
											tabHost = getTabHost();
										
											setTab();
										
										}
									}
									else
									{
										// The flag is cleared before a dialog opens, so the next
										// resume takes the normal tab path even if the dialog is
										// left open.
										TimeAlarm.flagTimeAlarm = false;
										sFormat = new SimpleDateFormat ( "dd-MM-yyyy" );
										// The pill-over flag wins over the plain notification
										// dialog, and it is also cleared before its dialog is
										// shown.
										if(TimeAlarm.flagPillOver)
										{
											TimeAlarm.flagPillOver = false;
											openAlertDialogForPillOver();
										}
										else
										{
											
											openAlertDialogForNotificationCatch();
										}	
									}
									
									// The dialog is dismissed only on a match; a mismatch shows a
									// toast and leaves it open for another try.
									dialog.dismiss () ;
								}
								else // password does not match
								{
									Toast.makeText ( TabDirectActivity.this ,"Incorrect password" , Toast.LENGTH_SHORT ).show() ;
								}
							}
						} ) ;
		}
		else
		{	
			// Without a password, the same alarm-flag routing runs at once on resume.
			if(!TimeAlarm.flagTimeAlarm)
			{				
				date= getSharedPreferences("PREF", Activity.MODE_PRIVATE).getString("FLAG", ""); 
				Log.i("Inside TabDirectActivity", "Inside Resume = "+date);
				if(tabHost != null)
				{		
					Log.i("Inside TabDirectActivity", "Inside OnResume Else IF");
					tabHost.setCurrentTab(4);
					
				}
				else
				{   
					Log.i("Inside TabDirectActivity", "Inside OnResume Else Else");
					tabHost = getTabHost();
					
					setTab();
					
				}
			}
			else
			{
				TimeAlarm.flagTimeAlarm = false;
				sFormat = new SimpleDateFormat ( "dd-MM-yyyy" );
				if(TimeAlarm.flagPillOver)
				{
					TimeAlarm.flagPillOver = false;
					openAlertDialogForPillOver();
				}
				else
				{
					
					openAlertDialogForNotificationCatch();
				}		
			}
		}
	}
	
	//tells if password is already set or not
	private boolean getPassWordIsSet() 
	{
		boolean passW;
		// A new DAO is created and opened on each call, and it is closed in every branch below
		// along with the cursor.
		AlaramDetailDAO alaramDetailDAO = new AlaramDetailDAO(this);
		alaramDetailDAO.createDatabase();
		alaramDetailDAO.open();
		
		Cursor cur = alaramDetailDAO.getTestData();	
		// No rows means no password; otherwise only a first-column value equal to "true", in any
		// case, counts as set.
		if(cur.getCount() == 0)
		{
			passW = false;
			cur.close();
			alaramDetailDAO.close();
		}
		else
		{
			if(cur.getString(0).equalsIgnoreCase("true"))
			{
				passW = true;
				cur.close();
				alaramDetailDAO.close();
			}
			else
			{
				passW = false;	
				cur.close();
				alaramDetailDAO.close();			
			}
		}
		return passW;
	}

	// check whether application is installed in the phone or not, used for order pill option
	private boolean appInstalledOrNot(String uri) 
	{
				
		// Package presence is probed by lookup: getPackageInfo throws NameNotFoundException for a
		// package that is not installed, and that exception yields false.
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try 
		{
			
			@SuppressWarnings("unused")
			PackageInfo info = pm.getPackageInfo(uri,
			PackageManager.GET_ACTIVITIES);
			app_installed = true;
			// This logs the full installed-package list, including activities, on every positive
			// check.
			Log.i("Pack is there", "pack is there  " + pm.getInstalledPackages(PackageManager.GET_ACTIVITIES));
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			app_installed = false;			
		}		
		return app_installed;
	
	} 
	
 // In case of pill over. go and order option 
	private void openAlertDialogForPillOver() 
	{	 Log.i("Inside TabDirectActivity", "Inside openAlertDialogForPillOver ");
		
			
		    // Both buttons disable TimeAlarm and then build or select the tabs; only Order also
		    // cancels notifications and opens the ordering apps.
		    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this) ;
	         // set title
	         alertDialogBuilder.setTitle("Pill Diary");		         
	         // set dialog message
	         alertDialogBuilder
	         	.setMessage("You are running out of pills. Don't forget to order new pack." )
	         	.setCancelable(false)
	         	.setPositiveButton("Order",new DialogInterface.OnClickListener() 
	         	{
		        	public void onClick(DialogInterface dialog,int id) 
		        	{
		        		notificationManager = (NotificationManager)getSystemService(Activity.NOTIFICATION_SERVICE);
		        		notificationManager.cancelAll();
		        		
		        		// This runs before the dialog is cancelled and the tabs are set, so the
		        		// launched activities start on top of this screen.
		        		getCheckAppExistOrNot();		        	
		        		
		        		dialog.cancel();
		        		// set current tab
		                // init Tab
	    	              if (tabHost != null)
	    	              {
	    		        	  tabHost.setCurrentTab(0);
	    		           }
	    	              else
	    	              {
	    	            	  tabHost = getTabHost();
	    	            	  setTab();            	  
	    	              }  
	    	              // Disabling the TimeAlarm component with DONT_KILL_APP keeps the process
	    	              // running; the component stays disabled until something enables it
	    	              // again.
	    	              ComponentName receiver = new ComponentName (TabDirectActivity.this, TimeAlarm.class);
	    	              getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
	    					PackageManager.DONT_KILL_APP);
	    	              
		        	}
	         	})
	         	.setNegativeButton("Don't bother",new DialogInterface.OnClickListener() 
	         	{
	         		public void onClick(DialogInterface dialog,int id) 
	         		{
	         			// Declining disables the same component as Order but leaves notifications
	         			// in place.
	         			ComponentName receiver = new ComponentName (TabDirectActivity.this, TimeAlarm.class);
	    				getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
	    						PackageManager.DONT_KILL_APP);
	    				dialog.cancel();
	    				// set current tab, or init the tabs, as Order does
	    				if (tabHost != null)
	    				{
	    					tabHost.setCurrentTab(0);
	    				}
	    				else
	    				{
	    					tabHost = getTabHost();
	    					setTab();
	    				}
	        
	         		}
	         	});
	         // create alert dialog
	         AlertDialog alertDialog = alertDialogBuilder.create();	         
	         alertDialog.show();
	}
		
	// for each ordering app, launch it if it is installed, otherwise open google play store.
	private void getCheckAppExistOrNot() 
	{
		// The component is disabled again here, before any launch, so this method has the same
		// effect on TimeAlarm whichever dialog calls it.
		ComponentName receiver = new ComponentName (TabDirectActivity.this, TimeAlarm.class);
	  	   getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
	  			PackageManager.DONT_KILL_APP);
				
		// Each of the three package checks runs on its own: an installed package is started
		// through its launch intent, and a missing one opens the same store page. Up to three
		// activities can start one after another.
		boolean installed = appInstalledOrNot("hexpressLtd.ecx");
		if (installed) {
			Intent LaunchIntent = getPackageManager()
			.getLaunchIntentForPackage("hexpressLtd.ecx");
			startActivity(LaunchIntent);
			System.out.println("App already installed om your phone");
		} else {
			
			startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://play.google.com/store/apps/details?id=com.HexpressHealthCare.HE")));
			System.out.println("App is not installed om your phone");
		}
		
		boolean installed1 = appInstalledOrNot("com.HexpressHealthCare.HE");
		if (installed1) {
			Intent LaunchIntent = getPackageManager()
			.getLaunchIntentForPackage("com.HexpressHealthCare.HE");
			startActivity(LaunchIntent);
			System.out.println("App already installed om your phone");
		} else {
			
			startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://play.google.com/store/apps/details?id=com.HexpressHealthCare.HE")));
			System.out.println("App is not installed om your phone");
		}
		
		boolean installed2 = appInstalledOrNot("com.HexpressHealthCare.OC");
		if (installed2) {
			Intent LaunchIntent = getPackageManager()
			.getLaunchIntentForPackage("com.HexpressHealthCare.OC");
			startActivity(LaunchIntent);
			System.out.println("App already installed om your phone");
		} else {
			
			startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("http://play.google.com/store/apps/details?id=com.HexpressHealthCare.HE")));
			System.out.println("App is not installed om your phone");
		}
	}
}
