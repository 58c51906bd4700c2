/*
 * Recomputes pill start and end dates in the database and reads the current break-day value. Both
 * update methods open a DateTimeDetailDAO and take the row count from getPID as the latest id,
 * where 0 skips the update. They then read a stored date for that id, shift it into the fields
 * startDate and endDate, and write those back with the pill name and category. Each helper creates
 * the DAO only if the field is null, calls createDatabase and open itself, and closes the DAO
 * before returning. getCurrentPillBreakDays stores its result in the static breakDay instead of
 * returning it.
 */
package pill.diary.parsers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import pill.diary.database.DateTimeDetailDAO;

public class SetBreakDays 
{
	/**
	 * Needed by every DAO construction; the no-argument constructor leaves it null.
	 */
	Context context;
	private String startDate;
	private String endDate;
	private DateTimeDetailDAO dateTimeDetailDAO;
	/**
	 * Static, so the value set by getCurrentPillBreakDays can be read without a reference to the
	 * instance that set it.
	 */
	public static String breakDay;
	public SetBreakDays()
	{
		
	}
	
	public SetBreakDays(Context context)
	{
		this.context = context;
	}
	
	public void getCurrentPillBreakDays()
	{	
		// Unlike the helpers, this always builds a fresh DAO and replaces any DAO already held in
		// the field.
		dateTimeDetailDAO = new DateTimeDetailDAO(context);
	    dateTimeDetailDAO.createDatabase();
	    dateTimeDetailDAO.open();
	    Cursor cur = dateTimeDetailDAO.getPID();
	 	int count = cur.getCount();
	 	cur.close();
		// No rows means no pill is recorded, so breakDay becomes empty and no query is made with
		// id 0.
		if ( count == 0 )
		{
			breakDay = "";
		}
		else
		{
			// The row count doubles as the id of the latest record, so with 3 rows the break day
			// of id 3 is read.
			Cursor curDetail = dateTimeDetailDAO.getPillBreakDay(count);
			breakDay = curDetail.getString(0);
			curDetail.close();
		}
		dateTimeDetailDAO.close();
	}
	
	public void updateStartDate()
	{
		dateTimeDetailDAO = new DateTimeDetailDAO(context);
		dateTimeDetailDAO.createDatabase();
	    dateTimeDetailDAO.open();
	    
    	// getLastID returns the row count from getPID; 0 skips the update and leaves both date
    	// fields untouched.
    	int id = getLastID();
    	if ( id != 0 )
    	{
    		// This local shadows the field; changeStartEndDate writes the shifted values into
    		// this.startDate and endDate, and the update below reads those.
    		String startDate = getStartDate(id);
   		 	changeStartEndDate(startDate);
   		
   		 	String pillName = getPillName(); 
	   		String category = getPillCategory();
	   		Log.i("Inside Set Break Days", "Inside updateStartDate ="+startDate+"  "+pillName+"  "+category );
	   		// Passes this.startDate, the shifted value, rather than the stored value logged above.
	   		dateTimeDetailDAO.updateStarDateEndDate(this.startDate, endDate, id, category, pillName);
    	}
    	dateTimeDetailDAO.close();
	}
	
	
	public void updateStartDateForMiniPills()
	{
		// Reuses a DAO left in the field by an earlier call; it is closed on both branches below.
		if(dateTimeDetailDAO == null)
		{
			dateTimeDetailDAO = new DateTimeDetailDAO(context);
		}
		dateTimeDetailDAO.createDatabase();
	    dateTimeDetailDAO.open();
	    
    	int id = getLastID();
    	if ( id != 0 )
    	{
    		String startDate = getStartDateForMiniPill(id);
   		 	changeStartEndDateForMiniPills(startDate);
   		
   		 	String pillName = getPillName(); 
	   		String category = getPillCategory();
	   		Log.i("Inside Set Break Days", "Inside updateStartDate ="+startDate+"  "+pillName+"  "+category );
	   		dateTimeDetailDAO.updateStarDateEndDate(this.startDate, endDate, id, category, pillName);
	   		dateTimeDetailDAO.close();	
    	}
    	else
    	{
    		dateTimeDetailDAO.close();
    	}
    	
	}
	
	private int getLastID()
	{
	 	// Both branches close the cursor and the DAO, so each later helper reopens it before
	 	// querying.
	 	int lastID =0;
	 	if(dateTimeDetailDAO == null)
		{
			dateTimeDetailDAO = new DateTimeDetailDAO(context);
		}
	 	dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor curDetail = dateTimeDetailDAO.getPID();
		lastID =curDetail.getCount();
		if ( lastID == 0 )
		{
			curDetail.close();
			dateTimeDetailDAO.close();
		}
		else
		{
			curDetail.close();
			dateTimeDetailDAO.close();
		}
		return lastID;
	}

	private String getStartDate(int id)
	{
		
		if(dateTimeDetailDAO == null)
		{
			dateTimeDetailDAO = new DateTimeDetailDAO(context);
		}
		dateTimeDetailDAO.createDatabase();
	    dateTimeDetailDAO.open();
	    Cursor curDetail = dateTimeDetailDAO.getTempEndDaysForAlarm(id);
	    String startDate = curDetail.getString(0);
	    curDetail.close();
	    dateTimeDetailDAO.close();
	    return startDate;
	}
	
