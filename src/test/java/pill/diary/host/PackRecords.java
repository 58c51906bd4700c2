package pill.diary.host;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pill.diary.database.DatabaseConnection;
import pill.diary.database.DateTimeDetailDAO;
import pill.diary.database.DateTimeDetailDTO;

/** Test helper: pill records made as the app makes them, and the stored pack dates. */
public class PackRecords {

	/** Today plus offset days, as dd-MM-yyyy. */
	public static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
	}

	/** Writes a row with DateTimeDetailDAO as Set_Pill_Reminder does (extras as Pill_List gives them); offsets from today. */
	public static void insert(String name, String cat, int start, int end, int tempStart, int tempEnd) {
		DateTimeDetailDTO dto = new DateTimeDetailDTO();
		boolean mini = cat.equals("Mini-Pill") || name.equals("Zoely");
		dto.setPillName(name);
		dto.setProductID("101");
		dto.setMessage("Take your pill");
		dto.setQuantity(cat.endsWith("Ring") ? "3" : cat.endsWith("Patch") ? "9" : mini ? "84" : "63");
		dto.setActiveDay(mini ? "28" : "21");
		dto.setBreakDay(mini ? "0" : "7");
		dto.setProductCategory(cat);
		dto.setSelectedTime("9:30");
		dto.setStartDate(day(start));
		dto.setEndDate(day(end));
		dto.setTempStartDay(day(tempStart));
		dto.setTempEndDay(day(tempEnd));
		DateTimeDetailDAO dao = new DateTimeDetailDAO(context(), dto);
		dao.createDatabase();
		dao.open();
		dao.insertData();
		dao.close();
	}

	public static void clear() {
		new DatabaseConnection(context()).getWritableDatabase().execSQL("DELETE FROM DateTimeDetail");
	}

	/** startDate, endDate, tempStartDays, tempEndDays, tempPackEndDate of each row, or "" for none. */
	public static String row() {
		Cursor c = new DatabaseConnection(context()).getReadableDatabase().rawQuery(
				"select startDate,endDate,tempStartDays,tempEndDays,tempPackEndDate from DateTimeDetail", null);
		StringBuilder out = new StringBuilder();
		while (c.moveToNext())
			out.append(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4));
		c.close();
		return out.toString();
	}

	/** The expected row text for today-relative offsets. */
	public static String row(int start, int end, int tempStart, int tempEnd, int packEnd) {
		return day(start) + " " + day(end) + " " + day(tempStart) + " " + day(tempEnd) + " " + day(packEnd);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
