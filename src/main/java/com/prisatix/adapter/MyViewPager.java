/*
 * Serves a fixed list of ready-built views as pages. Each page is added to the container when it
 * is instantiated and removed when it is destroyed.
 */
package com.prisatix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages over the ad views.
 */
public class MyViewPager extends PagerAdapter {
	private final ArrayList<View> views;

	public MyViewPager(ArrayList<View> views, Context context, ArrayList<String> imageUrls) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so here a page matches its key
		// only when they are the same instance.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
