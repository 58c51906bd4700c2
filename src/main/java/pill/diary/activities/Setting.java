/*
 * Shows the stored alarm settings and opens Set_Alaram to edit them. onCreate reads the stored row
 * from AlaramDetailDAO.getTestData into the toggles and the tone label, and notes in
 * flagCheckRecords whether a row exists. Clicking any of the three rows starts Set_Alaram through
 * the hosting TabGroup, with the current values as extras when a row exists and with no extras
 * otherwise. onResume takes the values just saved from Set_Alaram.chooseTone whenever Set_Alaram
 * has raised flagCheckProIDData.
 */
package pill.diary.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import pill.diary.database.AlaramDetailDAO;
import pill.diary.parsers.TabGroup;

public class Setting extends Activity {
	
	

	private  AlaramDetailDAO alaramDetailDAO;
	private TextView alaram,mailTo;
	private  ToggleButton  password,snooze;
	private RelativeLayout ly1,ly2,ly3;
	/**
	 * Assigned only in checkDataIsAvailible, which runs once from onCreate.
	 */
	private boolean flagCheckRecords=false;

	/**
	 * Raised by Set_Alaram after a save and cleared in onResume, so each save causes one refresh.
	 */
	public static boolean flagCheckProIDData=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.setting);

		password = (ToggleButton) findViewById(R.id.toggleButton_password);
		alaram = (TextView) findViewById(R.id.alaram);
		mailTo = (TextView) findViewById(R.id.mailTo);
		

		snooze = (ToggleButton) findViewById(R.id.toggleButton1);

		ly1 = (RelativeLayout) findViewById(R.id.linearLayout_setting_1);
		ly2 = (RelativeLayout) findViewById(R.id.linearLayout_setting_2);

		ly3 = (RelativeLayout) findViewById(R.id.linearLayout_setting_3);
		
		checkDataIsAvailible();

	
		ly1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("Inside Setting","Inside onclick = "+flagCheckRecords);
				
				// Without extras, Set_Alaram's getBooleanExtra defaults give a blank form and an
				// insert on save.
				if(flagCheckRecords)
				{
				Intent i1 = new Intent(getParent(), Set_Alaram.class);
				i1.putExtra("password",password.isChecked());
				// Key "alarmTome" must match the key Set_Alaram reads.
				i1.putExtra("alarmTome",alaram.getText().toString());
				i1.putExtra("snooze", snooze.isChecked());
				i1.putExtra("CheckRecords", flagCheckRecords);
				 ((TabGroup)getParent()).startChildActivity("Set_Alaram", i1);
				}
				else
				{
				Intent i1 = new Intent(getParent(), Set_Alaram.class);
				 ((TabGroup)getParent()).startChildActivity("Set_Alaram", i1);
				}
				 
				
			}
			
		});
		ly3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Log.i("Inside Setting","Inside onclick = "+flagCheckRecords);
				
				if(flagCheckRecords)
				{
				Intent i1 = new Intent(getParent(), Set_Alaram.class);
				i1.putExtra("password",password.isChecked());
				i1.putExtra("alarmTome",alaram.getText().toString());
				i1.putExtra("snooze", snooze.isChecked());
				i1.putExtra("CheckRecords", flagCheckRecords);
				 ((TabGroup)getParent()).startChildActivity("Set_Alaram", i1);
				}
				else
				{
				Intent i1 = new Intent(Setting.this, Set_Alaram.class);
				 ((TabGroup)getParent()).startChildActivity("Set_Alaram", i1);
				}
			}

			
		});
		
		ly2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Log.i("Inside Setting","Inside onclick = "+flagCheckRecords);
				
				if(flagCheckRecords)
				{
					Intent i1 = new Intent(getParent(), Set_Alaram.class);
				i1.putExtra("password",password.isChecked());
				i1.putExtra("alarmTome",alaram.getText().toString());
				i1.putExtra("snooze", snooze.isChecked());
				i1.putExtra("CheckRecords", flagCheckRecords);
				 ((TabGroup)getParent()).startChildActivity("Set_Alaram", i1);
				}
				else
				{
				Intent i1 = new Intent(getParent(), Set_Alaram.class);
				 ((TabGroup)getParent()).startChildActivity("Set_Alaram", i1);
				}
			}

			
		});
		
		mailTo.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {

				
				// Started directly rather than through TabGroup, so it is not a child inside the
				// tab.
				Intent i = new Intent(Setting.this, MailActivity.class);
				startActivity(i);

			}
		});
		
	
	}
	
	/**
	 * Column 0 holds password, column 1 snooze and column 2 the tone name. Boolean.valueOf gives
	 * true only for "true" in any case, so any other text leaves a toggle off.
	 */
	private void checkDataIsAvailible() {
		
		alaramDetailDAO=new AlaramDetailDAO(this);
		alaramDetailDAO.createDatabase();
		alaramDetailDAO.open();
		
		Cursor curDetail=alaramDetailDAO.getTestData();
		Log.i("Inside checkData","Inside setting =" +curDetail.getCount());
		
		if(curDetail.getCount()==0)
		{
			curDetail.close();
			alaramDetailDAO.close();
			flagCheckRecords=false;
		}
		else
		{
			
			
			password.setChecked(Boolean.valueOf(curDetail.getString(0)));
			snooze.setChecked(Boolean.valueOf(curDetail.getString(1)));
			alaram.setText(curDetail.getString(2));
			curDetail.close();
			alaramDetailDAO.close();
			flagCheckRecords=true;
		}
		
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		
		// Set_Alaram fills chooseTone before raising the flag, so the list exists here. Indexes 0,
		// 1 and 2 hold password, tone and snooze.
		if(flagCheckProIDData)
		{
			flagCheckProIDData=false;
			
			password.setChecked(Boolean.valueOf(Set_Alaram.chooseTone.get(0)));
			snooze.setChecked(Boolean.valueOf(Set_Alaram.chooseTone.get(2)));
			alaram.setText(Set_Alaram.chooseTone.get(1));
		}
	}

}
