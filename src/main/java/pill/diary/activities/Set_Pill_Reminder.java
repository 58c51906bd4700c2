/*
 * Collects a reminder's time, start date, pack quantity and message for one product, shows a
 * computed end date, and on save writes a row through DateTimeDetailDAO and schedules an alarm.
 * onCreate reads the product's details from the launching Intent and takes the start date from a
 * calendar screen's static selection, or from today. When the FLAG extra is true, it refills the
 * fields from the stored record through Pill_Detail_Exist. The spinner, date dialog and time
 * dialog all write to shared fields (quantityChoosed, year/month/day, hour/minute), and the
 * spinner and date dialog also recompute the end-date text. Saving builds a DTO in setDataInDTO,
 * which also fills the static dataContained list that onResume reads back when flagRecordExist is
 * set.
 */
package pill.diary.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import pill.diary.adapters.AlarmGenerator;
import pill.diary.database.DateTimeDetailDAO;
import pill.diary.database.DateTimeDetailDTO;
import pill.diary.database.Pill_Detail_Exist;

/**
 * This class is used to store Pill information data
 */
public class Set_Pill_Reminder extends Activity {

	private Button save, cancle, selectTime, startDate;
	private TextView actDays, endDate, pillHeaderName, quantityText;

	private Spinner quantity;
	private EditText message;
	/**
	 * quantityChoosed holds the chosen pack size as text; getActiveDay, getPosition and every
	 * end-date call parse it with Integer.parseInt, so it must be numeric by the time they run.
	 */
	private String quantityChoosed, productCat, productID, pillName,
			activeDay, breakDay;
	private DateTimeDetailDAO dateTimeDetailDao;
	private DateTimeDetailDTO dateTimeDetailDto;
	private Pill_Detail_Exist pillExist;
	private DateFormat df;
	/**
	 * Static, so other classes can read it without this instance; each save path sets it to the
	 * message that was just written.
	 */
	public static String messageToSet;
	private int year, month, day, hour, minute, seconds;
	/**
	 * One-shot flag consumed by onResume; it is cleared there before the saved values are
	 * restored.
	 */
	public static boolean flagRecordExist = false;
	/**
	 * Static list filled by setDataInArray in a fixed order (time, quantity, message, start date,
	 * end date); onResume reads it by index 0 to 4, so that order must be kept.
	 */
	public static ArrayList<String> dataContained;
	/**
	 * Backing list for the spinner when onResume restores a saved quantity; it is created empty in
	 * onCreate and gets one entry per restore.
	 */
	private ArrayList<String> productQuantity;
	/**
	 * True when the Intent's FLAG extra asks to edit the existing record for productID; false
	 * means a new record is inserted.
	 */
	private boolean flag = false;
	/**
	 * Last time confirmed with OK in the time dialog, as unpadded text; empty until OK is pressed,
	 * which the time dialog uses to decide where to read the time from.
	 */
	String tempHour = "", tempMin = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflates with the parent activity's context, as the dialogs and the Toast below also do.
		View viewToLoad = LayoutInflater.from(getParent()).inflate(R.layout.set_reminder, null);
		this.setContentView(viewToLoad);
		Intent i = getIntent();

		productQuantity = new ArrayList<String>();
		productID = i.getStringExtra("PID");
		pillName = i.getStringExtra("pillName");
		activeDay = i.getStringExtra("activeDay");
		breakDay = i.getStringExtra("breakDay");
		productCat = i.getStringExtra("productCat");
		flag = i.getBooleanExtra("FLAG", false);
		Log.i("Insiden Set_Pill_Reminder", "Inside OnCreate =" + activeDay + "   " + breakDay + "  " + productID + "  "
				+ flag + "   " + productCat);

		cancle = (Button) this.findViewById(R.id.cancle);
		save = (Button) this.findViewById(R.id.save);
		selectTime = (Button) this.findViewById(R.id.selectTime_set);
		startDate = (Button) this.findViewById(R.id.startDate_button);
		endDate = (TextView) this.findViewById(R.id.endDate_button);
		quantity = (Spinner) this.findViewById(R.id.quantity_spinner);
		message = (EditText) this.findViewById(R.id.message_editText);
		actDays = (TextView) this.findViewById(R.id.active_editText);
		quantityText = (TextView) this.findViewById(R.id.cate);
		pillHeaderName = (TextView) this.findViewById(R.id.pillNameTextOnSetting);

