/*
 * Edits the alarm preferences (a password toggle, a snooze toggle and one of six bundled tones)
 * and saves them through AlaramDetailDAO. Its starting state comes from Intent extras sent by
 * Setting. When "CheckRecords" is true the controls are prefilled and a save updates the stored
 * row; otherwise they start blank and a save inserts one. Before writing, the values are copied
 * into a DTO and into the static chooseTone list, and Setting.flagCheckProIDData is raised so
 * Setting.onResume reads that list. Picking a tone plays a preview through one shared MediaPlayer.
 */
package pill.diary.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.IOException;
import java.util.ArrayList;

import pill.diary.adapters.AlarmGenerator;
import pill.diary.database.AlaramDetailDAO;
import pill.diary.database.AlaramDetailDTO;
import pill.diary.database.Check_Pill_Category;
import pill.diary.database.DateTimeDetailDAO;
import pill.diary.database.Pill_Detail_Exist;

public class Set_Alaram extends Activity {

	
	
	private Button cancle,save,alaram;
	private EditText mailTo,smsTo;
	private ToggleButton password,snooze;
	/**
	 * Toggle states from the extras. sSnooze also follows the snooze listener, and both are read
	 * again from the toggles in setAlarmIntoDto.
	 */
	private boolean pPassword;
	private boolean sSnooze;
	/**
	 * Tone name taken from the extras or from the dialog pick, and saved exactly as shown on the
	 * alaram button.
	 */
	private String sAlarmTone;
	
	/**
	 * Static so Setting can read it. setDataInArray fills it as password, tone, snooze, and
	 * Setting.onResume reads indexes 0, 2 and 1 for those. It stays null until the first save.
	 */
	public static ArrayList<String> chooseTone;
	private ListView listTone;
	private MediaPlayer mediaPlayer;
	
	private AlaramDetailDAO alaramDetailDAO;
	private AlaramDetailDTO alaramDetailDTO;
	
	private AlarmGenerator alarmGenrator;
	
	/**
	 * Parallel to tone_raw_array: list position i plays resource i, so picking "Old" at position 3
	 * plays R.raw.old. Both arrays must keep the same length and order.
	 */
	public static String[] tone={"Time","Sharpio","Factory","Old","Electric","Buzzer"};
	int[] tone_raw_array = { R.raw.time, R.raw.sharpio,R.raw.factory, R.raw.old, R.raw.electric, R.raw.buzzer};
	
	private String pillName,productID;
	
	/**
	 * flagCheckRecord mirrors the extra, and flagRecordExist decides whether save updates or
	 * inserts.
	 */
	private boolean flagCheckRecord,flagRecordExist=false;
	
private String passwordForApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		setContentView(R.layout.set_settings);
		Intent i=getIntent();
		pPassword=i.getBooleanExtra("password", false);
		// The key "alarmTome" must match the key Setting uses in putExtra.
		sAlarmTone=i.getStringExtra("alarmTome");
		sSnooze=i.getBooleanExtra("snooze", false);
		flagCheckRecord=i.getBooleanExtra("CheckRecords", false);
	
		Log.i("Inside Set_Alarm","inside onCreate "+pPassword+"  "+sSnooze);
		
		password=(ToggleButton)findViewById(R.id.toggleButton_set_setting_password);
		alaram=(Button)findViewById(R.id.alaram_set_setting);
		
		snooze=(ToggleButton)findViewById(R.id.toggleButton_set_setting);
	
		
		save=(Button)findViewById(R.id.save_set_setting);
		cancle=(Button)findViewById(R.id.cancle_set_setting);
		listTone=(ListView)findViewById(R.id.list_Tone_setting);
		
