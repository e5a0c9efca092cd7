/*
 * Runs a minutes, seconds and hundredths countdown in a text view, then shows the winner's name
 * and recolors the row holder's time view. setTimes loads the start values and holder before
 * beginRun; run reposts itself every 10 ms while the flag is set, and stopRun only clears the
 * flag, so the next tick draws the end state.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisatix.adapter.NewestOneAdapter;
import com.prisatix.quantianduobao.cyx.R;

public class HourText extends TextView implements Runnable {

	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;// 天，小时，分钟，秒
	private long millisecond;// 毫秒
	private boolean run = false;// 是否启动了
	private String winName;
	NewestOneAdapter.Holder holderC;

	public HourText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * times needs at least five entries, and holder must be set, since the end branch uses it.
	 */
	public void setTimes(long[] times, String winnick,
			NewestOneAdapter.Holder holder) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		millisecond = times[4];
		holderC = holder;
		winName = winnick;
	}

	private void ComputeTime() {
		if (mmin == 0 && msecond == 0 && millisecond == 0) {
			stopRun();
			return;
		}
		// From 1 min 0 s 0, hundredths drop to -1, reset to 99 and borrow a second, which borrows
		// a minute: 0 : 59 : 99.
		millisecond--;
		if (millisecond < 0) {
			msecond--;
			millisecond = 99;
			if (msecond < 0) {
				mmin--;
				msecond = 59;
				if (mmin < 0) {
					stopRun();
					return;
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
			String strTime = mmin + " : " + msecond + " : " + millisecond;
			setText(strTime);
			postDelayed(this, 10);
		} else {
			String winText = "中奖 - " + winName;
			setText(winText);
			holderC.timeTV
					.setBackgroundResource(R.drawable.time_back_y);
			removeCallbacks(this);
		}
	}

}
