/*
 * Supplies a list view with one row per string: getCount reports the list size, and getView
 * inflates the adapter_list layout (or reuses a recycled row) and writes the string at that index
 * into the row's message field. getItem and getItemId both hand back the position itself.
 */
package com.draritia.suitmeup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterClass extends BaseAdapter {

	ArrayList<String> list = new ArrayList<String>();
	Context context;
	LayoutInflater layoutInflater;

	public AdapterClass(ArrayList<String> mList, Context mContext) {
		this.list = mList;
		this.context = mContext;
		// The inflater is fetched once here and reused by every getView call.
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {

		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.adapter_list, parent, false);
		}
		// The message shows this row's string; the list holds no date or time, so those two keep
		// what the layout defines.
		TextView mMessage = convertView.findViewById(R.id.list_message);
		mMessage.setText(list.get(index));
		TextView mDate = convertView.findViewById(R.id.list_date);
		TextView mTime = convertView.findViewById(R.id.list_time);

		return convertView;


	}

}
