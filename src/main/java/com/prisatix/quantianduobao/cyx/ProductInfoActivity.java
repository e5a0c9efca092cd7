/*
 * Loads one term's detail by POSTing this screen's whereId and p_pt_id extras to
 * product/info/detail.ashx, then has show fill the name, image and winner label and wire the add
 * button to MainActivity.joinCart. show picks between a running countdown and the revealed panel
 * from the gain date, through NewestOneAdapter.countdown. The three section layouts are static
 * fields, so each onCreate points them at the newest screen's views, and other code reads that
 * screen's panels through them.
 */
package com.prisatix.quantianduobao.cyx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.adapter.NewestOneAdapter;
import com.prisatix.countdown.TimeProInfo;
import com.prisatix.eneity.NewestInfo;
import com.prisatix.pub.ConstantsPub;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A product's current term (whereId "1", or none as from an ad: p_pt_id is a product id) or a term
 * (whereId "0": p_pt_id is a term id), counting down to its reveal; then the winner shows.
 */
public class ProductInfoActivity extends Activity {
	/**
	 * Static, so they always refer to the most recently created screen; linOne and timeLin are
	 * hidden and ifendLin shown once the reveal time has passed.
	 */
	public static LinearLayout linOne, ifendLin, timeLin;
	private TextView nameTV, winTV;
	private ImageView img;
	private TimeProInfo timeTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info);
		linOne = (LinearLayout) findViewById(R.id.linOne);
		ifendLin = (LinearLayout) findViewById(R.id.ifendLin);
		timeLin = (LinearLayout) findViewById(R.id.timeLin);
		nameTV = (TextView) findViewById(R.id.nameTV);
		winTV = (TextView) findViewById(R.id.winTV);
		img = (ImageView) findViewById(R.id.img);
		timeTV = (TimeProInfo) findViewById(R.id.timeTV);
		// The request starts only after every view is bound, because its callback's show writes
		// into them.
		gainInfo();
	}

	public void gainInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("whereId", getIntent().getStringExtra("whereId"));
		params.addBodyParameter("p_pt_id", getIntent().getStringExtra("p_pt_id"));
		String url = ConstantsPub.SERVERURL + "product/info/detail.ashx";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					// res 1 means success, and only the first entry of the Elements array is
					// shown; any other res shows the server's msg, for example for an unknown term
					// id.
					if (json.getInt("res") == 1) {
						ArrayList<NewestInfo> list = ConstantsPub.gson.fromJson(json.getString("Elements"),
								new TypeToken<ArrayList<NewestInfo>>() {
								}.getType());
						show(list.get(0));
					} else {
						Toast.makeText(ProductInfoActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A malformed body ends here, printed to the log but never shown to the user.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	private void show(final NewestInfo info) {
		nameTV.setText(info.getProductName());
		new BitmapUtils(this).display(img, info.getIconImageUrl());
		winTV.setText("中奖 - " + info.getGainName());
		findViewById(R.id.addBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.joinCart(info.getProduct_id());
			}
		});
		// A null result is taken as the reveal having happened, so the timer never starts and the
		// winner panel shows instead.
		long[] times = NewestOneAdapter.countdown(info.getGainDate(), false);
		if (times != null) {
			timeTV.setTimes(times);
			// beginRun is skipped while the view's timer already runs, so a second show does not
			// start another one.
			if (!timeTV.isRun())
				timeTV.beginRun();
		} else {
			linOne.setVisibility(View.GONE);
			ifendLin.setVisibility(View.VISIBLE);
			timeLin.setVisibility(View.GONE);
		}
	}
}
