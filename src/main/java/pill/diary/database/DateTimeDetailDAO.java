/*
 * Reads and writes rows of the DateTimeDetail table, each describing a pill schedule keyed by ID,
 * productID or pillName. A caller builds the object, calls createDatabase and then open. open sets
 * the shared mDb handle that every query and write uses, so without it mDb is null. Each query
 * runs a raw select, steps the cursor once and returns it sitting on the first match. Insert and
 * full-row update take their values from the DTO given to the two-argument constructor, and every
 * write of tempPackEndDate derives it from the temp end date through updatePackEndDate.
 */
package pill.diary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeDetailDAO {

	/**
	 * Tag for the error logs written when open, a query or the insert fails; the entry logs use
	 * their own tags.
	 */
	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	/**
	 * Database handle shared by all queries and writes; assigned by open() and replaced by a
	 * writable handle in the two methods that update start and end dates.
	 */
	private SQLiteDatabase mDb;
	private DatabaseConnection mDbHelper;
	/**
	 * Row values for insertData and updateRow; set only by the two-argument constructor, so after
	 * the one-argument constructor those two methods throw NullPointerException.
	 */
	DateTimeDetailDTO dateTimeDetaillDto;

	/**
	 * Enough for queries and ID-based updates, which take their values as arguments.
	 */
	public DateTimeDetailDAO(Context ctx)
	{
			this.mContext 		= ctx;
			mDbHelper 			= new DatabaseConnection(mContext);
	}


	public DateTimeDetailDAO(Context context, DateTimeDetailDTO userdata)
	{
		this.mContext 		= context;
		dateTimeDetaillDto = userdata;
		Log.i("## inside","DateTimeDetailDAO Constructor "+dateTimeDetaillDto);
		mDbHelper 			= new DatabaseConnection(mContext);
	}

	/**
	 * Wraps an IOException from the helper in an Error, which a catch of Exception does not
	 * intercept; returns this so the call can chain into open().
	 */
	public DateTimeDetailDAO createDatabase() throws SQLException
	{
		try
		{
			mDbHelper.createDataBase();
		}
		catch (IOException mIOException)
		{
			Log.i(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * The helper's database is opened and closed before mDb is taken from getReadableDatabase, so
	 * the handle the queries use is the one fetched last. Returns this for chaining.
	 */
	public DateTimeDetailDAO open() throws SQLException
	{
		try

		{
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "open >>"+ mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	/**
	 * Closes through the helper only; mDb keeps its reference, and the two start/end date updates
	 * check its state before writing.
	 */
	public void close()
	{
		mDbHelper.close();

	}
	/**
	 * Each query method below has this shape: rawQuery, then one moveToNext so the returned cursor
	 * already sits on the first matching row. With no match it sits after the last row, so callers
	 * should check isAfterLast or getCount before reading. They must also read the current row
	 * before calling moveToNext again, or they skip it. The method never closes the cursor.
	 */
	public Cursor getPIDDetail(String pid){
		Log.i("## Inside","Inside  getPIDDetail  DateTimeDetailDAO "+pid);

		Cursor mCur = null;
		try

		{
			String sql = "Select selectedTime,quantity,message,startDate,endDate,tempStartDays" +
					" from DateTimeDetail where productID=?";

			// String.valueOf on a String takes the Object overload, so a null pid binds the text
			// "null" and matches only a row storing that text.
			mCur = mDb.rawQuery(sql, new String[]{String.valueOf(pid)});

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * Looks up by pillName instead of productID and also returns activeDays, breakDays, productID
	 * and productCategory; rows sharing the name all come back, with the first one current.
	 */
	public Cursor getPIDDetailFromName(String name){
		Log.i("## Inside","Inside  getPIDDetailFromName  DateTimeDetailDAO "+name);

		Cursor mCur = null;
		try

		{
			String sql = "Select selectedTime,quantity,message,startDate,endDate,activeDays,breakDays,productID,productCategory" +
					" from DateTimeDetail where pillName=?";

			mCur = mDb.rawQuery(sql, new String[]{String.valueOf(name)});

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

    /**
     * Returns the productID of every row; with no ORDER BY, the row order is whatever SQLite
     * yields.
     */
    public Cursor getPID(){
        Log.i("## Inside","Inside  getPID  DateTimeDetailDAO ");

        Cursor mCur = null;
        try

        {
            String sql = "Select productID" +
                    " from DateTimeDetail";

            mCur = mDb.rawQuery(sql, null);

            if (mCur != null)
            {
                mCur.moveToNext();
            }

        }
        catch (SQLException mSQLException)
        {
            Log.e(TAG, "getOptions >>"+ mSQLException.toString());
            throw mSQLException;
        }

        return mCur;
    }

	/**
	 * Binds the productID as a parameter, like getPIDDetail, and returns only pillName.
	 */
	public Cursor getPillName(String pid){
		Log.i("## Inside","Inside  getPillName  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select pillName" +
					" from DateTimeDetail where productID =?";

			mCur = mDb.rawQuery(sql, new String[]{String.valueOf(pid)});

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * The ID-keyed queries append the int directly into the SQL text instead of binding it; an ID
	 * with no row gives an empty cursor.
	 */
	public Cursor getPillNameFromID(int id){
		Log.i("## Inside","Inside  getPillNameFromID  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select pillName" +
					" from DateTimeDetail where ID =" + id ;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getPillBreakDay(int id){
		Log.i("## Inside","Inside  getPillBreakDay  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select breakDays" +
					" from DateTimeDetail where ID =" + id ;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getPillActiveDay(int id){
		Log.i("## Inside","Inside  getPillBreakDay  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select activeDays" +
					" from DateTimeDetail where ID =" + id ;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * Returns startDate and selectedTime for every row, for the caller to walk; the first row is
	 * already current.
	 */
	public Cursor getDatesForAlarm(){
		Log.i("## Inside","Inside  getPillName  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select startDate,selectedTime" +
					" from DateTimeDetail";

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * Returns both the stored end date and the derived pack end date for one ID.
	 */
	public Cursor getEndDatesForAlarm(int id){
		Log.i("## Inside","Inside  getEndDatesForAlarm  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select endDate,tempPackEndDate" +
                    " from DateTimeDetail where ID =" + id;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getTempEndDaysForAlarm(int id){
		Log.i("## Inside","Inside  getEndDatesForAlarm  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select tempEndDays" +
                    " from DateTimeDetail where ID =" + id;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getStartDateFromID(int id){
		Log.i("## Inside","Inside  getStartDateFromID  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select startDate" +
                    " from DateTimeDetail where ID =" + id;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getTempStartDateFromID(int id){
		Log.i("## Inside","Inside  getStartDateFromID  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select tempStartDays" +
                    " from DateTimeDetail where ID =" + id;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getCategory(int id){
		Log.i("## Inside","Inside  getCategory  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select productCategory" +
					" from DateTimeDetail where ID=" + id;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getTime(int id){
		Log.i("## Inside","Inside  getTime  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select selectedTime" +
					" from DateTimeDetail where ID=" + id;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getQuantity(int id){
		Log.i("## Inside","Inside  getCategory  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select quantity" +
					" from DateTimeDetail where ID=" + id;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * Same column as getCategory, but matched on the bound productID instead of the numeric ID.
	 */
	public Cursor getCategoryFromPID(String pid){
		Log.i("## Inside","Inside  getCategoryFromPID  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select productCategory" +
					" from DateTimeDetail where productID=?";

			mCur = mDb.rawQuery(sql, new String[]{String.valueOf(pid)});

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * Selects every ID; the row count is the cursor's getCount, and the first ID is already
	 * current.
	 */
	public Cursor getIDCount(){
		Log.i("## Inside","Inside  getIDCount  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select ID" +
					" from DateTimeDetail";

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * Runs the same query as getStartDateFromID.
	 */
	public Cursor getDateFromID(int id){
		Log.i("## Inside","Inside  getDateFromID  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select startDate" +
					" from DateTimeDetail where ID=" + id;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	public Cursor getAllPidDetail(String pid){
		Log.i("## Inside", "Inside  getAllPidDetail  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select activeDays,breakDays,selectedTime,quantity,message,startDate,endDate"  +
					" from DateTimeDetail where productID=?";

			mCur = mDb.rawQuery(sql, new String[]{String.valueOf(pid)});

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * The column order differs from getAllPidDetail, so callers that read by index must follow
	 * this select list.
	 */
	public Cursor getAllPidDetailFromID(int id){
		Log.i("## Inside","Inside  getAllPidDetailFromID  DateTimeDetailDAO ");

		Cursor mCur = null;
		try

		{
			String sql = "Select activeDays,breakDays,productCategory,pillName,selectedTime,quantity,message,startDate,endDate,productID" +
					" from DateTimeDetail where ID=" +id ;

			mCur = mDb.rawQuery(sql, null);

			if (mCur != null)
			{
				mCur.moveToNext();
			}

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"+ mSQLException.toString());
			throw mSQLException;
		}

		return mCur;
	}

	/**
	 * Requires a DTO with a non-null message, category and pill name and a dd-MM-yyyy temp end
	 * day, since each is dereferenced or parsed before the insert.
	 */
	public void insertData()
	{

		try

		{
			// updatePackEndDate runs here for the log and again for the bound values, so a parse
			// failure prints its stack trace twice.
			Log.i("## Inside","Inside  insertData  DateTimeDetailDAO "+dateTimeDetaillDto.getEndDate()+"  "+updatePackEndDate(dateTimeDetaillDto.getTempEndDay(),dateTimeDetaillDto.getProductCategory(),dateTimeDetaillDto.getPillName()));

			// Single quotes, double quotes and asterisks are removed from the message and written
			// back into the DTO, so the caller's object changes too; a message holding an
			// apostrophe and a star loses both.
			if(dateTimeDetaillDto.getMessage().contains("'")) {
				Log.i("Inside DAO", "Inside If");
				dateTimeDetaillDto.setMessage(dateTimeDetaillDto.getMessage().replace("'", ""));
			}
			if(dateTimeDetaillDto.getMessage().contains("\"")) {
				Log.i("Inside DAO", "Inside If");
				dateTimeDetaillDto.setMessage(dateTimeDetaillDto.getMessage().replace("\"", ""));
			}
			if(dateTimeDetaillDto.getMessage().contains("*")) {
				Log.i("Inside DAO", "Inside If");
				dateTimeDetaillDto.setMessage(dateTimeDetaillDto.getMessage().replace("*", ""));
			}

			// The thirteen columns match the thirteen placeholders and the value array in the same
			// order; ID is not set here.
			String sql ="INSERT INTO DateTimeDetail("+
					"tempPackEndDate" +","+
                    "tempEndDays" +","+
                    "tempStartDays" +","+
					"activeDays" +","+
					"breakDays" +","+
					"productCategory" +","+
					"pillName" +","+
					"productID" +","+
					"selectedTime" +","+
					"quantity" +","+
					"message" +","+
					"startDate" +","+
					"endDate"+") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";

			// every value is bound as text
			Object[] values = new Object[]{
                    String.valueOf(updatePackEndDate(dateTimeDetaillDto.getTempEndDay(),dateTimeDetaillDto.getProductCategory(),dateTimeDetaillDto.getPillName())),
                    String.valueOf(dateTimeDetaillDto.getTempEndDay()),
                    String.valueOf(dateTimeDetaillDto.getTempStartDay()),
					String.valueOf(dateTimeDetaillDto.getActiveDay()),
					String.valueOf(dateTimeDetaillDto.getBreakDay()),
					String.valueOf(dateTimeDetaillDto.getProductCategory()),
					String.valueOf(dateTimeDetaillDto.getPillName()),
					String.valueOf(dateTimeDetaillDto.getProductID()),
					String.valueOf(dateTimeDetaillDto.getSelectedTime()),
					String.valueOf(dateTimeDetaillDto.getQuantity()),
					String.valueOf(dateTimeDetaillDto.getMessage()),
					String.valueOf(dateTimeDetaillDto.getStartDate()),
					String.valueOf(dateTimeDetaillDto.getEndDate())};

			// A null DTO field reaches the table as the text "null", since String.valueOf on a
			// null String yields that text.
			mDb.execSQL(sql, values);

		}
		catch (SQLException mSQLException)
		{
			Log.e(TAG, "getOptions >>"	+ mSQLException.toString());
			throw mSQLException;
		}
	}


	/**
	 * Deletes every row of the table, with no filter.
	 */
	public void getDelete() {

		Log.i("## Inside","Inside getDelete DateTimeDetailDAO ");

		String sql = "DELETE FROM DateTimeDetail" ;

		mDb.execSQL(sql);

	}	



	/**
	 * Rewrites the times, dates, quantity, message and three temp columns from the DTO for every
	 * row with this productID. activeDays, breakDays, name and category keep their stored values.
	 * The same quote and asterisk stripping as insertData runs first.
	 */
	public void updateRow(String productid) {

		Log.i("## Inside", "Inside updateRow DateTimeDetailDAO ="+productid);

		if(dateTimeDetaillDto.getMessage().contains("'")) {
			Log.i("Inside DAO", "Inside If");
			dateTimeDetaillDto.setMessage(dateTimeDetaillDto.getMessage().replace("'", ""));
		}
		if(dateTimeDetaillDto.getMessage().contains("\"")) {
			Log.i("Inside DAO", "Inside If");
			dateTimeDetaillDto.setMessage(dateTimeDetaillDto.getMessage().replace("\"", ""));
		}
		if(dateTimeDetaillDto.getMessage().contains("*")) {
			Log.i("Inside DAO", "Inside If");
			dateTimeDetaillDto.setMessage(dateTimeDetaillDto.getMessage().replace("*", ""));
		}

		ContentValues initialValues = new ContentValues();



		initialValues.put("selectedTime", dateTimeDetaillDto.getSelectedTime());
		initialValues.put("quantity", dateTimeDetaillDto.getQuantity());
		initialValues.put("message", dateTimeDetaillDto.getMessage());
		initialValues.put("startDate",dateTimeDetaillDto.getStartDate());
		initialValues.put("endDate", dateTimeDetaillDto.getEndDate());
        initialValues.put("tempStartDays", dateTimeDetaillDto.getTempStartDay());
        initialValues.put("tempEndDays", dateTimeDetaillDto.getTempEndDay());
        // The pack end date is recomputed from the DTO's temp end day and category, not copied
        // from the DTO.
        initialValues.put("tempPackEndDate", updatePackEndDate(dateTimeDetaillDto.getTempEndDay(),dateTimeDetaillDto.getProductCategory(),dateTimeDetaillDto.getPillName()));
		mDb.update("DateTimeDetail", initialValues, "productID =?", new String[]{String.valueOf(productid)});

	}

	/**
	 * Changes only endDate; the temp and pack end dates keep their stored values.
	 */
	public void updateRowID(int id,String endDate) {

		Log.i("## Inside", "Inside updateRowID DateTimeDetailDAO ="+id);

		ContentValues initialValues = new ContentValues();

		initialValues.put("endDate", endDate);

		mDb.update("DateTimeDetail", initialValues, "ID =" +id, null);

	}


	/**
	 * Writes the temp columns only. The pack end date is derived from tempEndDate, which must be
	 * dd-MM-yyyy.
	 */
	public void updateStarDateEndDate(String tempStartDate,String tempEndDate,int id,String category,String pillname) {

		Log.i("## Inside", "Inside updateStarDateEndDate DateTimeDetailDAO ="+tempStartDate);

		ContentValues initialValues = new ContentValues();




		initialValues.put("tempStartDays", tempStartDate);
		initialValues.put("tempEndDays", tempEndDate);
        initialValues.put("tempPackEndDate", updatePackEndDate(tempEndDate,category,pillname));
        // If close() left mDb closed, a writable handle is fetched from the helper and kept in mDb
        // for later calls.
        if(mDb.isOpen()){
			mDb.update("DateTimeDetail", initialValues, "ID =" + id, null);
		}else{
			mDb = mDbHelper.getWritableDatabase();
			mDb.update("DateTimeDetail", initialValues, "ID =" +id, null);
		}

	}



	/**
	 * Writes start, end and time plus the temp columns for one ID; unlike updateStarDateEndDate,
	 * this method checks isReadOnly rather than isOpen before choosing the handle.
	 */
	public void updateActualStarDateEndDate(String startDate,String endDate,String tempStartDate,String tempEndDate,int id,String category,String pillname,String time) {

		Log.i("## Inside", "Inside updateStarDateEndDate DateTimeDetailDAO ="+tempStartDate);

		ContentValues initialValues = new ContentValues();

		initialValues.put("startDate", startDate);
		initialValues.put("selectedTime", time);
		initialValues.put("endDate", endDate);
        initialValues.put("tempStartDays", tempStartDate);
        initialValues.put("tempEndDays", tempEndDate);
        initialValues.put("tempPackEndDate", updatePackEndDate(tempEndDate,category,pillname));
        if (mDb.isReadOnly()){
            mDb = mDbHelper.getWritableDatabase();

        }
		mDb.update("DateTimeDetail", initialValues, "ID =" + id, null);

	}

    /**
     * Adds 7 days to the temp end date to get the pack end date, except for the Mini-Pill category
     * and two named pills, where the end date itself is returned. For example, an end date on the
     * 28th of a 31-day month gives the 4th of the next month. The match ignores case and needs
     * non-null category and pillName.
     */
    private String updatePackEndDate(String endDate,String category,String pillName){
        Log.i("Inside DateTimeDao", "Inside updatePackDate  =" + endDate);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            // On a ParseException the calendar keeps the current time, so the result is built from
            // today's date instead of the given one.
            cal.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String packDate;
        if(category.equalsIgnoreCase("Mini-Pill")||pillName.equalsIgnoreCase("Qlaira")||pillName.equalsIgnoreCase("Zoely")){
            Log.i("Inside DateTimeDao", "Inside updatePackDate  packDate=" + sdf.format(cal.getTime()));
            packDate=sdf.format(cal.getTime());
        }else {
            cal.add(Calendar.DATE, 7);
            Log.i("Inside DateTimeDao", "Inside updatePackDate  packDate=" + sdf.format(cal.getTime()));
            packDate = sdf.format(cal.getTime());
        }
        return packDate;
    }

}
