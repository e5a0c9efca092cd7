/*
 * Counts down days, hours, minutes and seconds in a text view once a second, then greys the text
 * and shows F_ZeroProInfoActivity's ended layout and image. setTimes loads the values before
 * beginRun, which ticks at once; run reposts itself every 1000 ms while the flag is set.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prisatix.quantianduobao.cyx.F_ZeroProInfoActivity;
import com.prisatix.quantianduobao.cyx.R;

public class ZPInfoTime extends TextView implements Runnable {

	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;// 天，小时，分钟，秒
	private long millisecond;// 毫秒
	private boolean run = false;// 是否启动了

	public ZPInfoTime(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		millisecond = times[4];
	}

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
		// Checked again because ComputeTime may have just cleared the flag, letting the end state
		// draw without waiting another second.
		if (run) {
			String strTime = mday + " 天 " + mhour + " 时 " + mmin + " 分 "
					+ msecond + " 秒 ";
			setText(strTime);
			postDelayed(this, 1000);
		} else {
			setText("已结束");
			setTextColor(getResources().getColor(R.color.lightGray));
			// ifendLin and img1 are activity statics and must be set before the countdown ends.
			F_ZeroProInfoActivity.ifendLin.setVisibility(View.VISIBLE);
			F_ZeroProInfoActivity.img1.setBackgroundResource(R.drawable.f_zero_img1_w);
			removeCallbacks(this);
		}
	}

}
