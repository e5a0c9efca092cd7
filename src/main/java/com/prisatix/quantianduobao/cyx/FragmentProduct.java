/*
 * Shows a two-column grid of ProductInfo through H_ProductActivity. gainProList fills it from
 * search.ashx each time the view is created. Every request asks for page 1 with up to 100 rows and
 * Status 1, then adds a type or keyword filter according to the whereId argument. A tap opens
 * ProductInfoActivity with whereId "1" and the product id as p_pt_id.
 */
package com.prisatix.quantianduobao.cyx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.prisatix.pub.ConstantsPub;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A grid of products from search.ashx: all of them, or, by the arguments that H_GoodsTypeActivity hands
 * on, those of a type (whereId "1", typeId) or with a keyword in their name (whereId "2", content).
 */
public class FragmentProduct extends Fragment implements AdapterView.OnItemClickListener {
	ArrayList<ProductInfo> pInfoList = new ArrayList<ProductInfo>();
	H_ProductActivity h_ProductActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(2);
		h_ProductActivity = new H_ProductActivity(getActivity(), pInfoList);
		grid.setAdapter(h_ProductActivity);
		grid.setOnItemClickListener(this);
		gainProList();
		return grid;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
		intent.putExtra("whereId", "1");
		intent.putExtra("p_pt_id", pInfoList.get(arg2).getProduct_id());
		startActivity(intent);
	}

	public void gainProList() {
		// Without arguments an empty Bundle stands in, so getString returns null, neither branch
		// matches, and the search runs unfiltered.
		Bundle args = getArguments() == null ? new Bundle() : getArguments();
		RequestParams params = new RequestParams();
		params.addBodyParameter("Status", "1");
		params.addBodyParameter("Page", "1");
		// Only one page of at most 100 rows is requested, so products beyond the first 100 are not
		// shown.
		params.addBodyParameter("Rows", "100");
		// Calling equals on the literal keeps a null whereId from throwing. Any value other than
		// "1" or "2" sends no filter.
		if ("1".equals(args.getString("whereId"))) {
			params.addBodyParameter("Type_id", args.getString("typeId"));
		} else if ("2".equals(args.getString("whereId"))) {
			params.addBodyParameter("Content", args.getString("content"));
		}
		String url = ConstantsPub.SERVERURL + "product/action/search.ashx";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					if (json.getInt("res") == 1) {
						// Replaced in place because the adapter holds this same list instance.
						pInfoList.clear();
						pInfoList.addAll(ConstantsPub.gson.fromJson(json.getString("Elements"),
								new TypeToken<ArrayList<ProductInfo>>() {
								}.getType()));
						h_ProductActivity.notifyDataSetChanged();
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
