package pill.diary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Opens the PillDiary database and creates its two tables on first use. Every value is stored as
 * text. ID is a plain INTEGER PRIMARY KEY, so after all rows are deleted the next row gets ID 1
 * again, as the row-count lookups of the latest record expect.
 */
public class DatabaseConnection extends SQLiteOpenHelper {

	private static final String DB_NAME = "PillDiary";

	public DatabaseConnection(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE AlaramDetail (ID INTEGER PRIMARY KEY, password TEXT, snooze TEXT, alaramTone TEXT)");
		db.execSQL("CREATE TABLE DateTimeDetail (ID INTEGER PRIMARY KEY, productID TEXT, pillName TEXT,"
				+ " productCategory TEXT, selectedTime TEXT, quantity TEXT, message TEXT, startDate TEXT, endDate TEXT,"
				+ " activeDays TEXT, breakDays TEXT, tempStartDays TEXT, tempEndDays TEXT, tempPackEndDate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Creates the database and its tables if they do not exist yet. */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	public SQLiteDatabase openDataBase() {
		return getWritableDatabase();
	}
}
