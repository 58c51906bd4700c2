/*
 * Keeps a pill's stored reminder schedule in step with the app through DateTimeDetailDAO. It
 * checks whether a product ID already has a record, reads its time, dates and category, and works
 * out the current cycle and pack dates to write back. Each database method reuses or creates the
 * DAO, calls createDatabase and then open, reads a cursor, and closes both before it returns
 * normally. The context and productID come from the constructor. Results also go out through
 * static flags in Display_Pill_Reminder and Pill_List and through the static actualHour and
 * actualMin.
 */
package pill.diary.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pill.diary.activities.Display_Pill_Reminder;
import pill.diary.activities.Pill_List;

public class Pill_Detail_Exist {
  
  /**
   * Most methods create this once and reuse it, but checkPID replaces it on every call; it is
   * reopened and closed within each method.
   */
  private DateTimeDetailDAO dateTimeDetailDAO;
  private Context context;
  /**
   * Static, so every instance shares it; only getDetailOfPID sets it and actualMin.
   */
  public static int actualHour; 
  public static int actualMin;
  private String productID;
  int hour;
  int minute;
  /**
   * Leaves context and productID null; calculatePillStartEndDate sets context itself before
   * updateDatabase needs it.
   */
  public Pill_Detail_Exist()
  {
    
  }
  public Pill_Detail_Exist(Context context,String pid)
  {
    this.context=context;
    this.productID=pid;
  }
  /**
   * Case-insensitively compares productID with column 0 of each stored row. On a match it shows a
   * toast and sets Display_Pill_Reminder.flag_DisplayPillRecordCheck to true; a miss leaves that
   * flag as it was.
   */
  public void checkPID()
  {
    Log.i("Insinde Pill_Detail_Exist","Inside checkPID");
   
     dateTimeDetailDAO = new DateTimeDetailDAO(context);
     dateTimeDetailDAO.createDatabase();
     dateTimeDetailDAO.open();
     Cursor curPID=dateTimeDetailDAO.getPID();

    // Reads the cursor's current row and advances only after a miss, so the loop runs at most
    // getCount times.
    for(int i=0;i<curPID.getCount();i++)
    {
      if(productID.equalsIgnoreCase(curPID.getString(0)))
      {
        Toast.makeText(context,"Record already exist",Toast.LENGTH_SHORT).show();
        Display_Pill_Reminder.flag_DisplayPillRecordCheck=true;
        break;
      }
      else
      {
        curPID.moveToNext();
      }
      
    }
    curPID.close();
    dateTimeDetailDAO.close();
   
  }
  
  /**
   * Returns five strings for productID: column 0 cut to hour:minute, then columns 1 to 4
   * unchanged. As a side effect it stores the parsed hour and minute in the static fields.
   */
  public ArrayList<String> getDetailOfPID()
  {
    ArrayList<String> arrayDetail = new ArrayList<String>();
    if(dateTimeDetailDAO==null)
    {
       dateTimeDetailDAO = new DateTimeDetailDAO(context);
    }
    
     dateTimeDetailDAO.createDatabase();
     dateTimeDetailDAO.open();
     Cursor curDetail=dateTimeDetailDAO.getPIDDetail(productID);
     
    // A time without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
    // NumberFormatException, both before the cursor is closed.
    String[] temp = curDetail.getString(0).split(":");
    actualHour = Integer.parseInt(temp[0]);
    actualMin = Integer.parseInt(temp[1]);
    Log.e("Inside getDetail", "Hour = "+actualHour+" minute = "+actualMin);
     arrayDetail.add(seperateHourAndMin(curDetail.getString(0)));
     arrayDetail.add(curDetail.getString(1));
     arrayDetail.add(curDetail.getString(2));
     arrayDetail.add(curDetail.getString(3));
     arrayDetail.add(curDetail.getString(4));
     
     curDetail.close();
    dateTimeDetailDAO.close();
    
     return arrayDetail;
  }
  /**
   * Keeps only the first two colon-separated fields, so "08:30:00" becomes "08:30" and "08:30"
   * stays unchanged.
   */
  private String seperateHourAndMin(String time)
  {
    String[] temp = time.split(":");
    String hours = temp[0];// hour as a String
    String min = temp[1];
    return hours+":"+min;
  }
  
