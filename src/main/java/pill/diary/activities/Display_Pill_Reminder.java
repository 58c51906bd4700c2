/*
 * Shows the saved reminder settings for one pill and, when a row is tapped, reopens the settings
 * screen inside the tab group. The settings come either from the launching intent's extras (FLAG
 * true) or from the database record for productID. A tap first finds the pill name of the newest
 * stored record, and only opens the editor when that name matches this screen's pill. The
 * active-day figure is worked out from the category and the quantity text, so the quantity must be
 * on screen before that figure is computed.
 */
package pill.diary.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import pill.diary.database.DateTimeDetailDAO;
import pill.diary.parsers.TabGroup;

public class Display_Pill_Reminder extends Activity implements OnClickListener
{
	private RelativeLayout ly_message,ly_setTime,ly_startDate,ly_endDate,ly_quantity;

	private Button back;
	private TextView selectedTime,quanity,message,endDate,aDay,bDay,pillNameReminder,startDate;
	private String activeDay,breakDay,productCat;
	String productID;
	private String pillName,pillN;
	public static volatile boolean flag_DisplayPill=false,flag_DisplayPillRecordCheck=false;
	/**
	 * Copy of the FLAG extra; it picks where the shown values come from.
	 */
	private boolean flag;
	private ArrayList<String> productPackage;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.display_reminder_pill);
		Intent i=getIntent();
		flag=i.getBooleanExtra("FLAG", false);
		back=(Button)findViewById(R.id.back);
		selectedTime=(TextView)findViewById(R.id.selectedTime);
		quanity=(TextView)findViewById(R.id.quantity);
		message=(TextView)findViewById(R.id.message);
		startDate=(TextView)findViewById(R.id.startDate);
		endDate=(TextView)findViewById(R.id.endDate);
		aDay=(TextView)findViewById(R.id.activeDay);
		bDay=(TextView)findViewById(R.id.breakDay);
		pillNameReminder=(TextView)findViewById(R.id.pillNameTextOnSettingRemidner);

		ly_setTime=(RelativeLayout)findViewById(R.id.linearLy_setTime);

		Log.i("Inside Display Reminder Activity", "Inside OnCreate  "+i.getStringExtra("Time"));

		if(flag)
		{
			// Normalises the time to HH:mm; a value that fails to parse leaves the field empty
			// because getHourOfDate then returns null.
			String time=getHourOfDate(i.getStringExtra("Time"));
			selectedTime.setText(time);
			startDate.setText(i.getStringExtra("startDate"));
			endDate.setText(i.getStringExtra("endDate"));
			message.setText(i.getStringExtra("message"));
			quanity.setText(i.getStringExtra("quantity"));
			activeDay=i.getStringExtra("activeDay");
			bDay.setText(i.getStringExtra("breakDay"));
			pillName=i.getStringExtra("pillName");
			productID=i.getStringExtra("productID");
			productCat=i.getStringExtra("productCat");
			// The quantity text was set just above, which getActiveDay needs before it can run.
			aDay.setText(getActiveDay(productCat)+"");
			Add_Pill_Calendar.flag=false;
		}
		else
		{
			productID=i.getStringExtra("productID");
			pillName=i.getStringExtra("pillName");
			activeDay=i.getStringExtra("activeDay");
			breakDay=i.getStringExtra("breakDay");
			productCat=i.getStringExtra("productCat");
			// Fills every field from the database; breakDay read above is not shown, because the
			// database value replaces it.
			getAllDetail(productID);
		}

		ly_setTime.setOnClickListener(this);
		ly_startDate=(RelativeLayout)findViewById(R.id.linearLy_setStartDate);
		ly_startDate.setOnClickListener(this);
		ly_endDate=(RelativeLayout)findViewById(R.id.linearLy_setEndDate);
		ly_endDate.setOnClickListener(this);
		ly_message=(RelativeLayout)findViewById(R.id.linearLy_setMessage);
		ly_message.setOnClickListener(this);
		ly_quantity=(RelativeLayout)findViewById(R.id.linearLy_setQuantity);
		ly_quantity.setOnClickListener(this);

		back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Sets the record-exists flag on the settings screen before closing; onClick sets
				// the same flag to false when it opens the editor.
				Set_Pill_Reminder.flagRecordExist=true;
				finish();
			}
		});
		pillNameReminder.setText(pillName);
	}

	public boolean checkDataBase()
	{
		// Fixed path of the app's database file under its private data directory.
		File dbFile = new File("/data/data/pill.diary.activities/databases/PillDiary");
		return dbFile.exists();
	}

	/**
	 * Copies the database file byte for byte to the root of external storage, doing nothing when
	 * checkDataBase finds no file.
	 */
	public void copyfile() throws FileNotFoundException 
	{
		String DB_NAME="PillDiary";
		String DB_PATH="/data/data/pill.diary.activities/databases/";

		if(checkDataBase())
		{
			InputStream myInput = new FileInputStream(DB_PATH + DB_NAME);
			String outFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DB_NAME;
			OutputStream	myOutput;
			try 
			{
				myOutput = new FileOutputStream(outFileName);
				// transfer bytes from the inputfile to the outputfile
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of file, so the loop stops once no bytes remain.
				while ((length = myInput.read(buffer))>0)
				{
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			}
			catch (IOException  ez)
			{
			}

		}
	}

	@Override
	public void onClick(View v) 
	{
		// Sets pillN from the newest record before the comparison below.
		getPastRecordsOfPill();
		// Only opens the editor when the stored pill matches this one; otherwise the tap does
		// nothing.
		if(pillName.equalsIgnoreCase(pillN))
		{
			Set_Pill_Reminder.flagRecordExist=false;
			Intent i=new Intent(getParent(), Set_Pill_Reminder.class);
			i.putExtra("PID", productID);
			i.putExtra("pillName", pillName);
			i.putExtra("activeDay", activeDay);
			i.putExtra("breakDay", bDay.getText().toString());
			i.putExtra("productCat", productCat);
			i.putStringArrayListExtra("productPackage", productPackage);
			i.putExtra("FLAG", true);
			i.putExtra("quantityActive", quanity.getText().toString());
			// The editor is started through the parent tab group, so it replaces this screen in
			// the same tab.
			finish();
			((TabGroup)getParent()).startChildActivity("Set_Pill_Reminder", i);
		}
	}

	private void getAllDetail(String pid)
	{
		DateTimeDetailDAO dateTimeDetailDAO=new DateTimeDetailDAO(getParent());
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		// Columns are read by position: 1 break days, 2 time, 3 quantity, 4 message, 5 start date,
		// 6 end date.
		Cursor curDetail=dateTimeDetailDAO.getAllPidDetail(productID);
		// Keeps hours and minutes only, so "08:30:00" becomes "08:30"; a time with no colon would
		// make time[1] throw.
		String[] time=curDetail.getString(2).split(":");
		selectedTime.setText(time[0]+":"+time[1]);
		startDate.setText(curDetail.getString(5));
		endDate.setText(curDetail.getString(6));
		message.setText(curDetail.getString(4));
		quanity.setText(curDetail.getString(3));
		aDay.setText(getActiveDay(productCat)+"");
		bDay.setText(curDetail.getString(1));
		curDetail.close();
		dateTimeDetailDAO.close();

	}

	/**
	 * Uses the row count of getPID as the id to look up, so with 3 rows it asks for the pill name
	 * of id 3; with no rows pillN is empty.
	 */
	private void getPastRecordsOfPill()
	{
		Cursor curName;
		DateTimeDetailDAO dateTimeDetailDAO=new DateTimeDetailDAO(getParent());
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor cur=dateTimeDetailDAO.getPID();
		int length=cur.getCount();
		if(length==0)
			pillN="";
		else
		{
			curName=dateTimeDetailDAO.getPillNameFromID(length);
			pillN=curName.getString(0);
			curName.close();
		}
		cur.close();
		dateTimeDetailDAO.close();
		Log.i("Inside Pill_ListAdapter","Inside getAlreadySelectedPillName "+pillN);
	}

	/**
	 * Parses and re-formats with HH:mm, so "8:5" becomes "08:05"; returns null on a
	 * ParseException.
	 */
	private String getHourOfDate(String time)
	{
		Log.i("Inside Display Pill Reminder", "Inside getHourDate "+time);
		String modifyTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try 
		{
			modifyTime=sdf.format(sdf.parse(time));
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
		return modifyTime;
	}

	/**
	 * Maps category and quantity to active days; any quantity text that isn't a whole number makes
	 * Integer.parseInt throw. For example, a patch quantity of 9 gives 63 and any other gives 126.
	 */
	private int getActiveDay(String category)
	{
		int activeDays=0;
		Log.i("Inside Set_Pill Reminder", "Inside getActiveDays "+quanity.getText().toString());
		if(category.equalsIgnoreCase("Contraceptive Ring"))
			activeDays=63;
		else if(category.equalsIgnoreCase("Contraceptive Patch"))
		{
			if(Integer.parseInt(quanity.getText().toString())==9)
				activeDays=63;
			else
				activeDays=126;
		}
		else if(category.equalsIgnoreCase("Mini-Pill"))
		{
			if(Integer.parseInt(quanity.getText().toString())==84)
				activeDays=84;
			else
				activeDays=168;
		}
		else 
		{
			// Two named pills follow the 84/168 rule; every other pill follows the 63/126 rule.
			if(pillName.equalsIgnoreCase("Qlaira") || pillName.equalsIgnoreCase("Zoely"))
			{
				if(Integer.parseInt(quanity.getText().toString())==84)
					activeDays=84;
				else
					activeDays=168;
			}
			else
			{
				if(Integer.parseInt(quanity.getText().toString())==63)
					activeDays=63;
				else
					activeDays=126;
			}
		}
		return activeDays;
	}
}
