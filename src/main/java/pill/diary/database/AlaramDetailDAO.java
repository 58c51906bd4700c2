/*
 * Stores and reads the alarm settings (password, snooze and tone), kept as a single row with ID 1
 * in the AlaramDetail table. Callers construct the DAO, call createDatabase and then open, which
 * sets the handle that every query and write uses, run their query or write, and then close. The
 * DTO given to the two-argument constructor is the source for insertData and updateRow. Both strip
 * certain characters from its password in place before writing.
 */
package pill.diary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

public class AlaramDetailDAO {

	protected static final String TAG = "DataAdapter";

	private final Context mContext;
	private DatabaseConnection mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Set only by the two-argument constructor. insertData and updateRow dereference it, so a DAO
	 * built with just a Context can only read and delete.
	 */
	AlaramDetailDTO alaramDetailDto;

	public AlaramDetailDAO(Context ctx) {
		this.mContext = ctx;
		mDbHelper = new DatabaseConnection(mContext);
	}

	public AlaramDetailDAO(Context context, AlaramDetailDTO userdata) {
		this.mContext = context;
		this.alaramDetailDto = userdata;
		Log.i("## inside", "AlaramDetailDAO Constructor "
				+ this.alaramDetailDto);
		mDbHelper = new DatabaseConnection(mContext);
	}

	public AlaramDetailDAO createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.i(TAG, mIOException.toString() + "  " + "UnableToCreateDatabase");
			// The IOException is turned into an Error, which ordinary catch (Exception) blocks in
			// callers will not intercept.
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	public AlaramDetailDAO open() throws SQLException {
		try {
			// Every later query and write goes through mDb, so open must run before them. The
			// helper's own openDataBase connection is closed before mDb is obtained from
			// getReadableDatabase.
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public Cursor getTestData() {
		Log.i("## Inside", "Inside  getTestData  AlaramDetailDAO ");
		Cursor mCur;
		try {
			String sql = "Select password,snooze,alaramTone from AlaramDetail";
			mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				// moveToNext from the before-first position lands on row 0, so callers get a
				// cursor already on the single settings row. On an empty table it sits past the
				// end, and reading a column throws.
				mCur.moveToNext();
			}
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getOptions >>" + mSQLException.toString());
			throw mSQLException;
		}
		return mCur;
	}

	public Cursor getAlarmSetOrNot() {
		Log.i("## Inside", "Inside  getAlarmSetOrNot  AlaramDetailDAO ");
		Cursor mCur;
		try {
			String sql = "Select alaramTone from AlaramDetail";
			mCur = mDb.rawQuery(sql, null);
			if (mCur != null) {
				mCur.moveToNext();
			}
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getOptions >>" + mSQLException.toString());
			throw mSQLException;
		}
		return mCur;
	}

	public void insertData() {
		try {
			Log.i("## Inside",
					"Inside  insertData  AlaramDetailDAO ");

			// The three checks strip every ', " and * from the password and write the result back
			// into the DTO, so the caller's object changes too. For example, ab'c*d becomes abcd.
			if (alaramDetailDto.getPassword().contains("'")) {
				Log.i("Inside DAO", "Inside If");
				alaramDetailDto.setPassword(alaramDetailDto.getPassword()
						.replace("'", ""));
			}
			if (alaramDetailDto.getPassword().contains("\"")) {
				Log.i("Inside DAO", "Inside If");
				alaramDetailDto.setPassword(alaramDetailDto.getPassword()
						.replace("\"", ""));
			}
			if (alaramDetailDto.getPassword().contains("*")) {
				Log.i("Inside DAO", "Inside If");
				alaramDetailDto.setPassword(alaramDetailDto.getPassword()
						.replace("*", ""));
			}

			// ID is fixed at 1, matching updateRow's ID=1 filter. The values are bound as
			// parameters in the listed order: password, snooze, tone.
			String sql = "INSERT INTO AlaramDetail(ID,password,snooze,alaramTone) VALUES (1,?,?,?)";
			mDb.execSQL(sql, new Object[] { alaramDetailDto.getPassword(),
					alaramDetailDto.getSnooze(),
					alaramDetailDto.getAlaramTone() });
		} catch (SQLException mSQLException) {
			Log.e(TAG, "getOptions >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	public void getDelete() {
		Log.i("## Inside", "Inside getDelete AlaramDetailDAO ");

		// Removes all rows, not only ID 1; insertData can add the row back afterwards.
		String sql = "DELETE FROM AlaramDetail";
		mDb.execSQL(sql);
	}

	public void updateRow() {

		if (alaramDetailDto.getPassword().contains("'")) {
			Log.i("Inside DAO", "Inside If");
			alaramDetailDto.setPassword(alaramDetailDto.getPassword().replace(
					"'", ""));
		}
		if (alaramDetailDto.getPassword().contains("\"")) {
			Log.i("Inside DAO", "Inside If");
			alaramDetailDto.setPassword(alaramDetailDto.getPassword().replace(
					"\"", ""));
		}
		if (alaramDetailDto.getPassword().contains("*")) {
			Log.i("Inside DAO", "Inside If");
			alaramDetailDto.setPassword(alaramDetailDto.getPassword().replace(
					"*", ""));
		}

		Log.i("## Inside", "Inside updateRow AlaramDetailDAO =");
		ContentValues contentValues = new ContentValues();

		contentValues.put("password", alaramDetailDto.getPassword());
		contentValues.put("snooze", alaramDetailDto.getSnooze());
		contentValues.put("alaramTone", alaramDetailDto.getAlaramTone());
		// Only the row with ID 1 is changed. If insertData never ran, no row matches and nothing
		// is written.
		mDb.update("AlaramDetail", contentValues, "ID=1", null);
	}

}
