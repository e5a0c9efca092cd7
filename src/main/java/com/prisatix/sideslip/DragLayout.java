package com.prisatix.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A side drawer: the first child is the menu, the second the content, which slides aside to show it.
 */
public class DragLayout extends FrameLayout {
	private boolean open;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpen() {
		return open;
	}

	public void open() {
		open = true;
		getChildAt(1).setTranslationX(getWidth() * 0.7f);
	}

	public void close() {
		open = false;
		getChildAt(1).setTranslationX(0);
	}
}
