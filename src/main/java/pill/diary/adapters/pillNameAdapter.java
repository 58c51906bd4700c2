/*
 * List adapter that shows one pill name per row, with the same selectedDates text on every row.
 * Its data comes from the three-argument constructor, and row views are reused when the list
 * passes one in.
 */
package pill.diary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pill.diary.activities.R;

public class pillNameAdapter extends BaseAdapter {

	private  Context context;
	private ArrayList<String> pillName;
	private String selectedDates;
	
	/**
	 * Leaves the context and list null; getCount and getView rely on the three-argument
	 * constructor having set them.
	 */
	public pillNameAdapter() {
		
	}

	public pillNameAdapter(Context ctx,ArrayList<String> pillName, String selectedDates) {
		this.context = ctx;
		this.pillName = pillName;
		this.selectedDates = selectedDates;
		
		
	}

	@Override
	public int getCount() {
		return pillName.size();
	}

	@Override
	public Object getItem(int position) {
		return pillName.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.add_pill_list_item, null);
		}

		TextView txtNames = (TextView) v.findViewById(R.id.pillNameOn);
		TextView txtDates = (TextView) v.findViewById(R.id.pillNameText);

		txtNames.setText(pillName.get(position));

		// Every row gets the same dates text, whatever its position.
		txtDates.setText(selectedDates);

		return v;
	}

}
