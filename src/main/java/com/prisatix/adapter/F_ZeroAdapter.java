/*
 * Binds each ProductInfo of a shared list into a recycled item_zero row and keeps the row's four
 * views in a Holder stored as the row's tag. The end date goes through NewestOneAdapter.countdown
 * with days. For a live item, the TimerTextViewAll gets the times and the Holder and is started
 * only if it is not already running. A past or unreadable date gives the row its ended look
 * instead. The list is held by reference, so the owner must call notifyDataSetChanged after
 * changing it.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.countdown.TimerTextViewAll;
import com.prisatix.eneity.ProductInfo;
import com.prisatix.quantianduobao.cyx.R;

import java.util.ArrayList;

/**
 * Zero-price items: img1, name, a TimerTextViewAll counting to the end and indianaBtn, which acts as a
 * tap on its row.
 */
public class F_ZeroAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<ProductInfo> list;
	private final BitmapUtils bitmapUtils;

	public static class Holder {
		public ImageView img1;
		TextView nameTV;
		TimerTextViewAll timeTV;
		public Button indianaBtn;
	}

	public F_ZeroAdapter(Context context, ArrayList<ProductInfo> list) {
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Holder holder;
		// A Holder is built only for a freshly inflated row; a recycled row brings its Holder back
		// through the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zero, parent, false);
			holder = new Holder();
			holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.timeTV = (TimerTextViewAll) convertView.findViewById(R.id.timeTV);
			holder.indianaBtn = (Button) convertView.findViewById(R.id.indianaBtn);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final View row = convertView;
		// The listener is set again on every bind because a recycled button would otherwise report
		// the position of the row it last showed. performItemClick sends the tap to the list's
		// OnItemClickListener, so the button and the row lead to the same handler. This assumes
		// parent is an AdapterView.
		holder.indianaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AdapterView<?>) parent).performItemClick(row, position, position);
			}
		});
		ProductInfo info = list.get(position);
		bitmapUtils.display(holder.img1, info.getIconImageUrl());
		holder.nameTV.setText(info.getProductName());
		long[] times = NewestOneAdapter.countdown(info.getEndDate(), true);
		if (times != null) {
			holder.timeTV.setTimes(times, holder);
			// A recycled row's timer may still be running from an earlier bind, and the isRun
			// check keeps it from being started a second time.
			if (!holder.timeTV.isRun())
				holder.timeTV.beginRun();
		} else {
			// countdown returned null, meaning the end date has passed or could not be parsed.
			holder.timeTV.setText("已结束");
			holder.timeTV.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.img1.setBackgroundResource(R.drawable.f_zero_img1_w);
			holder.indianaBtn.setText("查看详情");
		}
		return convertView;
	}
}
