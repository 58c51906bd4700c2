/*
 * Broadcast receiver that either schedules the pill alarm again after the device boots or, on any
 * other broadcast, works out where today falls in the current pack and posts a reminder
 * notification. Each helper opens and closes its own DAO, so no connection is held between calls.
 * getEndDate picks a code and fills the static message, and onReceive turns that code into a
 * notification, using the stored tone or the default sound when none is stored. getEndDate must
 * run after notificationManager is assigned, because some of its branches cancel all
 * notifications.
 */
package pill.diary.adapters;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pill.diary.activities.R;
import pill.diary.activities.Set_Pill_Reminder;
import pill.diary.activities.TabDirectActivity;
import pill.diary.database.AlaramDetailDAO;
import pill.diary.database.DateTimeDetailDAO;
import pill.diary.database.Pill_Detail_Exist;
import pill.diary.parsers.SetBreakDays;

public class TimeAlarm extends BroadcastReceiver {

	int tone_res_id;
	String tone;
	int i = 0;
	Context context;
	NotificationManager notificationManager;
	Notification notif;
	/**
	 * Tone names as stored in the alarm table; index i matches the raw resource at index i of
	 * tone_raw_array, so both arrays must keep the same order and length.
	 */
	String tone_array[] = { "time", "sharpio", "factory", "old", "electric",
			"buzzer" };

	int[] tone_raw_array = { R.raw.time, R.raw.sharpio, R.raw.factory,
			R.raw.old, R.raw.electric, R.raw.buzzer };
	/**
	 * Notification text chosen by getEndDate or its category helpers and read back in onReceive;
	 * being static, it keeps the last value set by any receiver instance.
	 */
	public static  String messgae;
	/**
	 * Set true whenever a notification is posted; this class never sets it back to false.
	 */
	public static boolean flagTimeAlarm = false;
	/**
	 * Set true only on the pack-over path (code 6), before that notification is posted.
	 */
	public static boolean flagPillOver = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		// Stored first because retrieveAlarmToneFromTable and every other helper build their DAOs
		// from this field.
		this.context = context;

		tone = retrieveAlarmToneFromTable();
		
		Log.i("Inside TimeAlarm", "Inside TimeAlarm tone = " + intent.getAction());
		
		// The boot path runs only when the date table has rows; a boot broadcast with no rows
		// falls through to the notification path below.
		if ("android.intent.action.BOOT_COMPLETED".equalsIgnoreCase(intent.getAction()) && checRecord()) {
			DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);
			int length ;
	    	dateTimeDetailDAO.createDatabase();
			dateTimeDetailDAO.open();
			// The row count from getPID is used as the ID of the latest record, so the detail
			// lookup targets the last pill entered.
			Cursor cur = dateTimeDetailDAO.getPID();
			length = cur.getCount();
			
			cur.close();
			
