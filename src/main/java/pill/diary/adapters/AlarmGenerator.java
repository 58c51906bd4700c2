/*
 * Schedules a repeating RTC_WAKEUP alarm that broadcasts to TimeAlarm. It starts at a parsed
 * date-time, and the repeat interval is picked from the category and the pill name. The
 * four-argument constructor stores the inputs and enables the receiver. setAlarmForSpecificTime
 * then reads an on/off flag through getSnoozeOnOff, fills timeForAlarm via converTimeToTimMills
 * and calls setRepeating.
 */
package pill.diary.adapters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pill.diary.database.AlaramDetailDAO;

public class AlarmGenerator {
	private String pillName;
	private String category;
	private long timeForAlarm = 0;
	private AlarmManager alarmManager;
	Context context;
	private String dateTime;

	public AlarmGenerator() {
	}

	public AlarmGenerator(Context ctx, String date, String categoryName, String pillNameForAlarm) {
		pillName = pillNameForAlarm;
		context = ctx;
		dateTime = date;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		category = categoryName;
		Log.i("Inside AlarmGenerato", "Inside Contructor  =" + pillName + "  " + category + "  " + date);
		ComponentName receiver = new ComponentName(ctx, TimeAlarm.class);
		PackageManager pm = ctx.getPackageManager();

		// Enables the TimeAlarm component at runtime without killing the app, so the alarm's
		// broadcasts can reach it.
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	public void setAlarmForSpecificTime() {
		// The flag only changes the Mini-Pill, Qlaira/Zoely and fallback intervals: five minutes
		// when "true", one day otherwise. Ring and patch repeat every 21 and 7 days either way.
		if (getSnoozeOnOff().equalsIgnoreCase("true")) {
			Log.i("Inside AlarmGenerator", "Inside if");
			try {
				Intent intentAlaram = new Intent(context, TimeAlarm.class);
				// Every call uses the same request code and intent, so each new schedule replaces
				// the previous repeating alarm instead of adding a second one.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intentAlaram, PendingIntent.FLAG_UPDATE_CURRENT);
				converTimeToTimMills();
				// Category is tested before pill name, so a Qlaira or Zoely pill filed as a ring
				// or patch gets that category's interval. Intervals are int products: 21 days is
				// 1,814,400,000 ms, which is under Integer.MAX_VALUE; beyond about 24.8 days the
				// int would overflow.
				if (category.equalsIgnoreCase("Contraceptive Ring"))
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 60 * 24 * 21, pendingIntent);
				else if (category.equalsIgnoreCase("Contraceptive Patch"))
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 60 * 24 * 7, pendingIntent);
				else if (category.equalsIgnoreCase("Mini-Pill"))
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 5, pendingIntent);
				else if (pillName.equalsIgnoreCase("Qlaira") || pillName.equalsIgnoreCase("Zoely"))
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 5, pendingIntent);
				else
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 5, pendingIntent);
			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else {
			Log.i("Inside AlarmGenerator", "Inside Else");
			try {
				Intent intentAlaram = new Intent(context, TimeAlarm.class);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intentAlaram, PendingIntent.FLAG_UPDATE_CURRENT);
				converTimeToTimMills();
				if (category.equalsIgnoreCase("Contraceptive Ring"))
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 60 * 24 * 21, pendingIntent);
				else if (category.equalsIgnoreCase("Contraceptive Patch"))
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 60 * 24 * 7, pendingIntent);
				else if (category.equalsIgnoreCase("Mini-Pill"))
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 60 * 24, pendingIntent);
				else if (pillName.equalsIgnoreCase("Qlaira") || pillName.equalsIgnoreCase("Zoely"))
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 60 * 24, pendingIntent);
				else
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeForAlarm, 1000 * 60 * 60 * 24, pendingIntent);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses dateTime in the default time zone into epoch milliseconds. A string that does not
	 * match throws ParseException, which the caller catches, and then no alarm is set.
	 */
	private void converTimeToTimMills() throws ParseException {
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy, HH:mm");
		Date date = formatter.parse(dateTime);
		timeForAlarm = date.getTime();
	}

	/**
	 * Returns "true" only when the alarm-detail cursor has rows and column 1 of its current row is
	 * not "false", ignoring case; otherwise it returns an empty string. Every path closes the
	 * cursor and the DAO.
	 */
	private String getSnoozeOnOff()  {
		String snoozeOnOff = "";

		AlaramDetailDAO alaramDetailDAO = new AlaramDetailDAO(context);
		alaramDetailDAO.createDatabase();
		alaramDetailDAO.open();
		Cursor turncursor = alaramDetailDAO.getTestData();

		if (turncursor.getCount() == 0) {
			turncursor.close();
			alaramDetailDAO.close();
		} else {

			if (turncursor.getString(1).equalsIgnoreCase("false")) {
				turncursor.close();
				alaramDetailDAO.close();
			}
			else {
				turncursor.close();
				alaramDetailDAO.close();
				snoozeOnOff = "true";
			}
		}
		return snoozeOnOff;
	}

}
