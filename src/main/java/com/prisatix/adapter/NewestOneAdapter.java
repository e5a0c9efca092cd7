/*
 * Binds NewestInfo reveals into recycled item_newest rows and provides the static countdown helper
 * that the zero-price screens also call. While a row's reveal date lies ahead, its HourText gets
 * the times, the winner name and the Holder, and is started if it is not already running. Once the
 * date has passed, the row shows the winner directly on the other background.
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
import com.prisatix.countdown.HourText;
import com.prisatix.eneity.NewestInfo;
import com.prisatix.quantianduobao.cyx.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Newest reveals: image, name and an HourText counting to the reveal, then the winner.
 */
public class NewestOneAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<NewestInfo> list;
	private final BitmapUtils bitmapUtils;

	public static class Holder {
		ImageView img;
		TextView nameTV;
		public HourText timeTV;
	}

	public NewestOneAdapter(Context context, ArrayList<NewestInfo> list) {
		this.context = context;
		this.list = list;
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * The time left until date ("yyyy/MM/dd HH:mm:ss") as the countdown views take it: day, hour, minute,
	 * second and hundredth, or, without days, all in minutes as FragmentHomepage.comTime builds it. Null
	 * once the date has passed or when it can't be read.
	 */
	public static long[] countdown(String date, boolean withDays) {
		try {
			// A new SimpleDateFormat is made on each call. A null or malformed date throws and
			// ends in the catch, which returns null like a past date.
			long diff = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(date).getTime() - System.currentTimeMillis();
			long seconds = diff / 1000;
			// A difference of exactly zero already counts as ended.
			if (diff <= 0) {
				return null;
			} else if (withDays) {
				// With days, hundredths stay 0. For example, diff 90061000 ms gives seconds 90061
				// and the result {1, 1, 1, 1, 0}: 1 day, 1 hour, 1 minute, 1 second.
				return new long[] { seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60, 0 };
			}
			// Without days, all whole minutes go in slot 2. For example, diff 125340 ms gives
			// seconds 125 and the result {0, 0, 2, 5, 34}, where 34 = 340 ms / 10.
			return new long[] { 0, 0, seconds / 60, seconds % 60, diff % 1000 / 10 };
		} catch (Exception e) {
			return null;
		}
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
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_newest, parent, false);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.nameTV = (TextView) convertView.findViewById(R.id.nameTV);
			holder.timeTV = (HourText) convertView.findViewById(R.id.timeTV);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		NewestInfo info = list.get(position);
		bitmapUtils.display(holder.img, info.getIconImageUrl());
		holder.nameTV.setText(info.getProductName());
		long[] times = countdown(info.getGainDate(), false);
		if (times != null) {
			holder.timeTV.setTimes(times, info.getGainName(), holder);
			// The background is set in both branches because a recycled row may still carry the
			// other one.
			holder.timeTV.setBackgroundResource(R.drawable.time_back_w);
			if (!holder.timeTV.isRun())
				holder.timeTV.beginRun();
		} else {
			holder.timeTV.setText("中奖 - " + info.getGainName());
			holder.timeTV.setBackgroundResource(R.drawable.time_back_y);
		}
		return convertView;
	}
}