			if(length == 0){
				dateTimeDetailDAO.close();
			}else {
				Cursor curDetail = dateTimeDetailDAO.getAllPidDetailFromID(length);
				
				// Columns 9, 2 and 3 of the detail row hold the product ID, category and pill name
				// that are needed to rebuild the alarm.
				String productID = curDetail.getString(9);
				String category = curDetail.getString(2);
				String pillName = curDetail.getString(3);
				curDetail.close();
				
				Pill_Detail_Exist pde = new Pill_Detail_Exist(context, productID);
				String datetime = pde.returnTimeDateForPill(productID);
				
				dateTimeDetailDAO.close();
				Log.i("Inside TimeAlarm", "Inside OnReceive IF ");
				// The stored date-time and pill details are handed to AlarmGenerator so the alarm
				// is scheduled again after the boot.
				AlarmGenerator alarmReenable = new AlarmGenerator(context, datetime, category, pillName);
				alarmReenable.setAlarmForSpecificTime();
			}
		}else{
		
			try {
				notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				
				// Clears earlier reminders so that only the one posted below stays visible.
				notificationManager.cancelAll();
				
				// Tapping the notification opens TabDirectActivity.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context,TabDirectActivity.class), 0);
				
				notif = new Notification(R.drawable.lauch_icon,"Pill Diary", System.currentTimeMillis());
				
				
				// getEndDate may delete rows and sets messgae, so it runs once and its code is
				// compared here. Codes 4 and 5 post no notification.
				int code = getEndDate();
				if (code == 1) {
	
					CharSequence from = "Pill Diary";
					CharSequence message = messgae;
					// getRawIdTone falls back to index 0 for an unknown name, so this URI always
					// points at one of the six raw tones; it is only used when a tone is stored.
					Uri mUri = Uri.parse("android.resource://"+ context.getPackageName() + "/"+ tone_raw_array[getRawIdTone(tone)]);
					
					Log.i("Inside TimeAlarm", "Inside onReceive mURI =" + mUri);
					
					notif.setLatestEventInfo(context, from, message,contentIntent);
					
					
					// An empty tone (no alarm row) has length 0, so this branch uses the system
					// default sound; any stored name of two or more characters selects the raw
					// tone URI instead.
					if (tone.length() < 2) {
						
						Log.i("Inside TimeAlarm","Inside onReceive IF");

						notif.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
						flagTimeAlarm = true;
						notif.contentIntent = contentIntent;
						
						notificationManager.notify(0, notif);

					} else {
						Log.i("Inside TimeAlarm","Inside onReceive ELSE "+ retrieveAlarmToneFromTable());
						notif.sound = mUri;
						flagTimeAlarm = true;
						notif.defaults = Notification.DEFAULT_VIBRATE;
						notif.contentIntent = contentIntent;
						notificationManager.notify(0, notif);
					}
				
				} else if (code == 3) {

					CharSequence from = "Pill Diary";
					CharSequence message = messgae;
					Uri mUri = Uri.parse("android.resource://"+ context.getPackageName() + "/"+ tone_raw_array[getRawIdTone(tone)]);
					Log.i("Inside TimeAlarm", "Inside onReceive mURI =" + mUri);
					notif.setLatestEventInfo(context, from, message,contentIntent);

					if (tone.length() < 2) {
						Log.i("Inside TimeAlarm","Inside onReceive IF");

						notif.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
						flagTimeAlarm = true;
						notif.contentIntent = contentIntent;
						
						notificationManager.notify(0, notif);

					} else {
						Log.i("Inside TimeAlarm","Inside onReceive ELSE "+ retrieveAlarmToneFromTable());
						notif.sound = mUri;
						flagTimeAlarm = true;
						notif.defaults = Notification.DEFAULT_VIBRATE;
						notif.contentIntent = contentIntent;
						// In this branch the custom-tone notification is posted with ID 1, while
						// the default-sound one uses ID 0.
						notificationManager.notify(1, notif);
					}
					
					// After telling the user to start a new pack tomorrow, the stored start date
					// is moved on: getCurrentPillBreakDays loads the static breakDay, and zero
					// break days selects the mini-pill update.
					SetBreakDays set_break_days = new SetBreakDays(context);
					set_break_days.getCurrentPillBreakDays();
					
					if(Integer.parseInt(SetBreakDays.breakDay) == 0){
						
						set_break_days.updateStartDateForMiniPills();
					}else{
						set_break_days.updateStartDate();
					}
				
				} else if (code == 6) {
					// A separate PendingIntent with the same target as contentIntent; the
					// pack-over notification is built with it.
					PendingIntent  contentIntentTemp = PendingIntent.getActivity(context, 0, new Intent(context,TabDirectActivity.class), 0);

					CharSequence from = "Pill Diary";
					CharSequence message = messgae;
					Uri mUri = Uri.parse("android.resource://"+ context.getPackageName() + "/"+ tone_raw_array[getRawIdTone(tone)]);
					
					Log.i("Inside TimeAlarm", "Inside onReceive mURI =" + mUri);
					
					notif.setLatestEventInfo(context, from, message,contentIntentTemp);
					
					flagPillOver = true;
					
					if (tone.length() < 2) {
						Log.i("Inside TimeAlarm","Inside onReceive IF");
						notif.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
						flagTimeAlarm = true;
						notif.contentIntent = contentIntentTemp;
						notificationManager.notify(0, notif);

					} else {
						Log.i("Inside TimeAlarm","Inside onReceive ELSE "+ retrieveAlarmToneFromTable());
						notif.sound = mUri;
						flagTimeAlarm = true;
						notif.defaults = Notification.DEFAULT_VIBRATE;
						notif.contentIntent = contentIntentTemp;
						notificationManager.notify(1, notif);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the chosen tone name from column 2 of the alarm table's cursor; with no rows it
	 * returns an empty string, which onReceive treats as the default sound.
	 */
	private String retrieveAlarmToneFromTable() {
		String tone ;
		
		AlaramDetailDAO alaramDetailDAO = new AlaramDetailDAO(context);
		alaramDetailDAO.createDatabase();
		alaramDetailDAO.open();
		Cursor curDetail = alaramDetailDAO.getTestData();
		
		if (curDetail.getCount() < 1) {
			
			tone = "";
		} else {
			tone = curDetail.getString(2);
		}
		
		curDetail.close();
		alaramDetailDAO.close();
		Log.i("Inside TimeAlarm","Inside retrieveAlarmToneFromTable tone = " + tone);
		return tone;

	}

	/**
	 * True when getIDCount returns at least one row, that is, when a date-time record exists.
	 */
	private boolean checRecord() {
		boolean flag ;
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		
		Cursor curDetail = dateTimeDetailDAO.getIDCount();
		
		if (curDetail.getCount() == 0) {

			curDetail.close();
			dateTimeDetailDAO.close();
			flag = false;
		} else {

			curDetail.close();
			dateTimeDetailDAO.close();
			flag = true;
		}

		return flag;
	}
	
	/**
	 * Case-insensitive lookup of the tone name in tone_array; unmatched names, including the empty
	 * string, give 0. Example: "Buzzer" matches index 5, which maps to R.raw.buzzer.
	 */
	private int getRawIdTone(String tone){
		
		int  index = 0;
		for (int i = 0; i < tone_array.length; i++) {
			if (tone.equalsIgnoreCase(tone_array[i]) ) {
				index = i;
			
			}
		}
		return index;
	}

	/**
	 * Compares today with four stored dates of the latest record. It returns 4 when there is no
	 * record, 1 for an ordinary or end-of-pill reminder, and 3 when today is the pack end date and
	 * not after the actual end date. It returns 5 for days that post nothing, and 6 when the pack
	 * has ended, after deleting rows. Each branch closes the three cursors and the DAO itself.
	 */
	private int getEndDate() throws ParseException {

		int pillActivite ;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);
		int length;
		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor cur = dateTimeDetailDAO.getPID();

		length = cur.getCount();

		cur.close();
		
		if (length == 0) {

			dateTimeDetailDAO.close();
			pillActivite = 4;
		} else {

			// The latest record's ID is again the row count; the three cursors supply the start
			// date, the end of the pill-taking days, and the actual and pack end dates.
			Cursor curDetail = dateTimeDetailDAO.getTempEndDaysForAlarm(length);
			Cursor curDetailtemp = dateTimeDetailDAO.getTempStartDateFromID(length);
			Cursor curTemp = dateTimeDetailDAO.getEndDatesForAlarm(length);
			String startDate = curDetailtemp.getString(0);
			String endDate = curDetail.getString(0);
			String packEndDate = curTemp.getString(1);
			String actualEndDate = curTemp.getString(0);
			String curDate;
			Calendar cal = Calendar.getInstance();
			// Formatting now and parsing it back drops the time of day, so every compareTo below
			// compares whole days.
			curDate = sdf.format(cal.getTime());

			// Strictly between the start date and the end of the pill-taking days: an everyday
			// reminder, switched to the running-out text when actualEndDate lies exactly nine days
			// before today.
			if (sdf.parse(curDate).compareTo(sdf.parse(endDate)) < 0 && sdf.parse(curDate).compareTo(sdf.parse(startDate)) > 0) {

				if (findDifferenceBwDates(actualEndDate, curDate) == 9) {

					curTemp.close();
					curDetailtemp.close();
					curDetail.close();
					dateTimeDetailDAO.close();
					pillActivite = 1;
					messgae = "You are running out of pills. Don't forget to order new pack.";
				} else {

					curTemp.close();
					curDetailtemp.close();
					curDetail.close();
					dateTimeDetailDAO.close();
					pillActivite = 1;
					messgae = Set_Pill_Reminder.messageToSet;
					}

			} else if (sdf.parse(curDate).compareTo(sdf.parse(endDate)) == 0 ) {

				// On the last pill-taking day, the running-out text is set if it is also the
				// actual end date; otherwise the category's break-day text is set.
				if (sdf.parse(curDate).compareTo(sdf.parse(actualEndDate)) == 0) {
					notificationManager.cancelAll();
					curTemp.close();
					curDetailtemp.close();
					curDetail.close();
					dateTimeDetailDAO.close();
					pillActivite = 1;
					messgae = "You are running out of pills. Don't forget to order new pack.";
				} else {
					curTemp.close();
					curDetailtemp.close();
					curDetail.close();
					dateTimeDetailDAO.close();
					pillActivite = 1;
					getCategoryOfRunninPillBreakDays();
				}

			} else if (sdf.parse(curDate).compareTo(sdf.parse(packEndDate)) <= 0 && sdf.parse(curDate).compareTo(sdf.parse(endDate)) > 0) {

				// Past the pill-taking days up to the pack end. On the pack end date, if it is
				// after the actual end date, rows are deleted (code 6). Earlier break days give 5.
				// A pack end date on or before the actual end date gives 3.
				if (sdf.parse(curDate).compareTo(sdf.parse(actualEndDate)) > 0 && sdf.parse(curDate).compareTo(sdf.parse(packEndDate)) == 0) {
					notificationManager.cancelAll();
					curTemp.close();
					curDetailtemp.close();
					curDetail.close();
					// getDelete is called while the DAO is still open, and only then is the DAO
					// closed; deleteAlarmTable then runs the same call on the alarm DAO.
					dateTimeDetailDAO.getDelete();
					dateTimeDetailDAO.close();
					deleteAlarmTable();
					pillActivite = 6;
					messgae = "You are running out of pills. Don't forget to order new pack.";
				} else if (sdf.parse(curDate).compareTo(sdf.parse(packEndDate)) < 0) {
					curTemp.close();
					curDetailtemp.close();
					curDetail.close();
					dateTimeDetailDAO.close();
					pillActivite = 5;
					} else {
						curTemp.close();
						curDetailtemp.close();
						curDetail.close();
						dateTimeDetailDAO.close();
						pillActivite = 3;
						messgae = "Start your new pack from tomorrow.";
					}
			} else if (sdf.parse(curDate).compareTo(sdf.parse(startDate)) == 0) {
				curTemp.close();
				curDetail.close();
				curDetailtemp.close();
				dateTimeDetailDAO.close();
				pillActivite = 1;
				// On the start date the text depends on the category and is set by
				// getCategoryOfRunninPill.
				getCategoryOfRunninPill();
			} else {
				curTemp.close();
				curDetail.close();
				curDetailtemp.close();
				dateTimeDetailDAO.close();
				// Any other day, such as before the start date or after the pack end, returns 5
				// and posts nothing.
				pillActivite = 5;
			}
		}
		return pillActivite;
	}

	/**
	 * Opens the alarm DAO only to call getDelete on it, then closes it.
	 */
	private void deleteAlarmTable() {

		AlaramDetailDAO alaramDetailDAO = new AlaramDetailDAO(context);
		alaramDetailDAO.createDatabase();
		alaramDetailDAO.open();
		alaramDetailDAO.getDelete();
		alaramDetailDAO.close();
	}

	/**
	 * Sets messgae for the start day: ring and patch get their own text, and every other category
	 * uses Set_Pill_Reminder.messageToSet. With no record the message is left as it was.
	 */
	private void getCategoryOfRunninPill() {
		String category ;
		int length;
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor cur = dateTimeDetailDAO.getPID();
		
		length = cur.getCount();
		cur.close();
		
		if(length == 0){
			dateTimeDetailDAO.close();
		}else {
			Cursor curDetail = dateTimeDetailDAO.getCategory(length);
			category = curDetail.getString(0);
			
			curDetail.close();
			dateTimeDetailDAO.close();
			
			if (category.equalsIgnoreCase("Contraceptive Ring")) {
				messgae = "Insert a new ring.";
				} else if (category.equalsIgnoreCase("Contraceptive Patch")) {
					messgae = "Apply a new patch.";
				} else if (category.equalsIgnoreCase("Mini-Pill")) {
					messgae = Set_Pill_Reminder.messageToSet;
				} else {
					messgae = Set_Pill_Reminder.messageToSet;
				}
		}
	}
	/**
	 * Sets messgae for the last pill-taking day: ring and patch get a seven-day break text, while
	 * mini-pills and two pills matched by name get a text without a break. Any other pill gets the
	 * seven-day break text. With no record nothing changes.
	 */
	private void getCategoryOfRunninPillBreakDays() {
		String category ;
		int length;
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);

		dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor cur = dateTimeDetailDAO.getPID();
		
		length = cur.getCount();
		cur.close();
		
		if(length == 0){
			dateTimeDetailDAO.close();
		}else {
			Cursor curDetail = dateTimeDetailDAO.getCategory(length);
			Cursor curName = dateTimeDetailDAO.getPillNameFromID(length);
			
			category = curDetail.getString(0);
			String name = curName.getString(0);
			
			curName.close();
			curDetail.close();
			dateTimeDetailDAO.close();
			
			if (category.equalsIgnoreCase("Contraceptive Ring")) {
				messgae = "Remove the ring and take a break for 7 days. Pill Diary will remind you when to insert your next ring.";
				} else if (category.equalsIgnoreCase("Contraceptive Patch")) {
					messgae = "Remove the patch and take a break for 7 days. Pill Diary will remind you when you're ready to apply your next patch.";
				} else if (category.equalsIgnoreCase("Mini-Pill")) {
					messgae = "This is your last pill.Diary will remind you when you're ready to start your next pack.";
				} else if(name.equalsIgnoreCase("Zoely") || name.equalsIgnoreCase("Qlaira")) {
					messgae = "This is your last pill.Diary will remind you when you're ready to start your next pack.";
				}else{
					messgae = "This is your last pill. Take a break for 7 days and Pill Diary will remind you when you're ready to start your next pack.";
				}
		}
	}
	/**
	 * Returns date2 minus date1 in whole days, truncated toward zero. Example: dates nine days
	 * apart give 9 × 86,400,000 ms / 86,400,000 = 9.
	 */
	private int findDifferenceBwDates(String date1, String date2) {

		int diffInDays;
		
		SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
		
		Date d = null;
		Date d1 = null;
		
		try {
			
			d = dfDate.parse(date1);
			d1 = dfDate.parse(date2);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		diffInDays = (int) ((d1.getTime() - d.getTime()) / (1000 * 60 * 60 * 24));

		System.out.println(diffInDays);
		return diffInDays;
	}

}
