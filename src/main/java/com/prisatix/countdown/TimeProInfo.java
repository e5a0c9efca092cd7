/*
 * Shows a minutes, seconds and hundredths countdown to the reveal, then swaps the product page's
 * layouts. setTimes loads the values, beginRun runs the first tick at once, and run reposts itself
 * every 10 ms; stopRun only clears the flag, so the layouts switch on the following tick.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prisatix.quantianduobao.cyx.ProductInfoActivity;

public class TimeProInfo extends TextView implements Runnable {

	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;// 天，小时，分钟，秒
	private long millisecond;// 毫秒
	private boolean run = false;// 是否启动了

	public TimeProInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		millisecond = times[4];
	}

	/**
	 * Hundredths count down. Below zero they restart at 99 and one second is taken off.
	 */
	private void ComputeTime() {
		// Stopping at exactly zero before decrementing keeps the display from wrapping past 0 分 0
		// 秒 0.
		if (millisecond == 0 && msecond == 0 && mmin == 0) {
			stopRun();
			return;
		}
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
			String strTime = "揭晓倒计时" + mmin + " 分 " + msecond + " 秒 "
					+ millisecond;
			setText(strTime);
			postDelayed(this, 10);
		} else {
			// linOne and timeLin are hidden and ifendLin shown; all three are statics that must be
			// non-null by the time the countdown ends.
			ProductInfoActivity.linOne.setVisibility(View.GONE);
			ProductInfoActivity.ifendLin.setVisibility(View.VISIBLE);
			ProductInfoActivity.timeLin.setVisibility(View.GONE);
			removeCallbacks(this);
		}
	}

}
