/*
 * Sends a share intent through a chooser, then closes itself when the chooser returns. With FLAG
 * true it reads the newest database record, writes it with nine header labels to diary.csv on
 * external storage and attaches that file; an empty database closes the screen at once. Without
 * FLAG it shares a short HTML message with a store link. getDataOFDatabase must run before
 * makeCSVFile, since it fills the headers and data lists.
 */
package pill.diary.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import pill.diary.database.DateTimeDetailDAO;

public class MailActivity extends Activity
{
	private ArrayList<String> headers,data;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent i=getIntent();
		boolean flag=i.getBooleanExtra("FLAG", false);
		if(flag)
		{
			Log.i("Inside MailActivity", "Inside OnCreate Attachement");
			getDataOFDatabase();
			// getDataOFDatabase leaves data empty when the table has no rows, so nothing is sent.
			if(data.isEmpty())
			{
				finish();
				return;
			}
			makeCSVFile();
			Intent attachIntent = new Intent(Intent.ACTION_SEND);
			attachIntent.putExtra(Intent.EXTRA_SUBJECT,"About Pill Diary");
			attachIntent.putExtra(Intent.EXTRA_TEXT, "Helped me to easily remember to take my pill. This app does all the hard work so i don't have to,you have to check it out!");
			// Must name the same file that makeCSVFile writes.
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/diary.csv"));
			Log.i("Inside onCreate",uri.toString()); 
			attachIntent.putExtra(Intent.EXTRA_STREAM,uri);
			attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			attachIntent.setType("application/octet-stream");
			try{
				attachIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivityForResult(Intent.createChooser(attachIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), "Choose an Email client :"),1);
			}
			catch (ActivityNotFoundException ex) 
			{
				Toast.makeText(this, "There are no email clients installed.",
						Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Intent i1=new Intent(Intent.ACTION_SEND);  
			i1.putExtra(Intent.EXTRA_SUBJECT,"About Pill Diary");
			String linkValue="https://play.google.com/store/apps/details?id=pill.diary.activities&hl=en";
			i1.putExtra(Intent.EXTRA_TEXT,Html.fromHtml("Helped me to easily remember to take my pill. This app does all the hard work so i don't have to, you have to check it out! <a href=\""+linkValue+"\">Click here</a>"));
			i1.setType("text/html");
			i1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivityForResult(Intent.createChooser(i1, "Choose an Email client :"),1);
		}
		
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		finishActivity(1);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the chooser started in onCreate; the screen closes once it returns.
		if(requestCode==1)
			finish();
		finish();
	}
	
	/**
	 * Fills data with every column of the record whose id equals the row count of getPID, and
	 * headers with nine labels; on zero rows both lists stay empty and a toast is shown.
	 */
	private void getDataOFDatabase()
	{
		Cursor curDetail;
		data=new ArrayList<String>();
		headers=new ArrayList<String>();
		data.clear();headers.clear();
		DateTimeDetailDAO dateTimeDetailDAO=new DateTimeDetailDAO(this);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor cur=dateTimeDetailDAO.getPID();
		int length=cur.getCount();
		Log.i("Inside MailActivity", "Inside getDataOfDatabase ="+length);
		if(length!=0)
		{
			cur.close();
			curDetail=dateTimeDetailDAO.getAllPidDetailFromID(length);
			Log.i("Inside MailActivity", "Inside getDataOfDatabase ="+curDetail.getColumnCount());
			// Values are added in cursor column order, so the header labels below must follow the
			// same order.
			for (int index=0;index<curDetail.getColumnCount();index++)
			{
				data.add(curDetail.getString(index));
			}
			headers.add("Active Days");
			headers.add("Break Days");
			headers.add("Product Category");
			headers.add("Pill Name");
			headers.add("Selected Time");
			headers.add("Quantity");
			headers.add("Message");
			headers.add("Start Date");
			headers.add("End Date");
			curDetail.close();
			dateTimeDetailDAO.close();
		}
		else
		{
			cur.close();
			dateTimeDetailDAO.close();
			Toast.makeText(this, "No Data To Export", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Writes one header line and one data line; both lists need at least nine entries, since
	 * entries 0 to 8 are read by index.
	 */
	private void makeCSVFile()
	{
		Log.i("Inside MailActivity","makeCSVFile = "+headers.toString()+"  "+data.toString());
		if(headers==null || headers.size()==0 || data==null || data.size()==0)
		{
			Log.i("Inside CSV","CSV IF No Data");
			
		}
		else
		{
			File filePath=Environment.getExternalStorageDirectory();
			String path=filePath.getAbsolutePath();
			Log.i("PATH", "Path = "+path);
			File file = new File(path,"diary.csv"); 
			try 
			{
				Log.i("Inside CSV", "CSV ELSE");
				// An earlier export is replaced, so the attachment holds the data of now.
				file.delete();
				// If the delete above did not remove the file, nothing is written and only a log
				// line is left.
				if(!file.exists())
				{
					file.createNewFile();
					CSVWriter csvWrite = new CSVWriter(new FileWriter(file), ',');
					String []entries={headers.get(0),headers.get(1),headers.get(2),headers.get(3),headers.get(4),headers.get(5),headers.get(6),headers.get(7),headers.get(8)};
					String []entrieAdd={data.get(0),data.get(1),data.get(2),data.get(3),data.get(4),data.get(5),data.get(6),data.get(7),data.get(8)};
					csvWrite.writeNext(entries);
					csvWrite.writeNext(entrieAdd);
					csvWrite.close();
				}
				else
					Log.i("Inside CSV", "CSV");
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}

}