		// If both calendar screens have a selection, Pill_Reminder_Calendar wins. A selection is
		// read by position: characters 0-1 are the day, 3-4 the 1-based month (minus 1 for
		// Calendar), and 6 onward the year. After use it is reset to "", which fails the length >
		// 3 test next time, so the screen falls back to the current date.
		if (Add_Pill_Calendar.dateSelected == null && Pill_Reminder_Calendar.dateSelected == null) {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
		} else if (Pill_Reminder_Calendar.dateSelected != null
				&& Pill_Reminder_Calendar.dateSelected.length() > 3) {
			// If user select date from calendar
			Calendar c = Calendar.getInstance();
			year = Integer.parseInt(Pill_Reminder_Calendar.dateSelected
					.substring(6));
			month = Integer.parseInt(Pill_Reminder_Calendar.dateSelected
					.substring(3, 5));
			month = month - 1;
			day = Integer.parseInt(Pill_Reminder_Calendar.dateSelected.substring(0,
					2));
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			Pill_Reminder_Calendar.dateSelected = "";
		} else if (Add_Pill_Calendar.dateSelected != null && Add_Pill_Calendar.dateSelected.length() > 3) {
			// If user select date from calendar
			Calendar c = Calendar.getInstance();
			year = Integer.parseInt(Add_Pill_Calendar.dateSelected.substring(6));
			month = Integer.parseInt(Add_Pill_Calendar.dateSelected.substring(3, 5));
			month = month - 1;
			day = Integer.parseInt(Add_Pill_Calendar.dateSelected.substring(0, 2));
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			Add_Pill_Calendar.dateSelected = "";
		} else {
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
		}
		pillExist = new Pill_Detail_Exist(Set_Pill_Reminder.this, productID);

		// Edit path: arrayDetails is read as index 0 time, 2 message, 3 start date. getHourOfDate
		// normalises the time to HH:mm, and only when that gives more than 3 characters are hour
		// and minute taken from Pill_Detail_Exist's static actualHour and actualMin.
		if (flag == true) {// To update record
			ArrayList<String> arrayDetails = pillExist.getDetailOfPID();
			Log.i("Inside IF", "Inside IF =" + arrayDetails.get(0));
			String time = getHourOfDate(arrayDetails.get(0));
			if (time.length() > 3) {
				hour = Pill_Detail_Exist.actualHour;
				minute = Pill_Detail_Exist.actualMin;
			}
			// Zero-pads each part, so hour 7 and minute 5 show as "07:05", while 14 and 30 show as
			// "14:30".
			if (hour < 10) {
				if(minute < 10)
					selectTime.setText("0" + hour + ":" + "0" + minute);
				else
					selectTime.setText("0" + hour + ":" + minute);
			} else if (minute < 10) {
				selectTime.setText(hour + ":" + "0" + minute);
			} else
				selectTime.setText(hour + ":" + minute);

			message.setText(arrayDetails.get(2));
			startDate.setText(arrayDetails.get(3));
			quantityChoosed = i.getStringExtra("quantityActive");
		} else {// Insert new record
			// New-record path shows unpadded values: 9:05 appears as "9:5", and the start date as
			// d-M-yyyy. The lenient dd-MM-yyyy parsing used on save still accepts this.
			selectTime.setText(hour + ":" + minute);
			message.setText("");
			startDate.setText(day + "-" + (month + 1) + "-" + year);

			try {
				// On a new record quantityChoosed is still null here, so parseInt throws
				// NumberFormatException, which is caught. The end date is then filled by the
				// spinner's selection listener.
				endDate.setText(pillExist.returnEndDateWithActiveDay(
						startDate.getText().toString(), Integer.parseInt(activeDay),
						Integer.parseInt(breakDay),
						Integer.parseInt(quantityChoosed),
						productCat, pillName));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ParseException e) {

				e.printStackTrace();
			}
		}