  public String getTime()
  {
    if(dateTimeDetailDAO==null)
    {
       dateTimeDetailDAO = new DateTimeDetailDAO(context);
    }
    
     dateTimeDetailDAO.createDatabase();
     dateTimeDetailDAO.open();
     Cursor curDetail=dateTimeDetailDAO.getPIDDetail(productID);
     String time = curDetail.getString(0);
    Log.i("Inside Pill_Detail_Exist","Inside getTimeDate ="+time);
     curDetail.close();
    dateTimeDetailDAO.close();
    
     return time;
  }
  /**
   * Returns column 3 of the row for productID as stored, without parsing it; getEndDate reads
   * column 4 the same way.
   */
  public String getStartDate()
  {
    if(dateTimeDetailDAO==null)
    {
       dateTimeDetailDAO = new DateTimeDetailDAO(context);
    }
    
     dateTimeDetailDAO.createDatabase();
     dateTimeDetailDAO.open();
     Cursor curDetail=dateTimeDetailDAO.getPIDDetail(productID);
     String date = curDetail.getString(3);
     curDetail.close();
    dateTimeDetailDAO.close();
    
     return date;
  }
  
  public String getEndDate()
  {
    if(dateTimeDetailDAO==null)
    {
       dateTimeDetailDAO = new DateTimeDetailDAO(context);
    }
    
     dateTimeDetailDAO.createDatabase();
     dateTimeDetailDAO.open();
     Cursor curDetail=dateTimeDetailDAO.getPIDDetail(productID);
     String date = curDetail.getString(4);
     curDetail.close();
    dateTimeDetailDAO.close();
    
     return date;
  }
  
  /**
   * Looks the row up by the pid argument rather than the productID field.
   */
  public String returnTimeDateForPill(String pid)
  {
    String startDate=null;
    
    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    Calendar cal = Calendar.getInstance();
    
    if(dateTimeDetailDAO==null)
    {
       dateTimeDetailDAO = new DateTimeDetailDAO(context);
    }
    
     dateTimeDetailDAO.createDatabase();
     dateTimeDetailDAO.open();
     Cursor curDetail=dateTimeDetailDAO.getPIDDetail(pid);
     String selectedTime = curDetail.getString(0);
     // Column 5 is tempStartDays.
     String tempStartDate = curDetail.getString(5);
    

    try
    {
      
      // Today is formatted and reparsed to drop the time of day, so only calendar days are
      // compared. This picks the later of the stored temp start date and today. If parsing fails,
      // startDate stays null and the result starts with "null".
      if(sdf.parse(tempStartDate).compareTo(sdf.parse(sdf.format(cal.getTime())))>=0)
      {
        startDate=sdf.format(sdf.parse(tempStartDate));
      }
      else
      {
          startDate=sdf.format(cal.getTime());
      }
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      
    }
    
     curDetail.close();
    dateTimeDetailDAO.close();
    Log.i("Inside Pill Detail","Inside return Time  ="+startDate);
    // For example, a later stored start date and a time of "08:30" give "dd-MM-yyyy, 08:30".
    return startDate+", "+selectedTime;
    
  }
  /**
   * Parses startDate as dd-MM-yyyy and adds the day offset from getLastDateDigit. For example, 21
   * pills, 21 active days and 7 break days give an offset of 20, so the end is 20 days after the
   * start. Both branches of the bdays test do the same thing.
   */
  public String returnEndDateWithActiveDay(String startDate,int aDay,int bdays,int quantity,String category,String pillName) throws ParseException
  {
   String endDate; 
   Log.i("Inside Pill Detail Exist","Inside returnEndDateWithActiveDay ="+aDay+"  "+bdays);
   SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
   Calendar cal = Calendar.getInstance();
   cal.setTime(sdf.parse(startDate));
   if(bdays==7)
   {
     int addDays=getLastDateDigit(bdays, aDay, quantity, category, pillName);
     cal.add(Calendar.DATE, addDays);
   }
   else
   {
     int addDays=getLastDateDigit(bdays, aDay, quantity, category, pillName);
     cal.add(Calendar.DATE, addDays);
   }
   
   Date date = cal.getTime();
   endDate=sdf.format(date);
    Log.i("Inside Pill Detail Exist","Inside returnEndDateWithActiveDay  ="+endDate);
   return  endDate;
  }
  /**
   * Case-insensitively searches every stored product ID for pid and mirrors the outcome in
   * Pill_List.flagrecord. When the table has no rows, it sets the flag to false and returns true.
   */
  public boolean checkPIDAlreadyExist(String pid)
  {
    Log.i("Inside Pill_Detail__exist","inside CheckPiDAlreadyexist "+pid);
    if(dateTimeDetailDAO==null)
    {
       dateTimeDetailDAO = new DateTimeDetailDAO(context);
    }
    
     dateTimeDetailDAO.createDatabase();
     dateTimeDetailDAO.open();
      Cursor curDetail=dateTimeDetailDAO.getPID();
      Log.i("Inside Pill_Detail__exist","inside CheckPiDAlreadyexist "+curDetail.getCount());
     // Each miss sets the flag to false, so once the loop ends the flag holds whether pid was
     // found.
     if(curDetail.getCount()>=1)
     {
       for(int i=0;i<curDetail.getCount();i++)
       {
         Log.i("Inside Pill_Detail__exist","inside CheckPiDAlreadyexist for loop "+curDetail.getString(0));
         if(curDetail.getString(0).equalsIgnoreCase(pid))
         {
           Pill_List.flagrecord=true;
           break;
         }
         else
         {
           Pill_List.flagrecord=false;
           curDetail.moveToNext();
         }
       }
       
       if(Pill_List.flagrecord)
       {
         curDetail.close();
         dateTimeDetailDAO.close();
         return true; 
       }
       else
       {
         curDetail.close();
         dateTimeDetailDAO.close();
         return false;
         
       }
     }
     else
     {
       curDetail.close();
       dateTimeDetailDAO.close();
       Pill_List.flagrecord=false;
       return true;
     }
     
    
    }
    
