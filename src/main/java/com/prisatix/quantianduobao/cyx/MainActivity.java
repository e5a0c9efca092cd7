/*
 * Runs the app's main screen: a bottom bar of five tabs that swaps five fragments in one
 * container, a search box, and a side list of product types that opens a type screen when an item
 * is tapped. onCreate sets the static main reference and then calls init and gainType; the static
 * methods, the handler and the network callbacks all reach the views and fragments through static
 * fields. HTTP replies from xUtils come back as message codes sent to the shared handler, which
 * updates the list or shows a toast. Every onStart recreates the location client, which saves the
 * current city into shared preferences, and a double back press exits the process.
 */
package com.prisatix.quantianduobao.cyx;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.adapter.TypeAdapter;
import com.prisatix.eneity.TypeInfo;
import com.prisatix.help.SharePreferenceUtil;
import com.prisatix.pub.ConstantsPub;
import com.prisatix.sideslip.DragLayout;
import com.prisatix.sideslip.MyRelativeLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Replaced with a new client on every onStart by initlocation; onDestroy stops only the client
	 * held here at that moment.
	 */
	private LocationClient mLocationClient;
	/**
	 * One listener instance is registered on each client that initlocation creates, so every
	 * client writes to the same preference key.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Public and static, so code outside this class can reach the drag layout; it is null until
	 * init runs.
	 */
	public static DragLayout dl;
	private MyRelativeLayout myRel;
	/**
	 * The five fragments are static so the static jumpFragment can switch them. init creates all
	 * five but adds only the homepage; the others are added the first time their tab is chosen.
	 */
	private static FragmentHomepage fragmentHomepage;
	private static FragmentNewest fragmentNewest;
	private static FragmentProduct fragmentProduct;
	private static FragmentZero fragmentZero;
	private static FragmentCenter fragmentCenter;

	private EditText searchET;
	private ImageView searchImg;
	private LinearLayout homeLin, newestLin, proLin, sunLin, centerLin;
	/**
	 * Tab icons img1 to img5 and labels text1 to text5 follow the tab order home, newest, product,
	 * zero, center; text6 is bound in init but no tab switch restyles it.
	 */
	public static ImageView img1, img2, img3, img4, img5;
	public static TextView text1, text2, text3, text4, text5, text6;
	/**
	 * Set in onCreate before anything else in this class uses it; the static methods, the handler
	 * and the toasts all depend on it being non-null.
	 */
	public static MainActivity main;

	private static ListView typeList;
	public static Application context;
	View view;
	/**
	 * Holds the Count value from the last cart reply that had res equal to 1.
	 */
	static int count = 0;

	/**
	 * gainType replaces this whole list instead of filling it, so any adapter must be rebuilt
	 * around the new reference.
	 */
	static ArrayList<TypeInfo> typeInfoList = new ArrayList<TypeInfo>();
	static TypeAdapter typeAdapter;
	static ProgressDialog progressDialog;

	/**
	 * Network callbacks only send codes here, so the list and toast updates run on the handler's
	 * thread. Each message first cancels progressDialog when it is set. Only 1003 and 1005 do
	 * more; any other code, such as 1001, 1002 or 100, only cancels the dialog.
	 */
	static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 1003:
				// Comes from joinCart when res is 1; it starts a second request that refreshes the
				// cart count before the toast says the item was added.
				gainCartNums();
				Toast.makeText(main, "成功加入购物车", Toast.LENGTH_SHORT).show();
				break;
			case 1005:
				// A new adapter is built because gainType assigned a new list object; an old
				// adapter would still hold the previous list. onItemClick indexes this same list
				// by row position.
				typeAdapter = new TypeAdapter(main, typeInfoList);
				typeList.setAdapter(typeAdapter);
				typeAdapter.notifyDataSetChanged();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No fragment is restored from a saved state: init makes and adds them anew.
		super.onCreate(null);
		setContentView(R.layout.main);
		// Assigned before init and gainType, because the handler and the static helpers they lead
		// to read main.
		main = this;
		PushManager.getInstance().initialize(getApplicationContext());
		init();
		// Runs after init so that typeList is bound before the 1005 message sets its adapter.
		gainType();
	}

	/**
	 * Binds each view and its click listener, then creates new instances of all five fragments and
	 * commits a transaction that adds only the homepage to the container.
	 */
	public void init() {
		dl = (DragLayout) findViewById(R.id.dl);

		myRel = (MyRelativeLayout) findViewById(R.id.myRel);
		myRel.setOnClickListener(this);

		searchET = (EditText) findViewById(R.id.searchET);
		searchImg = (ImageView) findViewById(R.id.searchImg);
		searchImg.setOnClickListener(this);

		homeLin = (LinearLayout) findViewById(R.id.homeLin);
		newestLin = (LinearLayout) findViewById(R.id.newestLin);
		proLin = (LinearLayout) findViewById(R.id.proLin);
		sunLin = (LinearLayout) findViewById(R.id.sunLin);
		centerLin = (LinearLayout) findViewById(R.id.centerLin);

		homeLin.setOnClickListener(this);
		newestLin.setOnClickListener(this);
		proLin.setOnClickListener(this);
		sunLin.setOnClickListener(this);
		centerLin.setOnClickListener(this);

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);

		typeList = (ListView) findViewById(R.id.typeList);
		typeList.setOnItemClickListener(this);

		// 设置首页为第一个显示的页面
		fragmentHomepage = new FragmentHomepage();
		// Each call overwrites the static fragment fields with fresh instances, so jumpFragment
		// always works on the set made by the latest init.
		fragmentNewest = new FragmentNewest();
		fragmentProduct = new FragmentProduct();
		fragmentZero = new FragmentZero();
		fragmentCenter = new FragmentCenter();

		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transction = manager.beginTransaction();
		// A fragment made on the line above is never added yet, so this check always passes here.
		// commitAllowingStateLoss keeps the commit from throwing once the activity's state has
		// been saved.
		if (!fragmentHomepage.isAdded()) {
			transction.add(R.id.ll_main_container, fragmentHomepage).show(fragmentHomepage).commitAllowingStateLoss();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location starts again on every onStart, including a return from another activity,
		// because initlocation stops and replaces the previous client.
		initlocation();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes onStart has already run, because mLocationClient is only assigned in
		// initlocation.
		mLocationClient.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent intent = new Intent(this, H_GoodsTypeActivity.class);
		// whereId "1" asks the type screen to show one category, given by typeId; the search
		// button sends "2" with a keyword instead.
		intent.putExtra("whereId", "1");
		// arg2 is the tapped row position, which matches the index in typeInfoList because the
		// adapter was built from that list.
		intent.putExtra("typeId", typeInfoList.get(arg2).getType_id());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transction = manager.beginTransaction();
		String isLogin = SharePreferenceUtil.getFromSP(this, "memberId");
		switch (v.getId()) {
		// Each tab case marks its own icon and label and grays the others, then hides all five
		// fragments and shows one, all in one transaction. The home case adds nothing because init
		// already added the homepage.
		case R.id.homeLin:

			img1.setBackgroundResource(R.drawable.home_y);
			img2.setBackgroundResource(R.drawable.newest_w);
			img3.setBackgroundResource(R.drawable.pro_w);
			img4.setBackgroundResource(R.drawable.zero_w);
			img5.setBackgroundResource(R.drawable.center_w);

			text1.setTextColor(this.getResources().getColor(R.color.darkRed));
			text2.setTextColor(this.getResources().getColor(R.color.lightGray));
			text3.setTextColor(this.getResources().getColor(R.color.lightGray));
			text4.setTextColor(this.getResources().getColor(R.color.lightGray));
			text5.setTextColor(this.getResources().getColor(R.color.lightGray));
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentHomepage).commitAllowingStateLoss();

			break;
		case R.id.newestLin:

			img1.setBackgroundResource(R.drawable.home_w);
			img2.setBackgroundResource(R.drawable.newest_y);
			img3.setBackgroundResource(R.drawable.pro_w);
			img4.setBackgroundResource(R.drawable.zero_w);
			img5.setBackgroundResource(R.drawable.center_w);

			text1.setTextColor(this.getResources().getColor(R.color.lightGray));
			text2.setTextColor(this.getResources().getColor(R.color.hometwo));
			text3.setTextColor(this.getResources().getColor(R.color.lightGray));
			text4.setTextColor(this.getResources().getColor(R.color.lightGray));
			text5.setTextColor(this.getResources().getColor(R.color.lightGray));

			if (!fragmentNewest.isAdded()) {
				// Adding in the same transaction that later shows this fragment means the first
				// visit adds it and makes it visible in one commit; later visits only toggle
				// visibility.
				transction.add(R.id.ll_main_container, fragmentNewest);
			}
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentNewest).commitAllowingStateLoss();

			break;
		case R.id.proLin:

			img1.setBackgroundResource(R.drawable.home_w);
			img2.setBackgroundResource(R.drawable.newest_w);
			img3.setBackgroundResource(R.drawable.pro_y);
			img4.setBackgroundResource(R.drawable.zero_w);
			img5.setBackgroundResource(R.drawable.center_w);

			text1.setTextColor(this.getResources().getColor(R.color.lightGray));
			text2.setTextColor(this.getResources().getColor(R.color.lightGray));
			text3.setTextColor(this.getResources().getColor(R.color.homeone));
			text4.setTextColor(this.getResources().getColor(R.color.lightGray));
			text5.setTextColor(this.getResources().getColor(R.color.lightGray));

			if (!fragmentProduct.isAdded()) {
				transction.add(R.id.ll_main_container, fragmentProduct);
			}
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentProduct).commitAllowingStateLoss();

			break;
		case R.id.sunLin:

			img1.setBackgroundResource(R.drawable.home_w);
			img2.setBackgroundResource(R.drawable.newest_w);
			img3.setBackgroundResource(R.drawable.pro_w);
			img4.setBackgroundResource(R.drawable.zero_y);
			img5.setBackgroundResource(R.drawable.center_w);

			text1.setTextColor(this.getResources().getColor(R.color.lightGray));
			text2.setTextColor(this.getResources().getColor(R.color.lightGray));
			text3.setTextColor(this.getResources().getColor(R.color.lightGray));
			text4.setTextColor(this.getResources().getColor(R.color.homethree));
			text5.setTextColor(this.getResources().getColor(R.color.lightGray));

			if (!fragmentZero.isAdded()) {
				transction.add(R.id.ll_main_container, fragmentZero);
			}
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentZero).commitAllowingStateLoss();

			break;

		case R.id.centerLin:

			img1.setBackgroundResource(R.drawable.home_w);
			img2.setBackgroundResource(R.drawable.newest_w);
			img3.setBackgroundResource(R.drawable.pro_w);
			img4.setBackgroundResource(R.drawable.zero_w);
			img5.setBackgroundResource(R.drawable.center_y);

			text1.setTextColor(this.getResources().getColor(R.color.lightGray));
			text2.setTextColor(this.getResources().getColor(R.color.lightGray));
			text3.setTextColor(this.getResources().getColor(R.color.lightGray));
			text4.setTextColor(this.getResources().getColor(R.color.lightGray));
			text5.setTextColor(this.getResources().getColor(R.color.homefour));

			if (!fragmentCenter.isAdded()) {
				transction.add(R.id.ll_main_container, fragmentCenter);
			}
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentCenter).commitAllowingStateLoss();

			break;

		// A tap on this layout closes the soft keyboard opened for the search field.
		case R.id.myRel:

			// 获取输入法管理器
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);

			break;

		case R.id.searchImg:

			// The keyword is trimmed but not checked, so an empty search still opens the type
			// screen with content "".
			String keyword = searchET.getText().toString().trim();
			Intent intent = new Intent(this, H_GoodsTypeActivity.class);
			intent.putExtra("whereId", "2");
			intent.putExtra("content", keyword);
			startActivity(intent);

			// The search text is cleared 1000 ms later through a Handler made on the calling
			// thread, not right away.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					searchET.setText("");

				}
			}, 1000);

			// peekDecorView returns null when the window has no decor view yet, hence the guard
			// before the keyboard is hidden.
			view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			break;

		}
	}

	/**
	 * Same tab switch as onClick, for callers outside this activity: 0 home, 1 newest, 2 product,
	 * 3 zero, 4 center. For example, jumpFragment(2) marks pro_y and homeone, adds the product
	 * fragment if needed and shows it. Any other value commits nothing. It needs main and the
	 * fragment fields set by onCreate and init.
	 */
	public static void jumpFragment(int intent) {
		FragmentManager manager = main.getSupportFragmentManager();
		FragmentTransaction transction = manager.beginTransaction();
		if (intent == 0) {

			img1.setBackgroundResource(R.drawable.home_y);
			img2.setBackgroundResource(R.drawable.newest_w);
			img3.setBackgroundResource(R.drawable.pro_w);
			img4.setBackgroundResource(R.drawable.zero_w);
			img5.setBackgroundResource(R.drawable.center_w);

			text1.setTextColor(main.getResources().getColor(R.color.darkRed));
			text2.setTextColor(main.getResources().getColor(R.color.lightGray));
			text3.setTextColor(main.getResources().getColor(R.color.lightGray));
			text4.setTextColor(main.getResources().getColor(R.color.lightGray));
			text5.setTextColor(main.getResources().getColor(R.color.lightGray));
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentHomepage).commitAllowingStateLoss();

		} else if (intent == 1) {

			img1.setBackgroundResource(R.drawable.home_w);
			img2.setBackgroundResource(R.drawable.newest_y);
			img3.setBackgroundResource(R.drawable.pro_w);
			img4.setBackgroundResource(R.drawable.zero_w);
			img5.setBackgroundResource(R.drawable.center_w);

			text1.setTextColor(main.getResources().getColor(R.color.lightGray));
			text2.setTextColor(main.getResources().getColor(R.color.hometwo));
			text3.setTextColor(main.getResources().getColor(R.color.lightGray));
			text4.setTextColor(main.getResources().getColor(R.color.lightGray));
			text5.setTextColor(main.getResources().getColor(R.color.lightGray));

			if (!fragmentNewest.isAdded()) {
				transction.add(R.id.ll_main_container, fragmentNewest);
			}
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentNewest).commitAllowingStateLoss();

		} else if (intent == 2) {
			img1.setBackgroundResource(R.drawable.home_w);
			img2.setBackgroundResource(R.drawable.newest_w);
			img3.setBackgroundResource(R.drawable.pro_y);
			img4.setBackgroundResource(R.drawable.zero_w);
			img5.setBackgroundResource(R.drawable.center_w);

			text1.setTextColor(main.getResources().getColor(R.color.lightGray));
			text2.setTextColor(main.getResources().getColor(R.color.lightGray));
			text3.setTextColor(main.getResources().getColor(R.color.homeone));
			text4.setTextColor(main.getResources().getColor(R.color.lightGray));
			text5.setTextColor(main.getResources().getColor(R.color.lightGray));

			if (!fragmentProduct.isAdded()) {
				transction.add(R.id.ll_main_container, fragmentProduct);
			}
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentProduct).commitAllowingStateLoss();

		} else if (intent == 3) {

			img1.setBackgroundResource(R.drawable.home_w);
			img2.setBackgroundResource(R.drawable.newest_w);
			img3.setBackgroundResource(R.drawable.pro_w);
			img4.setBackgroundResource(R.drawable.zero_y);
			img5.setBackgroundResource(R.drawable.center_w);

			text1.setTextColor(main.getResources().getColor(R.color.lightGray));
			text2.setTextColor(main.getResources().getColor(R.color.lightGray));
			text3.setTextColor(main.getResources().getColor(R.color.lightGray));
			text4.setTextColor(main.getResources().getColor(R.color.homethree));
			text5.setTextColor(main.getResources().getColor(R.color.lightGray));

			if (!fragmentZero.isAdded()) {
				transction.add(R.id.ll_main_container, fragmentZero);
			}
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentZero).commitAllowingStateLoss();

		} else if (intent == 4) {

			img1.setBackgroundResource(R.drawable.home_w);
			img2.setBackgroundResource(R.drawable.newest_w);
			img3.setBackgroundResource(R.drawable.pro_w);
			img4.setBackgroundResource(R.drawable.zero_w);
			img5.setBackgroundResource(R.drawable.center_y);

			text1.setTextColor(main.getResources().getColor(R.color.lightGray));
			text2.setTextColor(main.getResources().getColor(R.color.lightGray));
			text3.setTextColor(main.getResources().getColor(R.color.lightGray));
			text4.setTextColor(main.getResources().getColor(R.color.lightGray));
			text5.setTextColor(main.getResources().getColor(R.color.homefour));

			if (!fragmentCenter.isAdded()) {
				transction.add(R.id.ll_main_container, fragmentCenter);
			}
			transction.hide(fragmentHomepage).hide(fragmentNewest).hide(fragmentProduct).hide(fragmentZero).hide(fragmentCenter).show(fragmentCenter).commitAllowingStateLoss();
		}
	}

	/**
	 * Initialises ShareSDK with main on each call, then fills in the share title, links, text and
	 * image and opens the share panel over main.
	 */
	public static void showShare() {
		ShareSDK.initSDK(main);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题

		oks.setTitle("全天夺宝分享");
		oks.setTitleUrl("http://share.example/app/appDetail.aspx?id=4720");
		String code = SharePreferenceUtil.getFromSP(MainActivity.main, "code");
		// text是分享文本
		oks.setText("欢迎使用全天夺宝app，好礼等您来拿。");
		oks.setUrl("http://share.example/app/appDetail.aspx?id=4720");

		oks.setImageUrl("http://203.0.113.10:8079/images/logo/logo.png");
		// site是分享此内容的网站
		oks.setSiteUrl("http://share.example/app/appDetail.aspx?id=4720");
		// 启动分享GUI
		oks.show(main);
	}

	/**
	 * Posts the stored memberId and the product id to the cart add endpoint. A reply with res 1
	 * sends 1003, so the handler refreshes the count and shows the toast; any other res sends
	 * 1002. A failed request is ignored.
	 */
	public static void joinCart(final String proId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("Account_id", SharePreferenceUtil.getFromSP(main, "memberId"));
		params.addBodyParameter("Product_id", proId);
		HttpUtils http = new HttpUtils();
		final String url = ConstantsPub.SERVERURL + "shoptrolley/action/add.ashx";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.e("httpResult===加入购物车", url + "\n" + result.result);
				try {
					JSONObject json = new JSONObject(result.result);
					// The reply must hold an integer "res"; a missing field or a body that is not
					// JSON throws and lands in the catch below, so no message is sent.
					int res = json.getInt("res");
					if (!"".equals(result.result)) {
						if (res == 1) {
							handler.sendEmptyMessage(1003);
						} else {
							handler.sendEmptyMessage(1002);
						}
					} else {
						handler.sendEmptyMessage(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts the stored memberId to the cart list endpoint. On res 1 it saves the reply's "Count"
	 * in the static count and sends 1001; other res values send 1002. Failures are ignored.
	 */
	public static void gainCartNums() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("Account_id", SharePreferenceUtil.getFromSP(main, "memberId"));
		HttpUtils http = new HttpUtils();
		final String url = ConstantsPub.SERVERURL + "shoptrolley/info/list.ashx";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.e("httpResult===购物车数量", url + "\n" + result.result);
				try {
					JSONObject json = new JSONObject(result.result);
					int res = json.getInt("res");
					if (!"".equals(result.result)) {
						if (res == 1) {
							count = json.getInt("Count");
							handler.sendEmptyMessage(1001);
						} else {
							handler.sendEmptyMessage(1002);
						}
					} else {
						handler.sendEmptyMessage(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the product types with no body parameters. On res 1 it turns the "Elements" string
	 * into a new typeInfoList and sends 1005 so the handler rebuilds the list adapter. Any other
	 * res sends nothing, so the previous list stays on screen.
	 */
	public void gainType() {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		final String url = ConstantsPub.SERVERURL + "product/info/typelist.ashx";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				Log.e("httpResult===商品分类", url + "\n" + result.result);
				try {
					JSONObject json = new JSONObject(result.result);
					int res = json.getInt("res");
					if (!"".equals(result.result)) {
						if (res == 1) {
							String elements = json.getString("Elements");
							// The cast needs "Elements" to parse as a JSON array; any other shape
							// throws here and is caught below, leaving typeInfoList unchanged.
							JsonArray elementsArray = (JsonArray) ConstantsPub.parser.parse(elements);
							// The TypeToken carries the generic type ArrayList<TypeInfo>, which
							// Gson cannot learn from a plain class literal.
							typeInfoList = ConstantsPub.gson.fromJson(elementsArray, new TypeToken<ArrayList<TypeInfo>>() {
							}.getType());
							handler.sendEmptyMessage(1005);
						}
					} else {
						handler.sendEmptyMessage(100);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * This runs on every onStart: it stops the client of the last start, then creates and starts a
	 * fresh one. onDestroy stops the one last assigned.
	 */
	private void initlocation() {

		// Stopping the client of the previous onStart first keeps only one client running after
		// repeated starts.
		if (mLocationClient != null)
			mLocationClient.stop();
		mLocationClient = new LocationClient(this); // 声明LocationClient类

		LocationClientOption option = new LocationClientOption();

		// bd09ll asks the location client for coordinates in its own latitude and longitude system
		// rather than plain GPS values.
		option.setCoorType("bd09ll");// 设置定位结果类型

		option.setIsNeedAddress(true);// 设置需要地址

		mLocationClient.setLocOption(option);

		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mLocationClient.start();
		// Asks for a fix right away instead of waiting for the client's next scheduled result.
		mLocationClient.requestLocation();

		// Only logs; a client that has not started is kept and nothing retries it.
		if (mLocationClient == null || !mLocationClient.isStarted())
			Log.d("LocSDK4", "locClient is null or not started");
	}

	/**
	 * Inner class so it can pass the activity as the context for shared preferences.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Each fix overwrites the stored "city" value, so the latest result wins even when
			// getCity returns null.
			String city = location.getCity();
			SharePreferenceUtil.saveToSP(MainActivity.this, "city", city);

		}

	}

	/**
	 * 连按两次返回键退出
	 */
	private static Boolean isExit = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is taken; repeat events from a held key, with a repeat count
		// above 0, get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
            exitByClick();   
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
	}

	/**
	 * The first press sets isExit, shows a toast and starts a Timer that clears the flag after
	 * 2000 ms. A second press while the flag is still set ends the app. For example, presses at 0
	 * s and 1.5 s exit, while presses at 0 s and 2.5 s show the toast twice.
	 */
	private void exitByClick() {  
        if (isExit == false)  
            {  
            isExit = true; // 准备退出  
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
            Timer tExit = new Timer();  
            tExit.schedule(new TimerTask()  
                {  
                @Override  
                public void run()  
                    {  
                    // Runs on the Timer's own thread, not the UI thread; it only resets the flag.
                    isExit = false;
                    }  
                }, 2000); // 2秒后复位退出标志  
            }   
        else   
            {  
            finish();  
            // Ends the whole process right after finish, so no other activity or pending callback
            // goes on running.
            System.exit(0);  
            }
	}

}
