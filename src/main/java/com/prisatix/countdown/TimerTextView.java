/*
 * Counts down minutes, seconds and hundredths for one home page slot, then shows the winner's name
 * and recolors that slot's time view. setTimes loads the values, name and slot number; beginRun
 * runs a tick at once and run reposts itself every 10 ms until stopRun clears the flag. The next
 * tick then draws the end state and cancels pending posts.
 */
package com.prisatix.countdown;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisatix.quantianduobao.cyx.FragmentHomepage;
import com.prisatix.quantianduobao.cyx.R;

public class TimerTextView extends TextView implements Runnable {

	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;// 天，小时，分钟，秒
	private long millisecond;// 毫秒
	private boolean run = false;// 是否启动了
	private String winName;

	int tvIds;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * tvId 1, 2 or 3 picks which static FragmentHomepage time view is recolored at the end; any
	 * other value recolors none.
	 */
	public void setTimes(long[] times, String winnick, int tvId) {
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];
		millisecond = times[4];
		winName = winnick;
		tvIds = tvId;
	}

	private void ComputeTime() {
		if (msecond == 0 && mmin == 0 && millisecond == 0) {
			stopRun();
			return;
		}
		// When hundredths fall below zero they restart at 99 and one second is borrowed.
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
			String strTime = mmin + " 分 " + msecond + " 秒 " + millisecond;
			setText(strTime);
			postDelayed(this, 10);
		} else {
			String winText = "中奖  - " + winName;
			// The text is parsed as HTML, so markup in winnick is rendered rather than shown
			// literally.
			setText(Html.fromHtml(winText));
			if (tvIds == 1) {
				FragmentHomepage.ntime1TV
						.setBackgroundResource(R.drawable.time_back_y);
			}else if (tvIds == 2) {
				FragmentHomepage.ntime2TV
						.setBackgroundResource(R.drawable.time_back_y);
			}else if (tvIds == 3) {
				FragmentHomepage.ntime3TV
						.setBackgroundResource(R.drawable.time_back_y);
			}

			removeCallbacks(this);
		}
	}

}