    /**
     * Uses the row count as an ID. With exactly one row, date may be on or after that row's date.
     * Otherwise, it must be strictly later than the date of row lastID-1. Any other case returns
     * false.
     */
    public boolean compareDates(String date) throws ParseException
    {
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
      boolean result=true;
      String startDate;
      if(dateTimeDetailDAO==null)
      {
         dateTimeDetailDAO = new DateTimeDetailDAO(context);
      }
      
        int lastID;
       dateTimeDetailDAO.createDatabase();
       dateTimeDetailDAO.open();
       Cursor curDetail=dateTimeDetailDAO.getIDCount();
       lastID=curDetail.getCount();
       Log.i("Inside Pill_Detail__exist","inside compareDates "+lastID);
       curDetail.close();
       if(lastID==1)
       {
         Cursor curDate = dateTimeDetailDAO.getDateFromID(lastID);
         startDate = curDate.getString(0);
         if(sdf.parse(date).compareTo(sdf.parse(startDate))>=0)
         {
           curDate.close();
           dateTimeDetailDAO.close();
           
         }
         else
         {
           curDate.close();
           dateTimeDetailDAO.close();
           result=false;
         }
         
       }
       else
       {
         Cursor curDate = dateTimeDetailDAO.getDateFromID(lastID-1);
         startDate = curDate.getString(0);
         // Date.compareTo gives 1 only when date is strictly later; an equal date falls through to
         // false.
         if(sdf.parse(date).compareTo(sdf.parse(startDate))==1)
         {
           curDate.close();
           dateTimeDetailDAO.close();
         
         }
         else
         {
           curDate.close();
           dateTimeDetailDAO.close();
           result=false;
         }
        
       }
       
      
      
      
      return result;
    }
    /**
     * Returns true only when getIDCount yields no rows.
     */
    public boolean getCountOFDatabase()
    {
      if(dateTimeDetailDAO==null)
      {
         dateTimeDetailDAO = new DateTimeDetailDAO(context);
      }
      
       dateTimeDetailDAO.createDatabase();
       dateTimeDetailDAO.open();
       Cursor curDetail=dateTimeDetailDAO.getIDCount();
       if(curDetail.getCount()==0)
       {
         
         curDetail.close();
         dateTimeDetailDAO.close();
         
         return true;  
       }
       else
       {
            
         curDetail.close();
         dateTimeDetailDAO.close();
         
         return false;  
       }
      
    }
    
