/*
 * Answers questions about the most recently stored pill or patch record in the date-time detail
 * table: its category, dates, active days, quantity, time and name, plus two helpers that work on
 * dd-MM-yyyy strings. Nearly every method opens a fresh DateTimeDetailDAO, counts rows with getPID
 * or getIDCount, and uses that count as the ID of the latest record for a second query. Record IDs
 * must therefore run from 1 to the row count with no gaps. When the table is empty, each method
 * returns a fallback instead of querying: null, an empty string, zero, true, or a date based on
 * today.
 */
package pill.diary.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Check_Pill_Category {

	Context context;
	/**
	 * Holds the category from the last checkRecordExists call; it is null after a call that found
	 * no rows.
	 */
	private String category;

	public Check_Pill_Category() {

	}

	public Check_Pill_Category(Context ctx) {
		context = ctx;
	}

	// Return the category of the last record, or null if no record exists
	public String checkRecordExists() {

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getPID();

		// The row count doubles as the ID of the latest record. With three rows, getCategory(3) is
		// queried.
		int ID = curDetail.getCount();

		if (curDetail.getCount() == 0) {
			curDetail.close();
			dateTimeDetailDAO.close();
			return category = null;// Record Not Exist
		} else {

			curDetail.close();
			Cursor cur = dateTimeDetailDAO.getCategory(ID);
			category = cur.getString(0);

			cur.close();
			dateTimeDetailDAO.close();
			return category; // Record already Exist
		}
	}

	//Active Pill StartDate
	public String getStartDateOFActivePill() {
		SimpleDateFormat simFormat = new SimpleDateFormat("dd-MM-yyyy");

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor cur = dateTimeDetailDAO.getPID();
		int ID = cur.getCount();
		String start_date;
		if (ID == 0) {
			// No record exists yet, so today's date in dd-MM-yyyy is used as the start.
			Calendar cal = Calendar.getInstance();
			start_date = simFormat.format(cal.getTime());
		} else {
			Cursor curDate = dateTimeDetailDAO.getStartDateFromID(ID);
			start_date = curDate.getString(0);
			curDate.close();
		}
		cur.close();
		dateTimeDetailDAO.close();

		Log.i("Inside Check_pill_category", "Inside getAlreadySelectedPillName "
				+ start_date);
		return start_date;
	}


	//Active Pill EndDate
	public String getEndDateOFActivePill() {

		SimpleDateFormat simFormat = new SimpleDateFormat("dd-MM-yyyy");

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor cur = dateTimeDetailDAO.getPID();
		int ID = cur.getCount();
		String end_date;
		if (ID == 0) {
			Calendar cal = Calendar.getInstance();
			// With no record, the end defaults to 167 days after today. Calendar.add rolls the
			// result across month and year ends.
			cal.add(Calendar.DATE, 167);

			end_date = simFormat.format(cal.getTime());

		} else {
			Cursor curDate = dateTimeDetailDAO.getEndDatesForAlarm(ID);

			end_date = curDate.getString(0);
			curDate.close();
		}
		cur.close();
		dateTimeDetailDAO.close();
		Log.i("Inside Check_pill_category", "Inside getEndDateOFActivePill "
				+ end_date);
		return end_date;
	}

	
	//Return Month name On selected Start Date (dd-MM-yyyy)
	public String getMonthFirstName(String mydate) {
		// A run of four or more M letters makes SimpleDateFormat print the full month name in the
		// default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MMMMMMMMM");
		
		Calendar cal = Calendar.getInstance();
		// Fields are cut by position from dd-MM-yyyy: characters 6-9 give the year, 3-4 the month
		// and 0-1 the day. The month is lowered by one because Calendar months start at zero, so
		// 07 selects July. Other layouts give wrong fields or throw from parseInt or substring.
		// The time of day stays at the current time.
		cal.set(
		  Integer.parseInt(mydate.substring(6, 10)), 
		  Integer.parseInt(mydate.substring(3, 5))-1, 
		  Integer.parseInt(mydate.substring(0, 2)));
		Log.i("Inside Check_Pill_Category", sdf.format(cal.getTime()));
	    return sdf.format(cal.getTime());
	}

	//Return Difference Between Two Dates 
	public int findDifferenceBwDates(String strStartDate, String strEndDate) {

		SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");

		Date d = null;
		Date d1 = null;
		
		
		
		try {
			d = dfDate.parse(strStartDate);
			d1 = dfDate.parse(strEndDate);
		} catch (ParseException e) {
			// A parse failure is only logged. It leaves d or d1 null, so the subtraction below
			// throws NullPointerException.
			e.printStackTrace();
		}

		// The millisecond gap is divided by 86,400,000 and truncated toward zero. Two times 48
		// hours apart give 2, 47 hours apart give 1, and an end before the start gives a negative
		// count.
		long diffInDays = (int) ((d1.getTime() - d.getTime()) / (1000 * 60 * 60 * 24));
		System.out.println(diffInDays);
		return (int) diffInDays;
	}

	
	//Check Count Of Table
	public boolean getCountOFDatabase() {

		// Returns true when the table has no rows and false otherwise, so true means empty, not a
		// count.
		boolean flag = true;
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getIDCount();

		if (curDetail.getCount() == 0) {
			flag = true;
			curDetail.close();
			dateTimeDetailDAO.close();
		} else {
			flag = false;
			curDetail.close();
			dateTimeDetailDAO.close();
		}
		return flag;
	}

	
	
	//Check how many active days of Last Pill is 
	public int getActiveDaysOfLastPill() {
		int activeDay = 0;
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getIDCount();
		int ID = curDetail.getCount();

		if (curDetail.getCount() == 0) {
			curDetail.close();
			dateTimeDetailDAO.close();
		} else {
			curDetail.close();
			Cursor cur = dateTimeDetailDAO.getPillActiveDay(ID);
			// parseInt throws NumberFormatException if the stored active-day value is empty or not
			// numeric.
			activeDay = Integer.parseInt(cur.getString(0));
			cur.close();
			dateTimeDetailDAO.close();
		}
		return activeDay;
	}
	
	
	public int getQuantityOfLastPill() {
		int quantity = 0;

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getIDCount();
		int ID = curDetail.getCount();

		if (curDetail.getCount() == 0) {
			curDetail.close();
			dateTimeDetailDAO.close();
		} else {
			curDetail.close();
			Cursor cur = dateTimeDetailDAO.getQuantity(ID);
			// Follows the same parsing rule as active days: a non-numeric stored quantity throws.
			quantity = Integer.parseInt(cur.getString(0));
			cur.close();
			dateTimeDetailDAO.close();
		}
		return quantity;
	}
	
	
	//get Category Of Pill
	public String getCategoryOFPill() {
		// An empty string, not null as in checkRecordExists, signals that no record exists.
		String category = "";

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getIDCount();

		int ID = curDetail.getCount();

		if (curDetail.getCount() == 0) {
			curDetail.close();
			dateTimeDetailDAO.close();
		} else {
			curDetail.close();
			Cursor cur = dateTimeDetailDAO.getCategory(ID);
			category = cur.getString(0);
			cur.close();
			dateTimeDetailDAO.close();
		}
		return category;
	}

	
	//get Temp Start Day of Pill
	public String getTempStartDayOfPill() {
		String startDate = "";

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getIDCount();

		int ID = curDetail.getCount();

		if (curDetail.getCount() == 0) {
			curDetail.close();
			dateTimeDetailDAO.close();
		} else {
			curDetail.close();
			Cursor cur = dateTimeDetailDAO.getTempStartDateFromID(ID);
			startDate = cur.getString(0);
			cur.close();
			dateTimeDetailDAO.close();
		}
		return startDate;
	}

	
	
	//get Temp End Day of Pill
	public String getTempEndDateOfPill() {
		String endDate = "";

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getIDCount();

		int ID = curDetail.getCount();

		if (curDetail.getCount() == 0) {
			curDetail.close();
			dateTimeDetailDAO.close();
		} else {
			curDetail.close();
			Cursor cur = dateTimeDetailDAO.getEndDatesForAlarm(ID);
			// Reads column 1 of the getEndDatesForAlarm cursor, whereas getEndDateOFActivePill and
			// getEndDateOFActivePatch read column 0 of the same query.
			endDate = cur.getString(1);
			cur.close();
			dateTimeDetailDAO.close();
		}
		return endDate;
	}
	
	//get Selected Time Of Pill
	public String getSelectedTimeOFPill() {

		String time = "";
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getIDCount();
		int ID = curDetail.getCount();

		if (curDetail.getCount() == 0) {
			curDetail.close();
			dateTimeDetailDAO.close();
		} else {
			curDetail.close();
			Cursor cur = dateTimeDetailDAO.getTime(ID);
			time = cur.getString(0);
			cur.close();
			dateTimeDetailDAO.close();
		}
		return time;
	}
	
	
	
	
	/**
	 * Same lookup as getStartDateOFActivePill, but an empty table yields an empty string instead
	 * of today's date.
	 */
	public String getStartDateOFActivePatch() {

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor cur = dateTimeDetailDAO.getPID();
		int ID = cur.getCount();
		String start_date;
		if (ID == 0) {
			start_date = "";
		} else {
			Cursor curDate = dateTimeDetailDAO.getStartDateFromID(ID);
			start_date = curDate.getString(0);
			curDate.close();
		}
		cur.close();
		dateTimeDetailDAO.close();

		Log.i("Inside Check_pill_category", "Inside getAlreadySelectedPillName "
				+ start_date);
		return start_date;
	}
	
	/**
	 * Gets the temporary start date of the latest record via getTempStartDateFromID, the same
	 * query getTempStartDayOfPill uses. The two differ only in counting rows with getPID rather
	 * than getIDCount.
	 */
	public String getTempStartDateOFActivePatch() {

		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor cur = dateTimeDetailDAO.getPID();
		int ID = cur.getCount();
		String start_date;
		if (ID == 0) {
			start_date = "";
		} else {
			Cursor curDate = dateTimeDetailDAO.getTempStartDateFromID(ID);
			start_date = curDate.getString(0);
			curDate.close();
		}
		cur.close();
		dateTimeDetailDAO.close();

		Log.i("Inside Check_pill_category", "Inside getAlreadySelectedPillName "
				+ start_date);
		return start_date;
	}
	
	/**
	 * Mirrors getEndDateOFActivePill without its 167-day default: an empty table gives an empty
	 * string.
	 */
	public String getEndDateOFActivePatch() {


		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor cur = dateTimeDetailDAO.getPID();
		int ID = cur.getCount();
		String end_date;
		if (ID == 0) {
			end_date = "";
		} else {
			Cursor curDate = dateTimeDetailDAO.getEndDatesForAlarm(ID);
			end_date = curDate.getString(0);
			curDate.close();
		}
		cur.close();
		dateTimeDetailDAO.close();

		Log.i("Inside Check_pill_category", "Inside getEndDateOFActivePill "
				+ end_date);
		return end_date;
	}
	
	public String getTempEndDateOFActivePatch() {


		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor cur = dateTimeDetailDAO.getPID();
		int ID = cur.getCount();
		String end_date;
		if (ID == 0) {
			end_date = "";
		} else {
			// Uses column 0 of getTempEndDaysForAlarm, unlike getTempEndDateOfPill, which reads
			// column 1 of getEndDatesForAlarm.
			Cursor curDate = dateTimeDetailDAO.getTempEndDaysForAlarm(ID);
			end_date = curDate.getString(0);
			curDate.close();
		}
		cur.close();
		dateTimeDetailDAO.close();
		Log.i("Inside Check_pill_category", "Inside getEndDateOFActivePill "
				+ end_date);
		return end_date;
	}
	
	
	public String getPillName() {

		String pillName = "";
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getIDCount();

		int ID = curDetail.getCount();

		if (curDetail.getCount() == 0) {
			curDetail.close();
			dateTimeDetailDAO.close();
		} else {
			curDetail.close();
			// Gets the pill name of the latest record, looked up by the row-count ID from
			// getIDCount.
			Cursor cur = dateTimeDetailDAO.getPillNameFromID(ID);
			pillName = cur.getString(0);
			cur.close();
			dateTimeDetailDAO.close();
		}
		return pillName;
	}	
}
