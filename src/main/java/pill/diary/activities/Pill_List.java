/*
 * Shows a list of pills fetched as JSON from a remote service, loading it in a background task
 * behind a dotted progress dialog. startParsing fills parallel lists and name-keyed maps, and
 * onPostExecute then binds them to the ListView. A tap looks up the pill's ID and category by name
 * and opens either the reminder display or the reminder setup screen as a child of the parent
 * TabGroup. Public static flags and IDs are shared with other screens and steer which route a tap
 * takes.
 */
package pill.diary.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pill.diary.adapters.DotsProgressBar;
import pill.diary.adapters.Pill_ListAdapter;
import pill.diary.database.DateTimeDetailDAO;
import pill.diary.database.Pill_Detail_Exist;
import pill.diary.parsers.JsonParser_Pills;
import pill.diary.parsers.TabGroup;

public class Pill_List extends Activity {
    /**
     * flagrecord picks, for a pill that already has a saved record, between showing past records
     * and setting a new reminder; when flag is set, onPostExecute clears it and cancels the task.
     */
    public static boolean flag=false,flagrecord=false;
    private ListView pillList;                   // Main List view used to display all records at one time
    private JsonParser_Pills jsonPill;
    /**
     * startParsing reads the "posts" array of the JSON returned from this address.
     */
    private String url = "http://m.reminder-service.example/app_reminder_services.php?did=1&action=get_prod";
    private String tagProductID = "product_id",tagProductCat = "cat_name",tagProductActiveDay = "active_days",tagProductBreakDay ="break_days",
            tagProductName = "product_name",tagProductImg = "pills_img",tagProductQuantity = "pack_quantity",tagPackages = "packages";
    /**
     * These lists run in parallel: index i in each belongs to the i-th "posts" entry, so a list
     * position maps straight to a pill name.
     */
    private ArrayList<String> productID,productIMG,productName;
    /**
     * Recreated empty on every load.
     */
    public static ArrayList<ArrayList<String>> productQuantityPerPill;
    private DotsProgressBar progressBar;
    /**
     * Both maps are keyed by pill name, so if two entries share a name, only the later one's ID
     * and category are kept.
     */
    private Map<String, String> product,productCategory;
    private Button back;
    /**
     * pillName is set on each tap and is also read by getActiveDays and getBreakDays; pillN and
     * selectedTime hold the name and time of the last saved record.
     */
    private String pillName,pillN,selectedTime;
	/**
	 * Set to the tapped pill's ID when that pill already has a saved record, for other screens to
	 * read.
	 */
	public static String productIDForMarkOn,productIDSession;
    private Pill_Detail_Exist pExist;
    /**
     * Kept so onPostExecute can cancel the task.
     */
    AsyncTask taskLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pill_list);

        pillList = (ListView) findViewById(R.id.list_pills);
        back = (Button)findViewById(R.id.back_pillList);
        // The ListView gets no adapter until the task finishes, so no item can be tapped before
        // the lists below are filled.
        taskLoad = new loadImage().execute();  // start async task to load the pill list

        pillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The adapter is built from productName, so the tapped position indexes the same
                // list.
                pillName = productName.get(i);                        // pill name from Index
                String productID = product.get(pillName);               // pill ID from pillName
                String productCat = productCategory.get(pillName);      // Product Category from pillName

                pExist = new Pill_Detail_Exist(Pill_List.this,productID);   // object to check Record for a pill exixt with pill id

                // True when a saved record for this ID exists, which sends the tap to one of the
                // two routes for known pills.
                if(pExist.checkPIDAlreadyExist(productID)){             // check the Pill Id already exist
                    productIDSession = productID;
                    productIDForMarkOn = productID;

                    Log.i("Inside Pill_List","Insinde OnItemClick = "+pillName);

             		if(flagrecord){                     // show the past records of the pill
             			getPastRecordsOfPill();         // get the last saved pill name and time from the database
                        Intent intent = new Intent(getParent(),Display_Pill_Reminder.class);
                        TabGroup parentActivity = (TabGroup)getParent();
                        // The display screen reads the ID under "productID"; Set_Pill_Reminder, here
                        // and in the other two branches, reads it under "PID".
                        intent.putExtra("productID",productID);
                        intent.putExtra("pillName",pillName);
                        intent.putExtra("productCat",productCat);
                        intent.putExtra("activeDay",getActiveDays(productCat));
                        intent.putExtra("breakDay",getBreakDays(productCat));
                        intent.putExtra("Time",selectedTime);

                        // This screen is closed before the parent starts the next child.
                        finish();

                        // Compares the tapped pill with the last saved pill, ignoring case. For
                        // example, if the last record is for pill A, tapping A opens the display
                        // and tapping B opens setup. With no records pillN is "", so any non-empty
                        // name goes to setup.
                        if(pillName.equalsIgnoreCase(pillN)){
                            parentActivity.startChildActivity("Display_Pill_Reminder", intent);
                        }else{
                            // The same intent is redirected, so the productID and Time extras stay
                            // attached alongside PID.
                            intent.setClass(getParent(), Set_Pill_Reminder.class);
                            intent.putExtra("PID",productID);
                            parentActivity.startChildActivity("Set_Pill_Reminder", intent);
                        }
                    }else {                // set new pill Reminder
            			Intent intent = new Intent(getParent(), Set_Pill_Reminder.class);
                        intent.putExtra("PID",productID);
                        intent.putExtra("pillName",pillName);
                        intent.putExtra("productCat",productCat);
                        intent.putExtra("activeDay",getActiveDays(productCat));
                        intent.putExtra("breakDay",getBreakDays(productCat));
                        TabGroup parentActivity = (TabGroup)getParent();
                        parentActivity.startChildActivity("Set_Pill_Reminder", intent);
                    }
                }else {
                    // A pill with no saved record clears Set_Pill_Reminder's static flag and
                    // passes FLAG false before opening setup.
                    Set_Pill_Reminder.flagRecordExist = false;
                        Intent intent = new Intent(getParent(), Set_Pill_Reminder.class);
                        intent.putExtra("PID",productID);
                        intent.putExtra("pillName",pillName);
                        intent.putExtra("productCat",productCat);
                        intent.putExtra("activeDay",getActiveDays(productCat));
                        intent.putExtra("breakDay",getBreakDays(productCat));
                        intent.putExtra("FLAG",false);
                        TabGroup parentActivity = (TabGroup)getParent();
                        parentActivity.startChildActivity("Set_Pill_Reminder", intent);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets Add_Pill_Calendar's static flag before closing this screen.
                Add_Pill_Calendar.flagCheckOn = true;
                finish();
            }
        });
    }

    // This class is used to run Async task to load the pill list in BG.
    class loadImage extends AsyncTask{
        /**
         * Built with the parent TabGroup activity as its context, and created as soon as the task
         * object is constructed in onCreate.
         */
        Dialog dialog = new Dialog(getParent());        // Progress_Dialog box shown while the list is loading

        protected void onPreExecute(){                  // to start Progress Bar
            super.onPreExecute();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_dialog);
            progressBar = (DotsProgressBar)dialog.findViewById(R.id.dotsProgressBar);
            progressBar.setDotsCount(4);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            progressBar.start();
        }
        @SuppressWarnings("unchecked")
        @Override
        protected Object doInBackground(Object... params) {         // TO BE RUN IN BACKGROUND
            Log.i("Inside Pill_List","Inside doInBackground");
            try {
                // Any exception, whether from the network or the JSON, shows a toast and finishes
                // the screen. That work is posted to the UI thread because this method runs off
                // it. null is returned either way, so onPostExecute still runs.
                startParsing();
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Pill_List.this, "You might have lost the internet connection.",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
            return null;
        }
        protected void onPostExecute(Object result){                // dismiss the Progress Bar
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread. If parsing failed after the lists were created,
            // the adapter is built from whatever entries were added before the failure.
            final Pill_ListAdapter adapter = new Pill_ListAdapter(Pill_List.this, productName,productIMG); // after task completed show String arrays on list
            runOnUiThread(new Runnable() {
                public void run() {
                    pillList.setAdapter(adapter);
                }
            });
            // When the static flag is set, it is reset and the task is cancelled; the dialog is
            // dismissed in either case below.
            if(flag){
                Log.i("Inside Pill_List","Inside onPostExecute");
                flag =false;
                taskLoad.cancel(true);
                dialog.dismiss();
            }
        progressBar.stop();
        dialog.dismiss();
        }
    }

    private void startParsing() throws JSONException{               // Start parsing JSON Object from URL given
        // The name-to-ID map is rebuilt here, apart from the other collections.
        product=new HashMap<String, String>();
        // A fresh set of lists is made on every load, so a reload does not add to the previous
        // results, and a failed load leaves them empty.
        initializeVariables();
        clearArrayItems();
        jsonPill = new JsonParser_Pills();
        JSONObject jsonObj = jsonPill.getJSONFromUrl(url);
        Log.e("Inside Pill_List", "Inside startParsing =" + jsonObj);
        // A reply without a "posts" array throws JSONException, which doInBackground turns into a
        // toast and finish.
        JSONArray jsonArray = jsonObj.getJSONArray("posts");
        ArrayList<JSONArray> jsonArrayObject = new ArrayList<JSONArray>();;

        Log.i("Inside Pill_List","Inside startParsing ="+ jsonArray.length());
        // Every entry must carry product_id, pills_img, product_name, cat_name and packages. A
        // missing key throws JSONException partway through the loop, leaving only the earlier
        // entries in the lists.
        for(int i=0;i<jsonArray.length();i++){
            productID.add(jsonArray.getJSONObject(i).getString(tagProductID));
            productIMG.add(jsonArray.getJSONObject(i).getString(tagProductImg));
            productName.add(jsonArray.getJSONObject(i).getString(tagProductName));
            product.put(jsonArray.getJSONObject(i).getString(tagProductName),jsonArray.getJSONObject(i).getString(tagProductID));
            productCategory.put(jsonArray.getJSONObject(i).getString(tagProductName),jsonArray.getJSONObject(i).getString(tagProductCat));
            jsonArrayObject.add(jsonArray.getJSONObject(i).getJSONArray(tagPackages));
        }
    }

    private void initializeVariables(){
        productID = new ArrayList<String>();
        productIMG = new ArrayList<String>();
        productName = new ArrayList<String>();
        // Made static so other screens can reach it, and replaced with a new list on every load.
        productQuantityPerPill = new ArrayList<ArrayList<String>>();
        productCategory = new HashMap<String, String>();
    }

    private void clearArrayItems(){
        productID.clear();
        productIMG.clear();
        productName.clear();
        productQuantityPerPill.clear();
        productCategory.clear();
    }

    /**
     * The number of saved records is passed as the argument to getPillNameFromID and getTime, so
     * with 3 records both lookups use 3. With no records only pillN is reset, and selectedTime
     * keeps its previous value.
     */
    private void getPastRecordsOfPill(){
        DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(getParent());
        dateTimeDetailDAO.createDatabase();
        dateTimeDetailDAO.open();
        Cursor cur= dateTimeDetailDAO.getPID();                // all saved pill records
        int length = cur.getCount();
        if(length == 0){
            pillN = "";
        }else {
            Cursor curName = dateTimeDetailDAO.getPillNameFromID(length);        // pill name of the last record
            pillN = curName.getString(0);
            curName.close();
            Cursor curTime = dateTimeDetailDAO.getTime(length);        // time of the last record
            selectedTime = curTime.getString(0);
            curTime.close();
        }
        cur.close();
        // The DAO is closed after all cursors are closed, and only once the values have been
        // copied into fields.
        dateTimeDetailDAO.close();
        Log.i("Inside Pill_ListAdapter","Inside getAlreadySelectedPillName "+pillN);
    }

    /**
     * Reads the field pillName, so the click handler must set it first. A "Mini-Pill" category, or
     * either of the two named pills in any category, gives "28"; everything else gives "21".
     */
    private String getActiveDays(String productCat) {               // get the values of Active_days from input single product Category
        String activeDay;
        if(productCat.equalsIgnoreCase("Mini-Pill") || pillName.equalsIgnoreCase("Qlaira") || pillName.equalsIgnoreCase("Zoely")){
            activeDay = "28";
        }else {
            activeDay = "21";
        }
        return activeDay;
    }

    /**
     * Same cases as getActiveDays, giving "0" against its "28", and "7" against "21", so active
     * plus break days always total 28.
     */
    private String getBreakDays(String productCat){                 // get the values of break_days from input Mini-Pill & other categories
        String breakDay;
        if(productCat.equalsIgnoreCase("Mini-Pill") || pillName.equalsIgnoreCase("Zoely") || pillName.equalsIgnoreCase("Qlaira")){
            breakDay = "0";
        }else {
            breakDay = "7";
        }
        return breakDay;
    }

    @Override
    public void onBackPressed() {                           // On back Pressed
        // Back is passed to the parent TabGroup, which manages the stack of child screens.
        getParent().onBackPressed();
    }
}