    /**
     * Returns an empty string when there is no row for pid, otherwise column 0 of the first row.
     */
    public String getCategory(String pid)
    {
      if(dateTimeDetailDAO==null)
      {
         dateTimeDetailDAO = new DateTimeDetailDAO(context);
      }
      
       dateTimeDetailDAO.createDatabase();
       dateTimeDetailDAO.open();
       Cursor cur=dateTimeDetailDAO.getCategoryFromPID(pid);
       if(cur.getCount()==0)
       {
         
         cur.close();
         dateTimeDetailDAO.close();
         
         return ""; 
       }
       else
       {
         String category = cur.getString(0);
        
         cur.close();
         dateTimeDetailDAO.close();
         return category;  
       }
     
    }
    
    /**
     * Gives the number of days to add to a start date to reach the last active day, which is why
     * each formula ends with -1. Category is checked before pill name, so a Mini-Pill named Zoely
     * takes the Mini-Pill branch.
     */
    private int getLastDateDigit(int bDays,int aDays,int quantity,String category,String pillName)
    {
      int date;
      Log.i("Inside Pill Detail Exist", "Inside getLastDateDigit "+quantity);
      if(category.equalsIgnoreCase("Contraceptive Patch"))
      {
        // Integer division: 9 patches give no=3, so date = 63 + 2*bDays - 1, which is 76 when
        // bDays is 7.
        int no = quantity/3;
        date=((no*21) + ((no-1)*bDays))-1;
      }
      else if(category.equalsIgnoreCase("Contraceptive Ring"))
      {
        date= 76;
      }
      else if(category.equalsIgnoreCase("Mini-Pill"))
      {
        date=quantity-1;
      }
      else if(pillName.equalsIgnoreCase("Zoely")|| pillName.equalsIgnoreCase("Qlaira"))
      {
        date=quantity-1;
      }
      else
      {
      // Example: 63 pills, 21 active and 7 break days gives no=3, so date = 63 + 14 - 1 = 76. An
      // aDays of zero throws ArithmeticException here.
      int no=quantity/aDays;
      date = (quantity +((no-1)*bDays))-1;
      Log.i("Inside Last Digit","Inside Last ="+(quantity +((no-1)*bDays)));
      }
      
      return date;
      
    }
    
