package pill.diary.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pill.diary.activities.Pill_List;
import pill.diary.activities.R;
import pill.diary.database.DateTimeDetailDAO;

/**
 * 
 * Adapter set values to the list of pills available in Diary
 * 
 */
public class Pill_ListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<String> pillName = new ArrayList<String>();
	private ArrayList<String> pillImage = new ArrayList<String>();
	/**
	 * Static, so bitmaps loaded once are shared by every adapter instance; getView reads it by row
	 * position. Synchronized, as the loader thread adds to it while rows are drawn.
	 */
	public static List<Bitmap> pillImageBitmap = Collections.synchronizedList(new ArrayList<Bitmap>());
	Activity activity;
	URL url = null;
	String pillN;

	/**
	 * Reads the pill name already on record, sorts the names case-insensitively in place with the
	 * image URLs in step, then loads images only when the shared bitmap list is empty. The
	 * caller's lists are kept by reference, so they end up sorted too.
	 */
	public Pill_ListAdapter(Activity pillActivity,ArrayList<String> pillname, ArrayList<String> pillimage) {
		
		this.pillImage = pillimage;
		this.pillName = pillname;
		this.activity = pillActivity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		getAlreadySelectedPillName();

		//sorting the pills name befor showing in a list, and their images in step with them
		ArrayList<String> catalogueName = new ArrayList<String>(pillName);
		ArrayList<String> catalogueImage = new ArrayList<String>(pillImage);
		Collections.sort(pillName, new Comparator<String>() {
			
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
			
		});
		for (int i = 0; i < pillName.size(); i++)
			pillImage.set(i, catalogueImage.get(catalogueName.indexOf(pillName.get(i))));

		try {
			
			// Skipped when any bitmap is already present, so a later adapter reuses the images
			// instead of downloading them again.
			if (pillImageBitmap.isEmpty()) {
				Log.e("IMG", "DATA = " + pillImage);
				getBitmap(pillImage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public int getCount() {

		return pillName.size();
	}

	public Object getItem(int position) {
		return pillName.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (convertView == null)
			view = inflater.inflate(R.layout.pill_list_items, null);

		ImageView pillImg = (ImageView) view.findViewById(R.id.pillImg);
		ImageView pillImgTaken = (ImageView) view.findViewById(R.id.pillImgTakenPill);
		TextView pillName = (TextView) view.findViewById(R.id.pillNames);

		try {
			// The loader thread appends bitmaps while rows are drawn; until a row's own one
			// arrives, the row shows only the name.
			if (pillImageBitmap.size() <= position) {
				
				pillName.setText(this.pillName.get(position));
			} else {
				
				pillImg.setImageBitmap(pillImageBitmap.get(position));
				pillName.setText(this.pillName.get(position));
			}
			// The check mark goes on the row whose name matches pillN, ignoring case. Other rows
			// clear it because a recycled view may still carry it.
			if(this.pillName.get(position).equalsIgnoreCase(pillN)){
				
				Log.i("Inside Pill_ListAdapter" ,"Inside GetView "+pillN+"  "+position);
				pillImgTaken.setBackgroundResource(R.drawable.checked);
				
			}else{
				pillImgTaken.setBackgroundResource(0);
			}
			// Drawing any row past index 10 sets Pill_List.flag.
			if(position > 10){
				
				Log.i("Inside Pill_ListAdapter" ,"Inside GetView");
				Pill_List.flag = true;
			}

		} catch (Exception e) {
			// Any failure while filling a row finishes the hosting activity.
			e.printStackTrace();
			activity.finish();
		}

		return view;
	}

	/**
	 * Clears the shared list, then downloads each URL on a background thread, appending in input
	 * order. Returns before any download completes. Entries failing the check reuse the previous
	 * entry's URL. An image that fails to load is added as null, so later rows keep their own.
	 */
	private void getBitmap(final ArrayList<String> pillimg) throws IOException {

		pillImageBitmap.clear();

		Thread thread = new Thread(new Runnable() {

			public void run() {
				Bitmap bmp;

				for (int i = 0; i < pillimg.size(); i++) {
					try {

						if (pillimg.get(i) != "null"
								&& pillimg.get(i).length() >= 6) {
							
							url = new URL(pillimg.get(i));
							InputStream in = url.openConnection().getInputStream();
							bmp = BitmapFactory.decodeStream(in);
							in.close();
							pillImageBitmap.add(bmp);
						} else {
							// no usable image URL: reuse the previous entry's image
							URL myFileUrltemp = new URL(pillimg.get(i - 1));
							InputStream in = myFileUrltemp.openConnection().getInputStream();
							bmp = BitmapFactory.decodeStream(in);
							in.close();
							pillImageBitmap.add(bmp);
						}

					} catch (Exception e) {
						e.printStackTrace();
						pillImageBitmap.add(null);
					}
				}

			}

		});
		thread.start();

	}
	/**
	 * Sets pillN from the row whose id equals the getPID row count, or to "" when there are no
	 * rows.
	 */
	private void getAlreadySelectedPillName() {
		
		DateTimeDetailDAO dateTimeDetailDAO = new DateTimeDetailDAO(activity.getParent());
		int length;
		
    	dateTimeDetailDAO.createDatabase();
		dateTimeDetailDAO.open();
		Cursor cur = dateTimeDetailDAO.getPID();
		
		length = cur.getCount();
		if(length == 0){
			pillN = "";
		}else {
			Cursor curName = dateTimeDetailDAO.getPillNameFromID(length);
			pillN = curName.getString(0);
			curName.close();
		}
		cur.close();
		dateTimeDetailDAO.close();
		
		Log.i("Inside Pill_ListAdapter" ,"Inside getAlreadySelectedPillName "+pillN);
	}
}
