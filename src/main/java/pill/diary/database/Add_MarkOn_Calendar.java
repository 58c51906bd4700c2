/*
 * Builds, from the date-time detail table, parallel lists of every stored pill ID with its start
 * date, end date and pill name for marking a calendar. getPIDs is the entry point: it reads all
 * IDs into pid and then calls getsInfoOfPID, which replaces the three static lists so that index i
 * in each one describes pid.get(i). Each lookup opens its own DateTimeDetailDAO, creates and opens
 * the database, reads one row and closes everything again, so no connection outlives a single
 * call.
 */
package pill.diary.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.ParseException;
import java.util.ArrayList;

public class Add_MarkOn_Calendar {
	Context context;

	protected ArrayList<String> pid;
	private String productID;
	/**
	 * Static, so every instance and caller sees the lists from the most recent getPIDs run. Each
	 * run swaps in new list objects rather than editing the old ones.
	 */
	public static ArrayList<String> starDate;
	public static ArrayList<String> endDate;
	public static ArrayList<String> pillName;
	private DateTimeDetailDAO dateTimeDetailDAO;

	public Add_MarkOn_Calendar() {

	}

	public Add_MarkOn_Calendar(Context ctx) {
		context = ctx;
	}

	public Add_MarkOn_Calendar(Context ctx, String productID) {
		context = ctx;
		this.productID = productID;
	}

	// Return Start Date
	public String getStartDate(String pid) {
		dateTimeDetailDAO = new DateTimeDetailDAO(context);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		// Column 3 is read straight from the returned cursor without moving it, so getPIDDetail
		// must hand back a cursor that is already on the matching row. getEndDate reads column 4
		// of the same query the same way.
		Cursor curDetail = dateTimeDetailDAO.getPIDDetail(pid);
		Log.i("Inside Add_MarkOn", "Inside getStartDate ="
				+ curDetail.getString(3));
		String date = curDetail.getString(3);

		curDetail.close();
		dateTimeDetailDAO.close();

		return date;
	}

	// Return End Date
	public String getEndDate(String pid) {

		dateTimeDetailDAO = new DateTimeDetailDAO(context);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curDetail = dateTimeDetailDAO.getPIDDetail(pid);
		String date = curDetail.getString(4);

		curDetail.close();
		dateTimeDetailDAO.close();

		return date;
	}

	// Return Pill Name
	private String getPillName(String pid) {
		dateTimeDetailDAO = new DateTimeDetailDAO(context);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curNames = dateTimeDetailDAO.getPillName(pid);
		String pillName = curNames.getString(0);

		curNames.close();
		dateTimeDetailDAO.close();

		return pillName;
	}

	// Load PIDs (PillIDs) and their info
	public void getPIDs() {
		pid = new ArrayList<String>();
		pid.clear();

		dateTimeDetailDAO = new DateTimeDetailDAO(context);
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();

		Cursor curPID = dateTimeDetailDAO.getPID();
		// Loops getCount times, reading the current row before advancing, so the first read takes
		// whatever row getPID left the cursor on. With zero rows, pid stays empty and the three
		// lists end up empty too.
		for (int i = 0; i < curPID.getCount(); i++) {
			pid.add(curPID.getString(0));
			curPID.moveToNext();
		}
		curPID.close();
		dateTimeDetailDAO.close();
		Log.i("Inside Add_MarkOn", "Inside getPIDs =" + pid);

		try {
			getsInfoOfPID(pid);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	// Collect start date, end date and pill name of each PID
	private void getsInfoOfPID(ArrayList<String> pid) throws ParseException {
		starDate = new ArrayList<String>();
		endDate = new ArrayList<String>();
		pillName = new ArrayList<String>();

		starDate.clear();
		endDate.clear();
		pillName.clear();

		for (int i = 0; i < pid.size(); i++) {
			starDate.add(getStartDate(pid.get(i)));
			endDate.add(getEndDate(pid.get(i)));
			pillName.add(getPillName(pid.get(i)));
		}

		Log.i("Inside Add_MarkOn", "Inside getDatesOfPID =" + starDate + "  "
				+ endDate + "  " + pillName);

	}
}
