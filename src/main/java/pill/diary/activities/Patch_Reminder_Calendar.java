/*
 * Derives patch and ring status figures from the dates and time held by Check_Pill_Category and
 * from today's date in dd-MM-yyyy form. Each method makes a new Check_Pill_Category from the
 * stored context and keeps it in the shared field. The counting methods turn a day difference into
 * a count from 0 to 3 by fixed ranges.
 */
package pill.diary.activities;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import pill.diary.database.Check_Pill_Category;

public class Patch_Reminder_Calendar
{
	Context context;
	private Check_Pill_Category check_Pill_Category;

	public Patch_Reminder_Calendar()
	{

	}

	public Patch_Reminder_Calendar(Context ctx)
	{
		context=ctx;
	}

	/**
	 * Returns four strings in order: today, temporary start date, temporary end date, and the pill
	 * time as HH:mm, which is null if it fails to parse.
	 */
	public ArrayList<String> getDataOfPatch()
	{

		ArrayList<String> arr=new ArrayList<String>();
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
		Calendar cal=Calendar.getInstance();
		check_Pill_Category=new Check_Pill_Category(context);
		arr.add(sdf.format(cal.getTime()));
		arr.add(check_Pill_Category.getTempStartDateOFActivePatch());
		arr.add(check_Pill_Category.getTempEndDateOFActivePatch());
		arr.add(getHourOfDate(check_Pill_Category.getSelectedTimeOFPill()));
		Log.e("Inside Patch_Reminder_Calendar", "Inside getDataOfPatch "+arr);
		return arr;
	}

	/**
	 * Returns the day difference between fixdate and today, raised to 0 when it is zero or
	 * negative.
	 */
	public int dateDifference(String fixdate)
	{
		     SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
		     Calendar cal=Calendar.getInstance();
		     check_Pill_Category=new Check_Pill_Category(context);
		     int days=check_Pill_Category.findDifferenceBwDates(fixdate,sdf.format(cal.getTime()));
		     Log.i("Inside Patch Reminder", "PATCH ="+days);
		    if(days<=0)
		    	days=0;
		return days;
	}

	/**
	 * Difference below 0 gives 0, 0 to 6 gives 1, 7 to 13 gives 2, 14 or more gives 3; for example
	 * 10 days gives 2.
	 */
	public int countPatchAmount(String fixdate)
	{
		int p=1;
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
		Calendar cal=Calendar.getInstance();
		check_Pill_Category=new Check_Pill_Category(context);
		int days=check_Pill_Category.findDifferenceBwDates(fixdate,sdf.format(cal.getTime()));
		if(days<0)
			p=0;
		else if(check_Pill_Category.findDifferenceBwDates(fixdate,sdf.format(cal.getTime()))<=6)
			p=1;
		else if(check_Pill_Category.findDifferenceBwDates(fixdate,sdf.format(cal.getTime())) >6 && check_Pill_Category.findDifferenceBwDates(fixdate,sdf.format(cal.getTime())) <=13)
			p=2;
		else
			p=3;

		return p;
	}

	/**
	 * Counts from the active pill's start date, not from an argument; 0 or less gives 0, 1 to 27
	 * gives 1, 28 to 54 gives 2, more gives 3; for example 30 days gives 2.
	 */
	public int countRingAmount(String fixdate)
	{
		int p=1;
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy");
		Calendar cal=Calendar.getInstance();
		check_Pill_Category=new Check_Pill_Category(context);
		String startDate=check_Pill_Category.getStartDateOFActivePill();
		int days=check_Pill_Category.findDifferenceBwDates(startDate, sdf.format(cal.getTime()));
		if(days<=0)
			p=0;
		else if(check_Pill_Category.findDifferenceBwDates(startDate, sdf.format(cal.getTime()))<=27)
			p=1;
		else if(check_Pill_Category.findDifferenceBwDates(startDate, sdf.format(cal.getTime())) >27 && check_Pill_Category.findDifferenceBwDates(startDate, sdf.format(cal.getTime())) <=54)
			p=2;
		else
			p=3;

		return p;
	}


	private String getHourOfDate(String time)
	{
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
}