    /**
     * Two phases follow. The first finds the whole cycle, start to end plus breakday, that holds
     * today. The second finds the single pack within it that holds today. Both results are saved
     * through updateDatabase.
     */
    public void calculatePillStartEndDate(String startDate,String endDate,int qunty,int breakday,int activeday,String category,String pillName,Context context,String time) throws ParseException
    {
      this.context=context;
      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
      Calendar cal = Calendar.getInstance();
      Date date =  cal.getTime();
      String curDate = sdf.format(date);
      int addDays;
      cal.setTime(sdf.parse(startDate));
      addDays=getLastDateDigit(breakday, activeday, qunty, category, pillName);
      Log.i("Inside Pill Detail", "StartDate = "+addDays+"  "+activeday);
      // Steps whole cycles forward until the next cycle starts after today, so today falls inside
      // start..end or in the break after it. Each pass sets end = start + addDays and the next
      // start = end + breakday + 1. On the first pass cal still holds startDate, so start is
      // unchanged.
      while(sdf.parse(curDate).compareTo(cal.getTime())>=0)
      {
        // Example with addDays 20 and breakday 7, start at day 0 and today at day 30. Pass one
        // gives end 20 and next start 28. Pass two gives start 28, end 48 and next start 56, then
        // the loop exits. If startDate is after today, nothing runs and endDate keeps the value
        // passed in.
        startDate = sdf.format(cal.getTime());
        cal.setTime(sdf.parse(startDate));
        cal.add(Calendar.DATE,addDays);
        endDate = sdf.format(cal.getTime());
        cal.setTime(sdf.parse(endDate));
        cal.add(Calendar.DATE,breakday+1);
       
        Log.i("Inside Pill Detail", "StartDate ="+startDate+" EndDate"+endDate);
      }
      
      Log.i("Inside Pill Detail", "StartDate ="+startDate+" EndDate"+endDate+"   "+(breakday+1)+"  "+activeday);
     
      
      String tempStartDay;
      String tempEndDate;
      String tempPackEndDate;
      Calendar calendar = Calendar.getInstance();
      // The pack search begins at the cycle start. The calendar is left at tempPackEndDate, which
      // the loop uses as the next pack's start.
      tempStartDay=sdf.format(sdf.parse(startDate));
      calendar.setTime(sdf.parse(tempStartDay));
      calendar.add(Calendar.DATE, activeday-1);
      tempEndDate=sdf.format(calendar.getTime());
      calendar.setTime(sdf.parse(tempEndDate));
      // With 21 active days the next pack begins 28 days after tempStartDay, which allows a 7-day
      // gap after the last active day.
      if(activeday==21)
      {
        calendar.add(Calendar.DATE, 8);
        tempPackEndDate=sdf.format(calendar.getTime());
      }
      else
      {
        calendar.add(Calendar.DATE, 1);
        // For any activeday other than 21 there is no break: the next pack starts the day after
        // the last active day.
        tempPackEndDate = sdf.format(calendar.getTime());
        
      }
     
      Log.i("Inside Pill Detail", "TempStartDate ="+tempStartDay+" TempEndDate" + tempEndDate+"  "+tempPackEndDate+"   "+calendar.getTime());
      // Exits only when tempStartDay <= today < tempPackEndDate, the start of the next pack.
      while((sdf.parse(curDate).compareTo(sdf.parse(tempStartDay)))<0 || (sdf.parse(curDate).compareTo(sdf.parse(tempPackEndDate))>=0))
      {
       
        // Example with a 63-pill cycle starting at day 0, activeday 21 and today at day 30. The
        // first pack, 0 to 20 with the next starting at 28, fails the test. This pass moves on to
        // 28 to 48 with the next at 56, and the loop exits.
        tempStartDay = sdf.format(calendar.getTime());
        
        calendar.setTime(sdf.parse(tempStartDay));
        calendar.add(Calendar.DATE, activeday-1);
        tempEndDate = sdf.format(calendar.getTime());
        
        calendar.setTime(sdf.parse(tempEndDate));
        if(activeday==21)
        {
          calendar.add(Calendar.DATE,8);
          tempPackEndDate=sdf.format(calendar.getTime());
        }
        else
        {
          calendar.add(Calendar.DATE,1);
          tempPackEndDate = sdf.format(calendar.getTime());
          
        }
        
        Log.i("Inside Pill Detail", "TempStartDate ="+tempStartDay+" TempEndDate" + tempEndDate );
      }
      
      Log.i("Inside Pill Detail", "TempStartDate ="+tempStartDay+" TempEndDate" + tempEndDate );
      // Saves both the cycle dates and the current pack dates, along with the category, the name
      // and the time.
      updateDatabase(startDate, endDate, tempStartDay, tempEndDate, category, pillName,time);
      
    }
    
    /**
     * Uses its own local DAO and passes the row count to updateActualStarDateEndDate as the row to
     * change, so that is the last ID when IDs run from 1. With no rows, nothing is written.
     */
    private void updateDatabase(String sDate,String eDate,String tempSDate,String tempEDate,String category,String pillName,String time)
    {
      int length;
      DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(context);
      dateTimeDetailDAO.createDatabase();
      dateTimeDetailDAO.open();
      Cursor cur = dateTimeDetailDAO.getIDCount();
      length=cur.getCount();
      Log.i("Inside Pill Detail ","Inside updateDatabase ="+length);
      if(length==0)
      {
        cur.close();
      }
      else
      {
        cur.close();
        dateTimeDetailDAO.updateActualStarDateEndDate(sDate,eDate,tempSDate,tempEDate,length,category,pillName,time);
      }
      dateTimeDetailDAO.close();
    }
    
}