		// To decide the quantity of tablet
		if (productCat.equalsIgnoreCase("Contraceptive Ring")) {
			quantityText.setText("No. of Ring");
			String[] quantities = new String[] { "3" };
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Set_Pill_Reminder.this, R.layout.tone_alarm, quantities);
			dataAdapter.setDropDownViewResource(R.layout.tone_alarm);
			quantity.setAdapter(dataAdapter);
			quantityChoosed = "3";
		} else if (productCat.equalsIgnoreCase("Contraceptive Patch")) {
			quantityText.setText("No. of Patch");
			String[] quantities = new String[] { "9", "18" };
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Set_Pill_Reminder.this, R.layout.tone_alarm, quantities);
			dataAdapter.setDropDownViewResource(R.layout.tone_alarm);
			quantity.setAdapter(dataAdapter);

			if (flag == true) {
				quantity.setSelection(getPosition(productCat));
			} else
				quantityChoosed = "9";
		} else if (productCat.equalsIgnoreCase("Mini-Pill")) {
			String[] quantities = new String[] { "84", "168" };
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Set_Pill_Reminder.this, R.layout.tone_alarm, quantities);
			dataAdapter.setDropDownViewResource(R.layout.tone_alarm);
			quantity.setAdapter(dataAdapter);

			if (flag == true) {
				quantity.setSelection(getPosition(productCat));
			} else
				quantityChoosed = "84";
		} else if (pillName.equalsIgnoreCase("Zoely") || pillName.equalsIgnoreCase("Qlaira")) {
			String[] quantities = new String[] { "84", "168" };
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Set_Pill_Reminder.this, R.layout.tone_alarm, quantities);
			dataAdapter.setDropDownViewResource(R.layout.tone_alarm);
			quantity.setAdapter(dataAdapter);

			if (flag == true) {
				// These two pills share the Mini-Pill option list, so the Mini-Pill rule of
				// getPosition gives the right index: 84 is position 0, anything else is position
				// 1.
				quantity.setSelection(getPosition("Mini-Pill"));
			} else
				quantityChoosed = "84";
		} else {
			String[] quantities = new String[] { "63", "126" };
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Set_Pill_Reminder.this, R.layout.tone_alarm, quantities);
			dataAdapter.setDropDownViewResource(R.layout.tone_alarm);
			quantity.setAdapter(dataAdapter);

			if (flag == true) {
				quantity.setSelection(getPosition(productCat));
			} else
				quantityChoosed = "63";
		}

		// To cancle Set Pill Reminder Activity
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Set_Pill_Reminder.this.finish();
			}
		});

		// To store data into database and set the default alarm
		pillHeaderName.setText(pillName);
		// Shows the active-day total for the current quantity; for example, a Patch with 18 gives
		// 126.
		actDays.setText(getActiveDay(productCat) + "");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
				try {// To handle exception for date Format
					// Checks that the time and start-date texts have at least 2 characters each
					// and that the trimmed message is not empty; otherwise only the Toast is shown
					// and nothing is saved.
					if (selectTime.getText().toString().length() >= 2
							&& startDate.getText().toString().length() >= 2
							&& message.getText().toString().trim().length() != 0) {// To
																					// do
																					// empty
																					// string
																					// check
						setDataInDTO();
						if (pillExist == null)
							pillExist = new Pill_Detail_Exist(Set_Pill_Reminder.this, productID);
						// Takes one of three paths: update the record for productID (edit mode); a
						// plain insert when getCountOFDatabase is true; or an insert followed by
						// updateStarDateOfPreviousRecord. Each path then runs
						// calculatePillStartEndDate only for a past start date, sets the alarm and
						// closes the screen.
						if (flag == true) {
							TabDirectActivity.date = "";
							Log.i("Inside Set_Pill_Reminder", "Inside IF Update");

							dateTimeDetailDao = new DateTimeDetailDAO(Set_Pill_Reminder.this, dateTimeDetailDto);
							dateTimeDetailDao.createDatabase();
							dateTimeDetailDao.open();
							dateTimeDetailDao.updateRow(productID);
							dateTimeDetailDao.close();

							messageToSet = dateTimeDetailDto.getMessage();
							// Call start and end date calculation code here
							if (sdf.parse(startDate.getText().toString()).compareTo(
									sdf.parse(sdf.format(Calendar.getInstance()
											.getTime()))) < 0) {
								pillExist
										.calculatePillStartEndDate(startDate.getText().toString(),
												endDate.getText().toString(),
												Integer.parseInt(quantityChoosed),
												Integer.parseInt(breakDay),
												Integer.parseInt(activeDay),
												productCat, pillName, Set_Pill_Reminder.this, hour + ":" + minute);
							}
							// Runs after the database write, because setDefaultAlarm reads the
							// stored time and category back for productID.
							setDefaultAlarm();
							Set_Pill_Reminder.this.finish();
						} else if (pillExist.getCountOFDatabase() == true) {
							dateTimeDetailDao = new DateTimeDetailDAO(Set_Pill_Reminder.this, dateTimeDetailDto);
							dateTimeDetailDao.createDatabase();
							dateTimeDetailDao.open();
							dateTimeDetailDao.insertData();
							dateTimeDetailDao.close();
							messageToSet = dateTimeDetailDto.getMessage();
							// Call start and end date calculation code here
							if (sdf.parse(startDate.getText().toString()).compareTo(
									sdf.parse(sdf.format(Calendar.getInstance()
											.getTime()))) < 0) {
								pillExist
										.calculatePillStartEndDate(startDate.getText().toString(),
												endDate.getText().toString(),
												Integer.parseInt(quantityChoosed),
												Integer.parseInt(breakDay),
												Integer.parseInt(activeDay),
												productCat, pillName, Set_Pill_Reminder.this, hour + ":" + minute);
							}
							setDefaultAlarm();
							Set_Pill_Reminder.this.finish();
						} else {
							if (dateTimeDetailDto == null)
								dateTimeDetailDto = new DateTimeDetailDTO();
							TabDirectActivity.date = "";
							dateTimeDetailDao = new DateTimeDetailDAO(Set_Pill_Reminder.this, dateTimeDetailDto);
							dateTimeDetailDao.createDatabase();
							dateTimeDetailDao.open();
							dateTimeDetailDao.insertData();
							dateTimeDetailDao.close();
							messageToSet = dateTimeDetailDto.getMessage();

							// Call start and end date calculation code here
							if (sdf.parse(startDate.getText().toString()).compareTo(
									sdf.parse(sdf.format(Calendar.getInstance()
											.getTime()))) < 0) {
								Log.i("Inside Set_Pill_Reminder","Inside IF");
								pillExist
										.calculatePillStartEndDate(startDate.getText().toString(),
												endDate.getText().toString(),
												Integer.parseInt(quantityChoosed),
												Integer.parseInt(breakDay),
												Integer.parseInt(activeDay),
												productCat, pillName, Set_Pill_Reminder.this, hour + ":" + minute);
								// Both branches run updateStarDateOfPreviousRecord; they differ
								// only in whether calculatePillStartEndDate runs first for a past
								// start date.
								updateStarDateOfPreviousRecord();// To update
																	// date of
																	// Pill
																	// record
							} else {
								updateStarDateOfPreviousRecord();// To update
																	// date of
																	// Pill
																	// record
							}

							setDefaultAlarm();
							Set_Pill_Reminder.this.finish();
						}
					} else {
						Toast.makeText(Set_Pill_Reminder.this.getParent(), "All fields are mandatory.", Toast.LENGTH_SHORT).show();
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		// To handle selected quantity
		quantity.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected text becomes quantityChoosed, and the active days and end date are
				// recomputed from it.
				quantityChoosed = (String) quantity.getItemAtPosition(position);
				actDays.setText(getActiveDay(productCat) + "");
				try {
					endDate.setText(pillExist.returnEndDateWithActiveDay(
							startDate.getText().toString(),
							Integer.parseInt(activeDay), Integer.parseInt(breakDay),
							Integer.parseInt(quantityChoosed), productCat,
							pillName));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		
		// To show date picker
		startDate.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Set_Pill_Reminder.this.getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.date_dialog);

				final DatePicker date = (DatePicker) dialog.findViewById(R.id.datepicker);
				final Button btnOK = (Button) dialog.findViewById(R.id.btn_ok_date);
				dialog.show();
				// On API 11 and later, reflection hides the picker's calendar view; any failure is
				// ignored, so the picker stays as the platform shows it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					try {
						Method m = date.getClass().getMethod("setCalendarViewShown", new Class[] { boolean.class });
						m.invoke(date, false);
					} catch (Exception e) {
					}
				}
				// In edit mode the picker starts at the stored start date, read by position as
				// dd-MM-yyyy, when that string has at least 8 characters; otherwise it uses the
				// current fields. The local day, month and year strings below shadow the fields.
				if (flag == true) {
					if (pillExist == null)
						pillExist = new Pill_Detail_Exist(Set_Pill_Reminder.this, productID);
					String dateStart = pillExist.getStartDate();
					if (dateStart.length() < 8) {
						Log.i("Inside IF", "Inside IF =" + day + "-" + month + "-" + year);
						date.init(year, month, day, null);
						date.updateDate(year, month, day);
					} else {
						String day = dateStart.substring(0, 2);
						String month = dateStart.substring(3, 5);
						String year = dateStart.substring(6, 10);
						Log.i("Inside IF", "Inside IF =" + day + "-" + month + "-" + year);
						date.init(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), null);
						date.updateDate(Integer.parseInt(year),	Integer.parseInt(month) - 1, Integer.parseInt(day));
					}
				} else {
					date.updateDate(year, month, day);
				}

				btnOK.setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// Stores the picked date into the shared fields, so a later reopening of
						// the dialog starts from it when not in edit mode.
						year = date.getYear();
						// month stays zero-based, as onCreate sets it and the picker takes it; the
						// text shows it one-based.
						month = date.getMonth();
						int monthShown = month + 1;
						day = date.getDayOfMonth();
						Log.i("Insiden Set_Pill_Reminder", "Inside setOnClickListener OK =" + year + monthShown + day);
						// Zero-pads day and month; for example, day 4 and monthShown 9 give
						// "04-09-" followed by the year.
						if (day < 10) {
							if (monthShown < 10)
								startDate.setText("0" + day + "-" + "0" + monthShown + "-" + year);
							else
								startDate.setText("0" + day + "-" + monthShown + "-" + year);
						} else if (monthShown < 10) {
							startDate.setText(day + "-" + "0" + monthShown + "-" + year);
						} else
							startDate.setText(day + "-" + monthShown + "-" + year);
						if (pillExist == null)
							pillExist = new Pill_Detail_Exist(Set_Pill_Reminder.this, productID);

						try {
							// Recomputes the end date from the new start date with the current
							// quantity, keeping the end-date text in step before save reads it.
							endDate.setText(pillExist.returnEndDateWithActiveDay(
											startDate.getText().toString(),
											Integer.parseInt(activeDay), Integer.parseInt(breakDay),
											Integer.parseInt(quantityChoosed), productCat, pillName));
						} catch (ParseException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
			}
		});

		
		
		// To show time picker
		selectTime.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(Set_Pill_Reminder.this.getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.time_dialog);

				final TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker);
				Button btnOk = (Button) dialog.findViewById(R.id.btn_ok_time);
				dialog.show();
				// Shows a 24-hour picker, so hour runs from 0 to 23 and needs no AM/PM handling.
				time.setIs24HourView(true);
				if (flag == true) {
					if (pillExist == null)
						pillExist = new Pill_Detail_Exist(Set_Pill_Reminder.this, productID);
					// An empty tempHour means no time has been confirmed on this screen yet, so the
					// stored "H:mm" time is split on ':'. Otherwise the last time confirmed with OK,
					// not yet saved, is shown again.
					if (tempHour.length() == 0) {
						String[] temp = null;
						String setTime = pillExist.getTime();
						// Expects the stored time to contain ':'; temp[1] is the minute part.
						temp = setTime.split(":");
						String hr = temp[0];
						String min = temp[1];

						hour = Integer.parseInt(hr);
						minute = Integer.parseInt(min);
						time.setCurrentHour(new Integer(hour));
						time.setCurrentMinute(new Integer(minute));
					} else {
						time.setCurrentHour(Integer.parseInt(tempHour));
						time.setCurrentMinute(Integer.parseInt(tempMin));
					}
				} else {
					time.setCurrentHour(hour);
					time.setCurrentMinute(minute);
				}

				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only OK takes the picked time; the save handler stores the button text and
						// passes hour and minute to calculatePillStartEndDate.
						hour = time.getCurrentHour();
						minute = time.getCurrentMinute();
						tempHour = String.valueOf(hour);
						tempMin = String.valueOf(minute);
						// Same zero padding as in onCreate, so the button text is always HH:mm
						// after OK.
						if (hour < 10) {
							if (minute < 10)
								selectTime.setText("0" + hour	+ ":" + "0"	+ minute);
							else
								selectTime.setText("0" + hour	+ ":" + minute);
						} else if (minute < 10) {
							selectTime.setText(hour + ":" + "0" + minute);
						} else
							selectTime.setText(hour + ":" + minute);
						dialog.dismiss();
					}
				});

				
				// To handle hour and minute change event
				time.setOnTimeChangedListener(new OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minutes) {
						Log.e("Inside Set_Pill_Reminder", "Time Change = "
								+ hourOfDay + minutes);
					}
				});
			}
		});

	}

	/**
	 * To set data into DTO
	 * @throws ParseException 
	 */
	private void setDataInDTO() throws ParseException {
		// Uses GMT for both parsing and formatting, so the round trip adds no daylight-saving or
		// local offset; start and end are normalised to dd-MM-yyyy, so "3-1-" becomes "03-01-".
		df = new SimpleDateFormat("dd-MM-yyyy");
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date stD = df.parse(startDate.getText().toString());
		Date enD = df.parse(endDate.getText().toString());

		dateTimeDetailDto = new DateTimeDetailDTO();
		dateTimeDetailDto.setPillName(pillName);
		dateTimeDetailDto.setProductID(productID);
		dateTimeDetailDto.setMessage(message.getText().toString().trim());
		dateTimeDetailDto.setQuantity(quantityChoosed);
		dateTimeDetailDto.setActiveDay(activeDay);
		dateTimeDetailDto.setBreakDay(breakDay);
		dateTimeDetailDto.setProductCategory(productCat);
		dateTimeDetailDto.setSelectedTime(selectTime.getText().toString());
		dateTimeDetailDto.setStartDate(df.format(stD));
		dateTimeDetailDto.setEndDate(df.format(enD));
		dateTimeDetailDto.setTempStartDay(df.format(stD));
		// Temp end day is the start plus 27 days when there is no break (a 28-day span including
		// the start) and the start plus 20 days otherwise (21 days). For example, a start on day 1
		// gives day 28 or day 21.
		if (Integer.parseInt(breakDay) == 0) {
			Calendar cal = Calendar.getInstance(df.getTimeZone());
			cal.setTime(df.parse(df.format(stD)));
			cal.add(Calendar.DATE, 27);
			dateTimeDetailDto.setTempEndDay(df.format(cal.getTime()));
		} else {
			Calendar cal = Calendar.getInstance(df.getTimeZone());
			cal.setTime(df.parse(df.format(stD)));
			cal.add(Calendar.DATE, 20);
			dateTimeDetailDto.setTempEndDay(df.format(cal.getTime()));
		}

		// Refreshes the static copy that onResume restores from, after the DTO is complete.
		setDataInArray();
	}

	/**
	 * To store Record into Array
	 */
	private void setDataInArray() {
		// The order of these adds fixes the indexes that onResume reads.
		dataContained = new ArrayList<String>();
		dataContained.clear();
		dataContained.add(dateTimeDetailDto.getSelectedTime());
		dataContained.add(dateTimeDetailDto.getQuantity());
		dataContained.add(dateTimeDetailDto.getMessage());
		dataContained.add(dateTimeDetailDto.getStartDate());
		dataContained.add(dateTimeDetailDto.getEndDate());
	}

	/**
	 * To set default Alarm
	 */
	private void setDefaultAlarm() {
		if (pillExist == null)
			pillExist = new Pill_Detail_Exist(Set_Pill_Reminder.this, productID);
		// Reads the time and category back from storage for productID and hands them to
		// AlarmGenerator, so the alarm follows what was saved rather than the on-screen text.
		String dateTime = pillExist.returnTimeDateForPill(productID);
		String category = pillExist.getCategory(productID);

		AlarmGenerator alarmGenerator = new AlarmGenerator(Set_Pill_Reminder.this, dateTime, category, pillName);
		alarmGenerator.setAlarmForSpecificTime();
		Log.i("Inside Set_pill_reminder", "Inside setDefaultAlarm =" + dateTime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// flagRecordExist is a one-shot flag. It is cleared before the fields are restored from
		// dataContained, which holds the last save made since the app started, if any; the
		// restored quantity is the spinner's entry.
		if (flagRecordExist == true && dataContained != null) {
			flagRecordExist = false;
			selectTime.setText(dataContained.get(0));
			productQuantity.add(dataContained.get(1));
			// Uses the platform spinner layouts, and the spinner then lists only the restored
			// quantities instead of the category options.
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Set_Pill_Reminder.this, android.R.layout.simple_spinner_item, productQuantity);
			dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			quantity.setAdapter(dataAdapter);
			message.setText(dataContained.get(2));
			startDate.setText(dataContained.get(3));
			endDate.setText(dataContained.get(4));
		}
	}

	/**
	 * To update end date of previous record when new record is added
	 */
	private void updateStarDateOfPreviousRecord() {
		// Treats the row count as the id of the newest row, reads that row's start date, and
		// passes it to updateRowID for id lastID - 1. For example, with 3 rows, row 3's start date
		// is written to row 2; with a single row the target id is 0.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		dateTimeDetailDao = new DateTimeDetailDAO(Set_Pill_Reminder.this);
		dateTimeDetailDao.createDatabase();
		dateTimeDetailDao.open();

		Cursor cur = dateTimeDetailDao.getIDCount();
		int lastID = cur.getCount();
		cur.close();
		try {
			Cursor curStart = dateTimeDetailDao.getStartDateFromID(lastID);
			Date date = sdf.parse(curStart.getString(0));
			curStart.close();
			// The Calendar round trip leaves the parsed date unchanged, so the value passed on is
			// the newest row's start date in dd-MM-yyyy form.
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			String endDate = sdf.format(cal.getTime());
			Log.i("Inside Set Pill Reminder", "Inside updateStarDateOfPreviousRecord "
					+ endDate);
			dateTimeDetailDao.updateRowID(lastID - 1, endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dateTimeDetailDao.close();
	}

	/**
	 * To get Hour and minutes of time
	 * 
	 * @param time
	 *            - time in HH:mm format
	 * @return - String containing time in hour and minutes
	 */
	private String getHourOfDate(String time) {
		// A parse-then-format round trip normalises the time, so "7:5" becomes "07:05"; it returns
		// null if the text does not parse.
		String modifyTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			modifyTime = sdf.format(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return modifyTime;
	}

	/**
	 * Maps category and quantity to total active days. Ring is always 63; Patch 9 gives 63,
	 * otherwise 126; Mini-Pill 84 gives 84, otherwise 168; other categories give 63, 84 or 168
	 * unchanged and anything else 126. quantityChoosed must parse as an int.
	 */
	private int getActiveDay(String category) {
		int acDay = 0;
		Log.i("Inside Set_Pill Reminder", "Inside getActiveDays " + quantityChoosed);
		if (category.equalsIgnoreCase("Contraceptive Ring")) {
			acDay = 63;
		} else if (category.equalsIgnoreCase("Contraceptive Patch")) {
			if (Integer.parseInt(quantityChoosed) == 9) {
				acDay = 63;
			} else
				acDay = 126;
		} else if (category.equalsIgnoreCase("Mini-Pill")) {
			if (Integer.parseInt(quantityChoosed) == 84) {
				acDay = 84;
			} else
				acDay = 168;
		} else {
			if (Integer.parseInt(quantityChoosed) == 63) {
				acDay = 63;
			} else if (Integer.parseInt(quantityChoosed) == 84) {
				acDay = 84;
			} else if (Integer.parseInt(quantityChoosed) == 168) {
				acDay = 168;
			} else
				acDay = 126;
		}
		return acDay;
	}

	/**
	 * Returns the spinner index of quantityChoosed within the option list built in onCreate: the
	 * first option of each list gives 0, any other value 1, and Ring is always 0.
	 */
	private int getPosition(String category) {
		int position = 0;
		if (category.equalsIgnoreCase("Contraceptive Ring")) {
			position = 0;
		} else if (category.equalsIgnoreCase("Contraceptive Patch")) {
			if (Integer.parseInt(quantityChoosed) == 9) {
				position = 0;
			} else
				position = 1;
		} else if (category.equalsIgnoreCase("Mini-Pill")) {
			if (Integer.parseInt(quantityChoosed) == 84) {
				position = 0;
			} else
				position = 1;
		} else {
			if (Integer.parseInt(quantityChoosed) == 63) {
				position = 0;
			} else
				position = 1;
		}
		return position;
	}
}
