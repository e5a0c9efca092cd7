/*
 * Shows each TypeInfo's name in the platform's one-line list item. The list is held by reference,
 * so changes appear after notifyDataSetChanged.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisatix.eneity.TypeInfo;

import java.util.ArrayList;

/**
 * The category names in the side drawer.
 */
public class TypeAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<TypeInfo> list;

	public TypeAdapter(Context context, ArrayList<TypeInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which is why convertView can be cast
			// directly without a findViewById.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getTypeName());
		return convertView;
	}
}