		// With no stored record, the label "Select Tone" is also the marker the save handler
		// checks for "no tone chosen".
		if(flagCheckRecord==false)
		{
			Log.i("Inside Set_Alarm","Inside If");
			  
			  password.setChecked(false);
			  alaram.setText("Select Tone");
			  snooze.setChecked(false);
			  
			  flagRecordExist=false;
			  
		}
		else 
		{
			 Log.i("Inside Set_Alarm","Inside Else");
			  password.setChecked(pPassword);
			  alaram.setText(sAlarmTone);
			  snooze.setChecked(sSnooze);
			  flagRecordExist=true;
		}
		
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Set_Alaram.this.finish();
				
			}
		});
		
		save.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
				// The comparison ignores case, so a stored tone literally named "select tone"
				// would also block saving.
				if(alaram.getText().toString().equalsIgnoreCase("Select Tone"))
				{
					Toast.makeText(getParent(), "Please select alarm tone.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					
				// Must run before the DAO is built, because it creates the DTO the DAO writes and
				// refills chooseTone for Setting.
				setAlarmIntoDto();
				
				if(flagRecordExist==true)
				{
					Log.i("Inside Set_Alarm","Inside IF");
					// The DAO is used in the order createDatabase, open, write, close, and each
					// save makes a new DAO.
					alaramDetailDAO=new AlaramDetailDAO(Set_Alaram.this, alaramDetailDTO);
					alaramDetailDAO.createDatabase();
					alaramDetailDAO.open();
					alaramDetailDAO.updateRow();
					alaramDetailDAO.close();
					
					// Makes Setting refresh its controls from chooseTone the next time it resumes.
					Setting.flagCheckProIDData=true;
					flagRecordExist=false;
					
					// finish only requests closing, so the lines after it still run in this click.
					Set_Alaram.this.finish();
					
					 
					 
					 // A default alarm is scheduled only when
					 // Check_Pill_Category.getCountOFDatabase returns false.
					 if(checkRecordExist()==false)
					 {
						 setDefaultAlarm();
					 }
					
				}
				
				else
				{
					Log.i("Inside Set_Alarm","Inside Else");
					alaramDetailDAO=new AlaramDetailDAO(Set_Alaram.this,alaramDetailDTO);
					alaramDetailDAO.createDatabase();
					alaramDetailDAO.open();
					alaramDetailDAO.insertData();
					alaramDetailDAO.close();
					
					Setting.flagCheckProIDData=true;
					Set_Alaram.this.finish();
					
					
					 if(checkRecordExist()==false)
					 {
						 setDefaultAlarm();
					 }
					
				}
			}
			}
		});
		
		alaram.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 openAlarmDialog();
			}
		});
		
		snooze.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Keeps the field current, though setAlarmIntoDto reads the toggle itself when
				// saving.
				sSnooze=snooze.isChecked();
				
			}
		});
		
		password.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Only switching on asks for a password. Switching off opens nothing, and the off
				// state is saved as "false".
				if(isChecked)
				{
					openPasswordDialog();
				}
				
				
			}
		});
		
	}
	/**
	 * getPillInfo fills productID and pillName, Pill_Detail_Exist supplies that pill's date-time
	 * string and category, and AlarmGenerator schedules from them. If getPillInfo found no rows,
	 * both fields keep their earlier values, which are null in a fresh activity.
	 */
	private void setDefaultAlarm() {
		
		getPillInfo();
		
		Pill_Detail_Exist pillExist=new Pill_Detail_Exist(Set_Alaram.this, productID);
		String date_time=pillExist.returnTimeDateForPill(productID);
		String pillCategory=pillExist.getCategory(productID);
		AlarmGenerator alarmGenerator=new AlarmGenerator(Set_Alaram.this,date_time,pillCategory,pillName);
		alarmGenerator.setAlarmForSpecificTime();
		Log.i("Inside Set_pill_reminder","Inside setDefaultAlarm ="+date_time);
		
	
		
	}
	/**
	 * Booleans are stored as the strings "true" or "false", which Setting turns back with
	 * Boolean.valueOf.
	 */
	private void setAlarmIntoDto() {
		
		alaramDetailDTO=new AlaramDetailDTO();
		pPassword=password.isChecked();
		sSnooze=snooze.isChecked();
		Log.i("Inside Set Alarm","Inside setAlarmIntoDto ="+pPassword+"  "+sSnooze);
		alaramDetailDTO.setPassword(String.valueOf(pPassword));
		alaramDetailDTO.setAlaramTone(sAlarmTone);
		alaramDetailDTO.setSnooze(String.valueOf(sSnooze));
		
		setDataInArray();
	}
	
	private void openAlarmDialog() {
		
		// The dialog is built on the parent activity, the tab host, rather than on this child
		// activity.
		Dialog dialog=new Dialog(getParent());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alarm_tones);
		
		ListView listview=(ListView)dialog.findViewById(R.id.list);
		dialog.show();
		
		// Adapter positions equal indexes into tone, which is why arg2 indexes both arrays.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.tone_alarm,tone);
		listview.setAdapter(adapter);
		
		  listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			 alaram.setText(tone[arg2]);
			 sAlarmTone=tone[arg2];

	            // The player is recreated with the newly picked tone: a finished preview's player is
	            // released first, and one still playing is stopped below.
	            if(mediaPlayer!=null && !mediaPlayer.isPlaying())
	            {
	            	mediaPlayer.release();
	            	mediaPlayer=null;
	            }
	            if(mediaPlayer==null)
	            {
	            	mediaPlayer= MediaPlayer.create(Set_Alaram.this,tone_raw_array[arg2]) ;
	            }
				
	            if(mediaPlayer.isPlaying())
	            {
	            	mediaPlayer.stop();
	            	mediaPlayer.release();
	            	mediaPlayer= MediaPlayer.create(Set_Alaram.this,tone_raw_array[arg2]) ;
	            }
	            
	            
	            // Prepare failures are only printed, and start is called either way.
	            try {
					mediaPlayer.prepare();
				} catch (IllegalStateException e) {
					
					e.printStackTrace();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
	            
				mediaPlayer.start();
				
				
				// The dialog closes after each pick, while the preview keeps playing until another
				// pick or onPause.
				dialog.dismiss();
			} 
		});
		 
	}

	
	private void setDataInArray() {
		
		// A new list is made on every save, so a reference held by a reader does not change
		// afterwards.
		chooseTone=new ArrayList<String>();
		chooseTone.clear();
		chooseTone.add(String.valueOf(alaramDetailDTO.getPassword()));
		chooseTone.add(alaramDetailDTO.getAlaramTone());
		chooseTone.add(String.valueOf(alaramDetailDTO.getSnooze()));	
	}

	/**
	 * The row count from getPID is passed as the id to getAllPidDetailFromID: with 4 rows, the
	 * details for id 4 are read. Cursor positioning is left to the DAO.
	 */
	private void getPillInfo() {
	
		DateTimeDetailDAO dateTimeDetailDAO=new DateTimeDetailDAO(this);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		
		Cursor cur = dateTimeDetailDAO.getPID();
		int length=cur.getCount();
		cur.close();
		if(length==0)
		{
			dateTimeDetailDAO.close();
		}
		else
		{
		Cursor curDetail=dateTimeDetailDAO.getAllPidDetailFromID(length);
		
			 // column 9 holds the product id, column 3 the pill name
			 productID=curDetail.getString(9);
			 pillName=curDetail.getString(3);
			curDetail.close();
			dateTimeDetailDAO.close();
			
		}
		
	}
	
	/**
	 * A new Check_Pill_Category is made on each call, and its count check decides the result.
	 */
	private boolean checkRecordExist() {
	
		Check_Pill_Category chkCategory=new Check_Pill_Category(this);
		return chkCategory.getCountOFDatabase();
		
	}
	
	/**
	 * Stops the preview when the screen leaves, releases the player, also a finished one, and nulls
	 * it so the next pick creates a fresh one.
	 */
	@Override
	protected void onPause() {
	
		super.onPause();
		  if(mediaPlayer != null)
		  {
		   if(mediaPlayer.isPlaying())
		    mediaPlayer.stop();
		   mediaPlayer.release();
		   mediaPlayer = null;
		  }
	}
	
	private void openPasswordDialog()
	{
		// Cancel unchecks the password toggle again. An empty entry shows a toast and leaves the
		// dialog open, while a non-empty one is stored in private prefs "PASSWORD_PREFS" under key
		// "PASSWORD".
		Dialog dialog=new Dialog(getParent());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_password);
		
		final EditText pass=(EditText)dialog.findViewById(R.id.setPass);
		Button ok=(Button)dialog.findViewById(R.id.btn_Ok);
		Button cancel=(Button)dialog.findViewById(R.id.btn_cancel);
		
		dialog.show();
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				password.setChecked(false);
				dialog.dismiss();
			} 
		});
		
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				
				if(pass.getText().toString().length()==0)
				{
					Toast.makeText(Set_Alaram.this, "Please enter the Password", Toast.LENGTH_SHORT).show();
				}	
				else
				{
					passwordForApp=pass.getText().toString();
				
				SharedPreferences mySharedPreferences = getSharedPreferences("PASSWORD_PREFS", Activity.MODE_PRIVATE);
		
				SharedPreferences.Editor editor = mySharedPreferences.edit();
		
				editor.putString("PASSWORD", passwordForApp);
				// commit writes synchronously before the dialog closes.
				editor.commit();
				dialog.dismiss();
				}
				
			}
		
		});
		
		
	}

		
	
	
}