	/**
	 * Parses a dd-MM-yyyy date, adds 8 days for the new start and 20 more for the end, so a stored
	 * date D gives start D+8 and end D+28. On a parse failure the stack trace is printed and both
	 * fields keep their previous values.
	 */
	private void changeStartEndDate(String startDate)
	 {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	 		Calendar cal = Calendar.getInstance();
	 		try 
	 		{
				cal.setTime(sdf.parse(startDate));
				cal.add(Calendar.DAY_OF_MONTH, 8);		
				this.startDate = sdf.format(cal.getTime());
				// Re-parses the formatted start, so the end is counted from the date exactly as it
				// will be written back.
				cal.setTime(sdf.parse(this.startDate));
				cal.add(Calendar.DAY_OF_MONTH, 20);
				endDate = sdf.format(cal.getTime());
				
				
			} catch (ParseException e) 
			{
				e.printStackTrace();
				
			}
	 		
	 }
	
	private String getStartDateForMiniPill(int id)
	{
		
		if(dateTimeDetailDAO == null)
		{
			dateTimeDetailDAO = new DateTimeDetailDAO(context);
		}
		dateTimeDetailDAO.createDatabase();
	    dateTimeDetailDAO.open();
	    Cursor curDetail = dateTimeDetailDAO.getTempStartDateFromID(id);
	    String startDate = curDetail.getString(0);
	    curDetail.close();
	    dateTimeDetailDAO.close();
	    return startDate;
	}
	
	/**
	 * Same steps as changeStartEndDate with offsets 1 and 27, so a stored date D gives start D+1
	 * and end D+28.
	 */
	private void changeStartEndDateForMiniPills(String startDate)
	 {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	 		Calendar cal = Calendar.getInstance();
	 		try 
	 		{
				cal.setTime(sdf.parse(startDate));
				cal.add(Calendar.DAY_OF_MONTH, 1);		
				this.startDate = sdf.format(cal.getTime());
				cal.setTime(sdf.parse(this.startDate));
				cal.add(Calendar.DAY_OF_MONTH, 27);
				endDate = sdf.format(cal.getTime());
				
				
			} catch (ParseException e) 
			{
				e.printStackTrace();
				
			}
	 		
	 }
	 
	/**
	 * Returns empty when getCategory yields no rows and column 0 otherwise; the DAO is closed on
	 * both branches.
	 */
	private String getCategoryFromID(int id)
	 {
	 	 String category = "";
	 	if(dateTimeDetailDAO == null)
	 	{
	 		dateTimeDetailDAO = new DateTimeDetailDAO(context);
	 	}
	 	dateTimeDetailDAO.createDatabase();
	 	dateTimeDetailDAO.open();
	 	Cursor curCat = dateTimeDetailDAO.getCategory(id);
	 	if(curCat.getCount() == 0 )
	 	{
	 		category = "";
	 		curCat.close();
	 		dateTimeDetailDAO.close();
	 	}
	 	else
	 	{
	 		category = curCat.getString(0);
	 		curCat.close();
	 		dateTimeDetailDAO.close();
	 	}
	 	return category;
	 }
	 
	 private String getPillName()
	 {
		 
		 String pillName = "";
		 if(dateTimeDetailDAO == null)
		 {
			dateTimeDetailDAO = new DateTimeDetailDAO(context); 
		 }
		 dateTimeDetailDAO.createDatabase();
		 dateTimeDetailDAO.open();
		 Cursor cur = dateTimeDetailDAO.getIDCount();
		 // Column 0 of getIDCount is parsed as the id; a non-numeric value throws
		 // NumberFormatException.
		 int id = Integer.parseInt(cur.getString(0));
		 cur.close();
		 // An id of 0 returns an empty name without a second query.
		 if ( id == 0 )
		 {
			pillName =  ""; 
			dateTimeDetailDAO.close();
		 }
		 else
		 {
			 Cursor curName = dateTimeDetailDAO.getPillNameFromID(id);
			 pillName = curName.getString(0);
			 curName.close();
			 dateTimeDetailDAO.close();
		 }
		 return pillName;
	 }
	 
	 /**
	  * Mirrors getPillName but reads the category for the same id.
	  */
	 private String getPillCategory()
	 {
		 
		 String category = "";
		 if(dateTimeDetailDAO == null)
		 {
			dateTimeDetailDAO = new DateTimeDetailDAO(context); 
		 }
		 dateTimeDetailDAO.createDatabase();
		 dateTimeDetailDAO.open();
		 Cursor cur = dateTimeDetailDAO.getIDCount();
		 int id = Integer.parseInt(cur.getString(0));
		 cur.close();
		 if ( id == 0 )
		 {
			category =  ""; 
			dateTimeDetailDAO.close();
		 }
		 else
		 {
			Cursor curName = dateTimeDetailDAO.getCategory(id);
		 	category = curName.getString(0);
		 	curName.close();
		 	dateTimeDetailDAO.close();
		 }
		 return category;
	 } 
}
