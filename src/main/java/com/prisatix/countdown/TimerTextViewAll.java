/*
 * Counts down days, hours, minutes and seconds once a second in a list row, then greys the text,
 * swaps the row image and relabels its button. setTimes takes the start values and row holder;
 * beginRun ticks at once and run reposts itself every 1000 ms.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisatix.adapter.F_ZeroAdapter;
import com.prisatix.quantianduobao.cyx.R;

public class TimerTextViewAll extends TextView implements Runnable {

	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;// 天，小时，分钟，秒
	private long millisecond;// 毫秒
	private boolean run = false;// 是否启动了
	F_ZeroAdapter.Holder holderC;

	public TimerTextViewAll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times,
			F_ZeroAdapter.Holder holder) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		millisecond = times[4];
		holderC = holder;
	}

	/**
	 * Borrows down the chain: from 1 day 0:0:0 one tick gives 0 天 23 时 59 分 59 秒. Only a day below
	 * zero stops, one tick after all fields reach zero.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mhour--;
				mmin = 59;
				if (mhour < 0) {
					mday--;
					mhour = 23;
					if (mday < 0) {
						stopRun();
					}
				}
			}
		}
	}

	public boolean isRun() {
		return run;
	}

	public void beginRun() {
		run = true;
		run();
	}

	public void stopRun() {
		run = false;
	}

	@Override
	public void run() {
		if (run) {
			ComputeTime();
		}
		// Checked again so a stop from ComputeTime draws the end state on this tick.
		if (run) {
			String strTime = mday + " 天 " + mhour + " 时 " + mmin + " 分 "
					+ msecond + " 秒 ";
			setText(strTime);
			postDelayed(this, 1000);
		} else {
			setText("已结束");
			setTextColor(getResources().getColor(R.color.lightGray));
			holderC.img1.setBackgroundResource(R.drawable.f_zero_img1_w);
			holderC.indianaBtn.setText("查看详情");

			removeCallbacks(this);
		}
	}

}
