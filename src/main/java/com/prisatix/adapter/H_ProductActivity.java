/*
 * Adapts a shared list of ProductInfo into item_product cells; both the product grid and the cart
 * list use it. Each bind looks up the name and image views again instead of caching them. Images
 * load by URL through xUtils' BitmapUtils.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.eneity.ProductInfo;
import com.prisatix.quantianduobao.cyx.R;

import java.util.ArrayList;

/**
 * Product cells: image and name.
 */
public class H_ProductActivity extends BaseAdapter {
	private final Context context;
	private final ArrayList<ProductInfo> list;
	private final BitmapUtils bitmapUtils;

	public H_ProductActivity(Context context, ArrayList<ProductInfo> list) {
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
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
		// A recycled cell is reused as is, and both the name and the image are written on every
		// bind, so nothing from its earlier item stays on screen.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
		}
		ProductInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.nameTV)).setText(info.getProductName());
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.img), info.getIconImageUrl());
		return convertView;
	}
}
