/*
 * Lists NewestInfo reveals through NewestOneAdapter over nInfoList. gainNewest fills the list from
 * the Elements2 array of index.ashx each time the view is created. A tap opens ProductInfoActivity
 * with whereId "0" and the row's term id as p_pt_id, whereas FragmentProduct uses the same key
 * with whereId "1" and a product id. Any res other than 1 toasts msg, bad JSON is logged, and a
 * network failure leaves the list unchanged.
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
import com.prisatix.adapter.NewestOneAdapter;
import com.prisatix.eneity.NewestInfo;
import com.prisatix.pub.ConstantsPub;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The newest tab: the newest reveals of index.ashx (Elements2), each counting down to its reveal.
 */
public class FragmentNewest extends Fragment implements AdapterView.OnItemClickListener {
	ArrayList<NewestInfo> nInfoList = new ArrayList<NewestInfo>();
	NewestOneAdapter newestOneAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		newestOneAdapter = new NewestOneAdapter(getActivity(), nInfoList);
		listView.setAdapter(newestOneAdapter);
		listView.setOnItemClickListener(this);
		// The request starts after the adapter is set, so its callback can notify an adapter that
		// already exists.
		gainNewest();
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
		intent.putExtra("whereId", "0");
		// The ListView has no header rows, so arg2 indexes nInfoList directly.
		intent.putExtra("p_pt_id", nInfoList.get(arg2).getP_Term_id());
		startActivity(intent);
	}

	public void gainNewest() {
		String url = ConstantsPub.SERVERURL + "product/info/index.ashx";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestParams(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					if (json.getInt("res") == 1) {
						// Cleared and refilled in place, because the adapter holds this same list.
						nInfoList.clear();
						nInfoList.addAll(ConstantsPub.gson.fromJson(json.getString("Elements2"),
								new TypeToken<ArrayList<NewestInfo>>() {
								}.getType()));
						newestOneAdapter.notifyDataSetChanged();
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
