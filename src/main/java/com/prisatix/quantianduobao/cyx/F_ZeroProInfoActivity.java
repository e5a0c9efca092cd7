/*
 * Rebuilds the ProductInfo from its Gson JSON extra and shows its name, its image and a ZPInfoTime
 * countdown with days to the end date. When the date has passed or cannot be read, the screen
 * shows its ended state instead: a gray label, the ifendLin block and the alternate image
 * background. ifendLin and img1 are static fields that are set anew on each onCreate.
 */
package com.prisatix.quantianduobao.cyx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.prisatix.adapter.NewestOneAdapter;
import com.prisatix.countdown.ZPInfoTime;
import com.prisatix.eneity.ProductInfo;
import com.prisatix.pub.ConstantsPub;

/**
 * The zero-price item handed in as "info", counting down to its end.
 */
public class F_ZeroProInfoActivity extends Activity {
	public static LinearLayout ifendLin;
	public static ImageView img1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zero_info);
		ifendLin = (LinearLayout) findViewById(R.id.ifendLin);
		img1 = (ImageView) findViewById(R.id.img1);
		ZPInfoTime timeTV = (ZPInfoTime) findViewById(R.id.timeTV);
		// The extra is the JSON string that FragmentZero builds from the tapped row.
		ProductInfo info = ConstantsPub.gson.fromJson(getIntent().getStringExtra("info"), ProductInfo.class);
		((TextView) findViewById(R.id.nameTV)).setText(info.getProductName());
		new BitmapUtils(this).display(img1, info.getIconImageUrl());
		// This uses the same helper and the same with-days layout as the zero-price rows, so the
		// row and this screen agree on whether the item has ended.
		long[] times = NewestOneAdapter.countdown(info.getEndDate(), true);
		if (times != null) {
			timeTV.setTimes(times);
			timeTV.beginRun();
		} else {
			timeTV.setText("已结束");
			timeTV.setTextColor(getResources().getColor(R.color.lightGray));
			ifendLin.setVisibility(View.VISIBLE);
			img1.setBackgroundResource(R.drawable.f_zero_img1_w);
		}
	}
}
