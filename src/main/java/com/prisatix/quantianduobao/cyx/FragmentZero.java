/*
 * Lists zero-price ProductInfo through F_ZeroAdapter. gainZeroList fills it from zero.ashx each
 * time the view is created. Taps on a row, and taps on its button through performItemClick, both
 * reach onItemClick, which passes the whole item as Gson JSON for F_ZeroProInfoActivity to
 * rebuild. Any res other than 1 toasts msg, and a failed request leaves the list as it was.
 */
package com.prisatix.quantianduobao.cyx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.adapter.F_ZeroAdapter;
import com.prisatix.eneity.ProductInfo;
import com.prisatix.pub.ConstantsPub;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The zero-price items of zero.ashx, each counting down to its end. A row opens F_ZeroProInfoActivity.
 */
public class FragmentZero extends Fragment implements AdapterView.OnItemClickListener {
	ArrayList<ProductInfo> zInfoList = new ArrayList<ProductInfo>();
	F_ZeroAdapter f_ZeroAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		f_ZeroAdapter = new F_ZeroAdapter(getActivity(), zInfoList);
		listView.setAdapter(f_ZeroAdapter);
		listView.setOnItemClickListener(this);
		gainZeroList();
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), F_ZeroProInfoActivity.class);
		// The whole item travels as JSON, not just an id, so the detail screen has the name, image
		// and end date without another request.
		intent.putExtra("info", ConstantsPub.gson.toJson(zInfoList.get(arg2)));
		startActivity(intent);
	}

	public void gainZeroList() {
		String url = ConstantsPub.SERVERURL + "product/info/zero.ashx";
		// The endpoint takes no parameters, so an empty RequestParams is sent.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					if (json.getInt("res") == 1) {
						// Cleared and refilled in place, because F_ZeroAdapter holds this same
						// list.
						zInfoList.clear();
						zInfoList.addAll(ConstantsPub.gson.fromJson(json.getString("Elements"),
								new TypeToken<ArrayList<ProductInfo>>() {
								}.getType()));
						f_ZeroAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_SHORT).show();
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
