/*
 * Shows the logged-in member's cart in a ListView backed by H_ProductActivity over cartList.
 * gainCart posts the stored memberId to list.ashx. On res 1 the list's contents are replaced with
 * the Elements array parsed by Gson and the adapter is notified; on any other res the msg is
 * toasted. Parse errors are only logged, and network failures leave the list as it was.
 */
package com.prisatix.quantianduobao.cyx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.adapter.H_ProductActivity;
import com.prisatix.eneity.ProductInfo;
import com.prisatix.help.SharePreferenceUtil;
import com.prisatix.pub.ConstantsPub;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The member's cart from list.ashx.
 */
public class Center_CartActivity extends Activity {
	/**
	 * This same list instance is shared with the adapter, so it is refilled in place and never
	 * reassigned.
	 */
	ArrayList<ProductInfo> cartList = new ArrayList<ProductInfo>();
	H_ProductActivity h_ProductActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		h_ProductActivity = new H_ProductActivity(this, cartList);
		listView.setAdapter(h_ProductActivity);
		setContentView(listView);
		gainCart();
	}

	public void gainCart() {
		RequestParams params = new RequestParams();
		// getFromSP gives "" when no memberId has been saved.
		params.addBodyParameter("Account_id", SharePreferenceUtil.getFromSP(this, "memberId"));
		String url = ConstantsPub.SERVERURL + "shoptrolley/info/list.ashx";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					if (json.getInt("res") == 1) {
						cartList.clear();
						// The anonymous TypeToken subclass keeps the generic element type, so Gson
						// builds ProductInfo objects rather than maps.
						cartList.addAll(ConstantsPub.gson.fromJson(json.getString("Elements"),
								new TypeToken<ArrayList<ProductInfo>>() {
								}.getType()));
						h_ProductActivity.notifyDataSetChanged();
					} else {
						Toast.makeText(Center_CartActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
}
