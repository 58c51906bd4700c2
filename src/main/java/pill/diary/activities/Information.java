/*
 * Information screen hosted in a tab group, whose text links open the terms or website page, a
 * share screen, or a dialog of store listings. The terms and website links both start TermsOfUse
 * as a child of the tab group and differ only in the FLAG extra. The share link starts
 * MailActivity without FLAG, so it takes the plain share-text path.
 */
package pill.diary.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pill.diary.parsers.TabGroup;

public class Information extends Activity
{

	private TextView findMoreApp,termsOfUse,visitOurWebsite,tellFrd;
	public static boolean flagInfo=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.information);
		termsOfUse=(TextView)findViewById(R.id.termsofuse);
		tellFrd=(TextView)findViewById(R.id.tellafrd);
		visitOurWebsite=(TextView)findViewById(R.id.notworking);
		findMoreApp=(TextView)findViewById(R.id.otherapps);

		termsOfUse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent i=new Intent(Information.this,TermsOfUse.class);
				// FLAG false here and true for the website link selects which page TermsOfUse
				// shows.
				i.putExtra("FLAG", false);
				((TabGroup)getParent()).startChildActivity("TermsOfUse", i);
			}
		});

		tellFrd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No FLAG extra is passed, so MailActivity defaults to false and shares text
				// instead of a CSV file.
				Intent i=new Intent(Information.this,MailActivity.class);
				startActivity(i);
			}
		});
		
		visitOurWebsite.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				Intent i=new Intent(Information.this,TermsOfUse.class);
				i.putExtra("FLAG", true);
				((TabGroup)getParent()).startChildActivity("TermsOfUse", i);
			}
		});

		findMoreApp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) 
			{
				openDialog();
			}
		});
	}
	
	/**
	 * The dialog is built on the parent activity because this screen runs as a child of the tab
	 * group.
	 */
	private void openDialog()
	{
	
		Dialog d = new Dialog(getParent());
		d.setTitle("Find our more applications ");
		d.setContentView(R.layout.other_apps_dialog);
		d.show();
		RelativeLayout heView=(RelativeLayout)d.findViewById(R.id.rly1_moreapp);
		RelativeLayout ocView=(RelativeLayout)d.findViewById(R.id.rly2_moreapp);
		RelativeLayout pffView=(RelativeLayout)d.findViewById(R.id.rly3_moreapp);

		heView.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// A market: URI asks the store app to open the listing for the given package id.
				Uri marketUri = Uri.parse("market://details?id="+"com.example.apps.HE");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
				startActivity(marketIntent);
				
			}
		});
		
		ocView.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Uri marketUri = Uri.parse("market://details?id="+"com.example.apps.OC");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
				startActivity(marketIntent);
			}
		});
		
		pffView.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				Uri marketUri = Uri.parse("market://details?id="+"smoking.activities");
				Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
				startActivity(marketIntent);
			}
		});
	
		
	}


	/**
	 * Back is handed to the tab group so it can step back through its own stack of child screens.
	 */
	@Override
	public void onBackPressed() 
	{
		getParent().onBackPressed();
	}


	
}
