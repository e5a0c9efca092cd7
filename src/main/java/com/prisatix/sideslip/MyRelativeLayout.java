package com.prisatix.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The content of a DragLayout. While the drawer is open, a tap on it closes the drawer and clicks it,
 * and its children get no touch.
 */
public class MyRelativeLayout extends RelativeLayout {

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private DragLayout drawer() {
		return getParent() instanceof DragLayout && ((DragLayout) getParent()).isOpen() ? (DragLayout) getParent() : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return drawer() != null || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DragLayout dl = drawer();
		if (dl == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dl.close();
			performClick();
		}
		return true;
	}
}
