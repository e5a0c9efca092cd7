/*
 * Runs the home screen: an auto-rotating ad banner, a winner announcement line, up to three newest
 * items with countdowns, and a paged product grid with pull-to-refresh. gainAllData and
 * gainProList post to server endpoints, parse the JSON with Gson into fields, then send a message
 * code to handler, which closes the progress dialog and updates views. GainVer fetches the server
 * version on a worker thread and posts 1005 so checkVersion can build its dialog on the UI thread.
 * pagenow, count, pInfoListOne and pInfoList are shared between the request callbacks and handler
 * to build the product grid page by page.
 */
package com.prisatix.quantianduobao.cyx;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.adapter.H_ProductActivity;
import com.prisatix.adapter.MyViewPager;
import com.prisatix.countdown.TimerTextView;
import com.prisatix.dialog.ActionSheetDialog;
import com.prisatix.eneity.AdImgInfo;
import com.prisatix.eneity.NewestInfo;
import com.prisatix.eneity.ProductInfo;
import com.prisatix.help.DataCleanManager;
import com.prisatix.help.MyGridView;
import com.prisatix.help.MyThreadFactory;
import com.prisatix.help.SharePreferenceUtil;
import com.prisatix.pub.ConstantsPub;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FragmentHomepage extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener 
{
	/**
	 * Root view kept across onCreateView calls, so inflation, listeners and the first requests
	 * happen once per fragment instance.
	 */
	private View mView;
	/**
	 * Created only in initViewPage, so it stays null until the first banner is built; onDestroy
	 * checks for that.
	 */
	private Handler mHandler=null;
	private LinearLayout mCustomSpace=null;
	private ViewPager viewpager=null;
	
	///轮播
	private boolean loopPlayState=false;//轮播状态
	/**
	 * Replaced by each header response, and cleared in onStart. loopPlay and ClickListener read it
	 * when they run, so they see the latest list even though the banner pages were built from the
	 * first one.
	 */
	private ArrayList<AdImgInfo> adImgList=new ArrayList<AdImgInfo>();
	private int  currentiem;//跳转焦点
	/**
	 * One banner page per image, paired by index with the dot at the same position in roundview.
	 */
	private ArrayList<View> views;
	private ArrayList<View> roundview;
	
	private RelativeLayout searchRel,messRel;
	
	private TextView rollTV;
	private LinearLayout ruleLin,typeLin,rechargeLin,cusserLin;
	private LinearLayout newestLin,allproLin,zeroLin,huodongLin;
	private MyGridView newestGrid,productGrid;
	
	//最新揭晓
	private LinearLayout nallLin,item1Lin,item2Lin,item3Lin;
	private ImageView nimg1,nimg2,nimg3;
	private TextView ntitle1TV,ntitle2TV,ntitle3TV;
	public static  TimerTextView ntime1TV,ntime2TV,ntime3TV;
	
	/**
	 * Nickname, date and product from the HornNickname, HornDate and HornProduct fields, joined
	 * into rollTV when message 1003 arrives.
	 */
	String horn1,horn2,horn3;
	
	private PullToRefreshScrollView scrollView;
	
	BitmapUtils bitmapUtils;
	
	Intent intent=null;
	H_ProductActivity h_ProductActivity;
	/**
	 * Replaced on every header response; newestAssign and the three item clicks read it by index 0
	 * to 2.
	 */
	ArrayList<NewestInfo> nInfoList=new ArrayList<NewestInfo>();
	
	/**
	 * Rows shown by the grid, whose adapter was given this list. The code changes it only with
	 * clear and addAll, then calls notifyDataSetChanged.
	 */
	ArrayList<ProductInfo> pInfoList=new ArrayList<ProductInfo>();
	/**
	 * Holds just the most recently fetched page until handler appends it to pInfoList.
	 */
	ArrayList<ProductInfo> pInfoListOne=new ArrayList<ProductInfo>();
	/**
	 * Sent as the Status body parameter of every product search.
	 */
	String typeId="1";
	ProgressDialog progressDialog;
	
	//分页用
	private int totalpage;
	/**
	 * Total product count from the last search response, used by the pull-up check.
	 */
	private int count;
	/**
	 * One-based page index; setting it to 1 makes gainProList empty both lists before requesting.
	 */
	private int pagenow=1;
	private int pagesize=6;
	
	/**
	 * 0 until the banner pager is built once; later header responses update adImgList but do not
	 * rebuild the pager.
	 */
	int imgtag=0;
	
	
	///检测版本
	float serverVersion;//服务器版本
	/**
	 * Holds the integer versionCode as a float so it compares directly with the server value
	 * parsed by Float.parseFloat.
	 */
	float localVersion;//本地版本
	String upLoadApkUrl;
	/**
	 * Number of newest items reported by the server; newestAssign shows that many slots, up to
	 * three.
	 */
	private int Count2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// A repeated onCreateView returns the cached view, so the network requests below are not
		// sent again.
		if (mView == null)
		{
			initView(inflater, container);
		}
		
		return mView;
	}
	private void initView(LayoutInflater inflater, ViewGroup container) 
	{
		mView = inflater.inflate(R.layout.fragment_home, container, false);
		
		bitmapUtils=new BitmapUtils(getActivity());

		// Views must be looked up before any response arrives, because handler writes to
		// scrollView, rollTV and the newest slots. The requests are asynchronous, so their results
		// always come after this setup.
		init();
		initGlobal();
		GainVer();
		gainProList();/// 开始默认请求数据
	}

	public void init() 
	{
		mCustomSpace = (LinearLayout) mView.findViewById(R.id.custom_space);
		viewpager = (ViewPager) mView.findViewById(R.id.viewpager);
		
		searchRel=(RelativeLayout) mView.findViewById(R.id.searchRel);
		messRel=(RelativeLayout) mView.findViewById(R.id.messRel);
		searchRel.setOnClickListener(this);
		messRel.setOnClickListener(this);
		
		rollTV=(TextView) mView.findViewById(R.id.rollTV);
		
		ruleLin=(LinearLayout) mView.findViewById(R.id.ruleLin);
		typeLin=(LinearLayout) mView.findViewById(R.id.typeLin);
		rechargeLin=(LinearLayout) mView.findViewById(R.id.rechargeLin);
		cusserLin=(LinearLayout) mView.findViewById(R.id.cusserLin);
		newestLin=(LinearLayout) mView.findViewById(R.id.newestLin);
		allproLin=(LinearLayout) mView.findViewById(R.id.allproLin);
		zeroLin=(LinearLayout) mView.findViewById(R.id.zeroLin);
		huodongLin=(LinearLayout) mView.findViewById(R.id.huodongLin);
		
		ruleLin.setOnClickListener(this);
		typeLin.setOnClickListener(this);
		rechargeLin.setOnClickListener(this);
		cusserLin.setOnClickListener(this);
		newestLin.setOnClickListener(this);
		allproLin.setOnClickListener(this);
		zeroLin.setOnClickListener(this);
		huodongLin.setOnClickListener(this);
		
		//最新揭晓
		nallLin=(LinearLayout) mView.findViewById(R.id.nallLin);
		item1Lin=(LinearLayout) mView.findViewById(R.id.item1Lin);
		item2Lin=(LinearLayout) mView.findViewById(R.id.item2Lin);
		item3Lin=(LinearLayout) mView.findViewById(R.id.item3Lin);
		
		item1Lin.setOnClickListener(this);
		item2Lin.setOnClickListener(this);
		item3Lin.setOnClickListener(this);
		nimg1=(ImageView) mView.findViewById(R.id.nimg1);
		nimg2=(ImageView) mView.findViewById(R.id.nimg2);
		nimg3=(ImageView) mView.findViewById(R.id.nimg3);
		ntitle1TV=(TextView) mView.findViewById(R.id.ntitle1TV);
		ntitle2TV=(TextView) mView.findViewById(R.id.ntitle2TV);
		ntitle3TV=(TextView) mView.findViewById(R.id.ntitle3TV);
		ntime1TV=(TimerTextView) mView.findViewById(R.id.ntime1TV);
		ntime2TV=(TimerTextView) mView.findViewById(R.id.ntime2TV);
		ntime3TV=(TimerTextView) mView.findViewById(R.id.ntime3TV);
		
		productGrid=(MyGridView) mView.findViewById(R.id.productGrid);
		productGrid.setOnItemClickListener(this);
		// Products shown in the grid come from pInfoList, filled page by page.
		h_ProductActivity=new H_ProductActivity(getActivity(), pInfoList);
		productGrid.setAdapter(h_ProductActivity);
		
		scrollView=(PullToRefreshScrollView) mView.findViewById(R.id.scrollView);
		 scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() 
		 {
	           @Override
	           public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) 
	           {//下拉刷新
	               String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
	                       DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	               refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	               // A pull-down reloads the header data and restarts the product list from page
	               // 1. pagenow is reset before gainProList so that method clears the old rows.
	               gainAllData();
					pagenow = 1;
					gainProList();
	           }
	           @Override
	           public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) 
	           {//上拉加载
					// When the server total is below one page, for example Count 4 with pagesize
					// 6, the spinner is stopped and nothing is sent. Otherwise the next page is
					// requested and appended when message 1001 arrives.
					if ((pagesize > count)) 
					{
						scrollView.onRefreshComplete();
						return;
					} 
					else 
					{
						pagenow++;
						gainProList();
					}
	           }
	    });
	}
	public void newestAssign(){
		// Count2 of 0 hides the whole section. Values 1 to 3 show that many slots, filling image,
		// title and countdown from nInfoList positions 0 onward, so the list needs at least Count2
		// entries. A value above 3 makes the section visible but changes no slot.
		if(Count2==0){
			nallLin.setVisibility(View.GONE);
		}else{
			nallLin.setVisibility(View.VISIBLE);
			if(Count2==1){
				item1Lin.setVisibility(View.VISIBLE);
				item2Lin.setVisibility(View.GONE);
				item3Lin.setVisibility(View.GONE);
				bitmapUtils.display(nimg1, nInfoList.get(0).getIconImageUrl());
				ntitle1TV.setText(nInfoList.get(0).getProductName());
				comTime(nInfoList.get(0), 0);
			}else if(Count2==2){
				item1Lin.setVisibility(View.VISIBLE);
				item2Lin.setVisibility(View.VISIBLE);
				item3Lin.setVisibility(View.GONE);
				bitmapUtils.display(nimg1, nInfoList.get(0).getIconImageUrl());
				bitmapUtils.display(nimg2, nInfoList.get(1).getIconImageUrl());
				ntitle1TV.setText(nInfoList.get(0).getProductName());
				ntitle2TV.setText(nInfoList.get(1).getProductName());
				comTime(nInfoList.get(0), 0);
				comTime(nInfoList.get(1), 1);
			}else if(Count2==3){
				item1Lin.setVisibility(View.VISIBLE);
				item2Lin.setVisibility(View.VISIBLE);
				item3Lin.setVisibility(View.VISIBLE);
				bitmapUtils.display(nimg1, nInfoList.get(0).getIconImageUrl());
				bitmapUtils.display(nimg2, nInfoList.get(1).getIconImageUrl());
				bitmapUtils.display(nimg3, nInfoList.get(2).getIconImageUrl());
				ntitle1TV.setText(nInfoList.get(0).getProductName());
				ntitle2TV.setText(nInfoList.get(1).getProductName());
				ntitle3TV.setText(nInfoList.get(2).getProductName());
				comTime(nInfoList.get(0), 0);
				comTime(nInfoList.get(1), 1);
				comTime(nInfoList.get(2), 2);
			}
		}
	}
	/**
	 * Parses the item's gainDate with the pattern below in the device's default time zone, then
	 * takes the milliseconds left until that moment. A positive gap becomes minutes, seconds and
	 * hundredths for a running timer. Otherwise the slot shows the winner's name on a different
	 * background. A date that fails to parse is printed and leaves the slot unchanged.
	 */
	public void comTime(NewestInfo newestinfo,int tvId){
		try 
			{
				DateFormat df=new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				String newTime = df.format(new Date());
				df.parse(newTime);
				
				Date d2 = df.parse(newestinfo.getGainDate());
				
				long diff=d2.getTime()-System.currentTimeMillis();//这样得到的差值是毫秒级别 
				if(diff>0){
					// Worked example for a diff of 125430 ms: minutes is 2, seconds is (125430 -
					// 120000) / 1000 = 5, and hundredths is (5430 - 5000) / 10 = 43, giving times
					// {0, 0, 2, 5, 43}.
					long minutes=(diff)/(60*1000);
					long msecond=(diff-minutes*60*1000)/1000;
					long millisecond=(diff-minutes*60*1000-msecond*1000)/10;
					
					long times[]={0,0,minutes,msecond,millisecond};
					
					// tvId 0 to 2 selects the slot, and the matching slot number 1 to 3 is passed
					// to setTimes. beginRun is called only when isRun reports false.
					if(tvId==0){
						ntime1TV.setTimes(times,newestinfo.getGainName(),1);
						ntime1TV.setBackgroundResource(R.drawable.time_back_w);
						if(!ntime1TV.isRun())
							ntime1TV.beginRun();
					}else if(tvId==1){
						ntime2TV.setTimes(times,newestinfo.getGainName(),2);
						ntime2TV.setBackgroundResource(R.drawable.time_back_w);
						if(!ntime2TV.isRun())
							ntime2TV.beginRun();
					}else if(tvId==2){
						ntime3TV.setTimes(times,newestinfo.getGainName(),3);
						ntime3TV.setBackgroundResource(R.drawable.time_back_w);
						if(!ntime3TV.isRun())
							ntime3TV.beginRun();
					}
					
				}else{
					if(tvId==0){
						ntime1TV.setText("中奖  - "+newestinfo.getGainName());
						ntime1TV.setBackgroundResource(R.drawable.time_back_y);
					}else if(tvId==1){
						ntime2TV.setText("中奖  - "+newestinfo.getGainName());
						ntime2TV.setBackgroundResource(R.drawable.time_back_y);
					}else if(tvId==2){
						ntime3TV.setText("中奖  - "+newestinfo.getGainName());
						ntime3TV.setBackgroundResource(R.drawable.time_back_y);
					}
				}
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) 
	{
		// arg2 indexes pInfoList. Grid clicks send whereId "1" with a product id, while the newest
		// slots send whereId "0" with a term id under the same p_pt_id key.
		Intent intent=new Intent(getActivity(), ProductInfoActivity.class);
		intent.putExtra("whereId", "1");
		intent.putExtra("p_pt_id", pInfoList.get(arg2).getProduct_id());
		startActivity(intent);
	}
	
	
	@Override
	public void onStart() 
	{
		super.onStart();
		// Runs on every start, so returning to this screen reloads the banner data, announcement
		// and newest items.
		adImgList.clear();
		gainAllData();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// loopPlay reposts itself every time it runs, so the pending callback must be removed here
		// to stop the cycle.
		if (mHandler != null)
			mHandler.removeCallbacks(loopPlay);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		// The help, activity and rules tiles all open the same web activity and differ only in the
		// toid and title extras.
		case R.id.cusserLin://客服
			intent=new Intent(getActivity(), Center_Set_WebActivity.class);
			intent.putExtra("toid", "9822dcec-a3c6-4b09-a167-c2fc94f7de22");
			intent.putExtra("title", "常规问题");
			startActivity(intent);
			break;
		case R.id.searchRel:
			MainActivity.dl.open();
			break;
		case R.id.messRel://通知
			intent=new Intent(getActivity(),Center_FuncEightActivity.class);
			startActivity(intent);
			break;
		case R.id.typeLin://晒单
			intent=new Intent(getActivity(), F_TheSunActivity.class);
			startActivity(intent);
			break;
		case R.id.rechargeLin://充值
			// Recharge needs a memberId stored in shared preferences; a missing or empty one sends
			// the user to the login screen.
			String memberId=SharePreferenceUtil.getFromSP(getActivity(), "memberId");
			if(memberId==null||"".equals(memberId))
			{
				intent=new Intent(getActivity(), Center_LoginActivity.class);
				startActivity(intent);
			}
			else
			{
				intent=new Intent(getActivity(),Center_CartActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.huodongLin://活动
			intent=new Intent(getActivity(), Center_Set_WebActivity.class);
			intent.putExtra("toid", "c31e0a4e-2777-4a01-8005-4bf5b3d3fe43");
			intent.putExtra("title", "活动");
			startActivity(intent);
			break;
		case R.id.ruleLin://规则
			intent=new Intent(getActivity(), Center_Set_WebActivity.class);
			intent.putExtra("toid", "9822dcec-a3c6-4b09-a167-c2fc94f7de21");
			intent.putExtra("title", "夺宝规则");
			startActivity(intent);
			break;
		case R.id.newestLin://最新揭晓
			MainActivity.jumpFragment(1);
			break;
		case R.id.item1Lin://最新开至
			intent=new Intent(getActivity(), ProductInfoActivity.class);
			intent.putExtra("whereId", "0");
			// Each newest slot opens the entry at its own index; a slot is visible only when
			// Count2 covers it.
			intent.putExtra("p_pt_id", nInfoList.get(0).getP_Term_id());
			startActivity(intent);
			break;
		case R.id.item2Lin://最新开至
			intent=new Intent(getActivity(), ProductInfoActivity.class);
			intent.putExtra("whereId", "0");
			intent.putExtra("p_pt_id", nInfoList.get(1).getP_Term_id());
			startActivity(intent);
			break;
		case R.id.item3Lin://最新开至
			intent=new Intent(getActivity(), ProductInfoActivity.class);
			intent.putExtra("whereId", "0");
			intent.putExtra("p_pt_id", nInfoList.get(2).getP_Term_id());
			startActivity(intent);
			break;
		case R.id.zeroLin://0元购
			intent=new Intent(getActivity(), F_ZeroActivity.class);
			startActivity(intent);
			break;
		case R.id.allproLin://所有商品
			MainActivity.jumpFragment(2);
			break;
		default:
			break;
		}
	}
	public void gainAllData() 
	{
		// Cancelable dialog that handler closes on whatever message arrives next.
		progressDialog=ProgressDialog.show(getActivity(), null, "加载中...");
		progressDialog.setCancelable(true);
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		String url = ConstantsPub.SERVERURL+ "product/info/index.ashx";
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() 
		{
			@Override
			public void onSuccess(ResponseInfo<String> arg0) 
			{
				Log.e("httpResult===所有数据", arg0.result+"");
				try 
				{
				    // Parsing happens before the empty-string check, so an empty or malformed body
				    // throws into the catch block and sends message 100. That message only closes
				    // the dialog.
				    JSONObject json = new JSONObject(arg0.result);
					int res = json.getInt("res");
					
					if (!"".equals(arg0.result)) 
					{
						if (res == 1) 
						{
							String elements = json.getString("Elements1");
							JsonArray elementsArray =  (JsonArray) ConstantsPub.parser.parse(elements);
							adImgList = ConstantsPub.gson.fromJson(elementsArray,new TypeToken<List<AdImgInfo>>(){}.getType());
							// Pager pages are created only for the first successful response.
							if(imgtag==0){
								initViewPage(adImgList);
								imgtag=1;
							}
							horn1=json.getString("HornNickname");
							horn2=json.getString("HornDate");
							horn3=json.getString("HornProduct");
							Count2=json.getInt("Count2");
							String elements1 = json.getString("Elements2");
							JsonArray elementsArray1 =  (JsonArray) ConstantsPub.parser.parse(elements1);
							nInfoList = ConstantsPub.gson.fromJson(elementsArray1,new TypeToken<List<NewestInfo>>(){}.getType());
							// View updates go through handler, so they happen in handleMessage
							// rather than inside this callback.
							handler.sendEmptyMessage(1003);
						}
						else
						{
							userMsg = json.getString("msg");
							// 弹UI 数据没拿到
							handler.sendEmptyMessage(1002);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(100);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) 
			{
				userMsg = arg1;
				handler.sendEmptyMessage(1002);
			}
		});
	}
	/**
	 * Page 1 clears both lists before sending, so a refresh replaces the rows rather than
	 * appending to them. The Page and Rows parameters come from pagenow and pagesize.
	 */
	public void gainProList() 
	{
		if (pagenow == 1) 
		{
			pInfoListOne.clear();
			pInfoList.clear();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("Status", typeId);
		params.addBodyParameter("Page", pagenow+"");
		params.addBodyParameter("Rows",pagesize + "");
		HttpUtils http = new HttpUtils();
		final String url = ConstantsPub.SERVERURL+ "product/action/search.ashx";
		http.send(HttpRequest.HttpMethod.POST, url, params,new RequestCallBack<String>() 
		{
			@Override
			public void onSuccess(ResponseInfo<String> arg0) 
			{
				Log.e("httpResult===人气...", url+"\n"+arg0.result+"");
				try 
				{
				    JSONObject json = new JSONObject(arg0.result);
					int res = json.getInt("res");
					
					if (!"".equals(arg0.result)) 
					{
						if (res == 1) 
						{
							count=json.getInt("Count");
							// A Count of 0 empties pInfoListOne, so the following 1001 appends
							// nothing and only stops the refresh spinner.
							if(count>0){
								String elements = json.getString("Elements");
								JsonArray elementsArray =  (JsonArray) ConstantsPub.parser.parse(elements);
								pInfoListOne = ConstantsPub.gson.fromJson(elementsArray,new TypeToken<ArrayList<ProductInfo>>(){}.getType());
							}else{
								pInfoListOne.clear();
							}
							handler.sendEmptyMessage(1001);
						}
						else
						{
							userMsg = json.getString("msg");
							// 弹UI 数据没拿到
							handler.sendEmptyMessage(1002);
						}
					}
					else
						handler.sendEmptyMessage(100);
				} 
				catch (Exception e) 
				{
					// A parse exception sends no message, so handler does not run for this
					// response.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) 
			{
				userMsg = arg1;
				handler.sendEmptyMessage(1002);
			}
		});
	}
	
	/**
	 * Set by the failure paths of both requests; the 1002 toast shows whichever value was written
	 * last.
	 */
	String userMsg;
	/**
	 * Created with the fragment on the main thread, so handleMessage runs on the UI thread even
	 * when the worker thread in GainVer posts to it. Every message code closes the progress dialog
	 * first. Codes without a case, such as 100, do nothing more.
	 */
	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			if(progressDialog!=null){
				progressDialog.cancel();
			}
			switch (msg.what) 
			{
			case 1001://联网成功，产品list
				// Adds the fetched page after the rows already shown, then tells the adapter.
				pInfoList.addAll(pInfoListOne);
				scrollView.onRefreshComplete();
				h_ProductActivity.notifyDataSetChanged();
				break;
			case 1002://数据没有拿到
				scrollView.onRefreshComplete();
				Toast.makeText(getActivity(), userMsg, Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				rollTV.setText("恭喜 " + horn1 + " 于 " + horn2 + " 获得 " + horn3);
				newestAssign();
				break;
			case 1005://版本检测
				checkVersion();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Advances the banner one page every 3000 ms and wraps at the end. With three images it shows
	 * 0, 1, 2, then 0 again. It uses adImgList's current size and reposts itself every time it
	 * runs.
	 */
	Runnable loopPlay = new Runnable() 
	{
		public void run() 
		{
			int position = viewpager.getCurrentItem();
			if (position == adImgList.size() - 1)
			{
				position = 0;
				viewpager.setCurrentItem(position);
			} 
			else
			{
				viewpager.setCurrentItem(++position);
			}
			mHandler.postDelayed(loopPlay, 3000);
		}
	};
	
	/**
	 * Builds one center-cropped ImageView page and one 10 by 10 dot per image URL, with only the
	 * first dot focused. The rotation is started inside the loop and only once, guarded by
	 * loopPlayState, so an empty list creates no pages and never starts rotation.
	 */
	private void initViewPage(ArrayList<AdImgInfo> list) 
	{
		mHandler = new Handler();
		views = new ArrayList<View>();
		roundview=new ArrayList<View>();
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		ArrayList<String> vpageimg=new ArrayList<String>();
		for(int i=0;i<list.size();i++){
			AdImgInfo adImgInfo=list.get(i);
			String imageurl=adImgInfo.getRawImageUrl();
			vpageimg.add(imageurl);
		}
		for (int i = 0; i < vpageimg.size(); i++) 
		{
			// 添加viewpager
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(mParams);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each page keeps its own index so a tap looks up the matching ad entry.
			iv.setOnClickListener(new ClickListener(i));
			// 显示图片
			BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(iv, vpageimg.get(i));
			views.add(iv);
			
			// 添加点
			View iv_round = new View(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					10, 10);//这里我采用的是代码。也可以采用xml.不过我用代码设置点的大小方便点。 
			layoutParams.setMargins(5, 0, 5, 0);
			iv_round.setLayoutParams(layoutParams);
			// 判断第几张图片，图片显示第几个点
			if (i == 0)
				iv_round.setBackgroundResource(R.drawable.dot_focused);
			else
				iv_round.setBackgroundResource(R.drawable.dot_normal);

			mCustomSpace.addView(iv_round);
			roundview.add(iv_round);

			if (adImgList != null && loopPlayState == false)
			{
				viewpager.setCurrentItem(0);// 设置viewpage初始值
				mHandler.postDelayed(loopPlay, 3000);
				loopPlayState = true;
			}

		}

		MyViewPager myviewpager = new MyViewPager(views, getActivity(),
				vpageimg);
		viewpager.setAdapter(myviewpager);
		// Keeps the dot row in step with the page the user or loopPlay moves to.
		viewpager.setOnPageChangeListener(new MyPageChangeListener());
		viewpager.setCurrentItem(0);

	}
	
	/**
	 * Ad entries with type_id "1" open the product screen with their toid. Any other type,
	 * including null, opens the web screen with that toid.
	 */
	private final class ClickListener implements View.OnClickListener 
	{
		private int mPosition;
		public ClickListener(int position) 
		{
			mPosition = position;
		}
		@Override
		public void onClick(View v) 
		{
			String typeId=adImgList.get(mPosition).getType_id();
			if("1".equals(typeId))
			{
				intent=new Intent(getActivity(), ProductInfoActivity.class);
				intent.putExtra("p_pt_id", adImgList.get(mPosition).getToid());
				startActivity(intent);
			}else{
				intent=new Intent(getActivity(), Center_Set_WebActivity.class);
				intent.putExtra("toid", adImgList.get(mPosition).getToid());
				intent.putExtra("title", "广告");
				startActivity(intent);
			}
		}
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// Focuses the dot whose index equals the selected page and resets every other dot.
			currentiem = arg0;
			for (int i = 0; i < roundview.size(); i++) {
				if (currentiem == i) {
					roundview.get(i).setBackgroundResource(
							R.drawable.dot_focused);
				} else {
					roundview.get(i).setBackgroundResource(
							R.drawable.dot_normal);
				}
			}

		}

	}
	///检测版本
	public void initGlobal(){
		try 
		{
		   // If the lookup throws, localVersion stays 0.
		   localVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
		} catch (Exception ex)
		{
			ex.printStackTrace();
		} 
		
	}
	/**
	 * Uses a blocking HttpClient, so it runs on a pool thread. Only a 200 status with res 1 stores
	 * the server version and download URL and posts 1005. A non-numeric ver_and throws, is
	 * printed, and shows no dialog.
	 */
	public void GainVer() 
	{
		MyThreadFactory.getInstance().execute(new Runnable() 
		{
			@Override
			public void run() 
			{
				String url = ConstantsPub.VERSIONURL;
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost(url);
				
					try 
					{
						HttpResponse response = httpClient.execute(request);
						HttpEntity entity = response.getEntity();
						if (response.getStatusLine().getStatusCode() == 200)
						{
							String httpResult = EntityUtils.toString(entity);// 获得连接结果
							JSONObject jsonObject=new JSONObject(httpResult);
							int res=jsonObject.getInt("res");
							if(res==1){
								String version=jsonObject.getString("ver_and");
								serverVersion=Float.parseFloat(version);
								upLoadApkUrl=jsonObject.getString("durl_and");
								handler.sendEmptyMessage(1005);
							}
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					} 
			}
		});
	}
	public void checkVersion() 
	{
		// A newer server version offers the update, which starts UpdateService with the download
		// URL and the app-name string id. Otherwise, any earlier downloaded package at
		// downloadDir/<app name>.apk under external storage is deleted.
		if(localVersion<serverVersion){
			// 有新版本，提示用户是否更新
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("一元伙拼升级").setMessage("发现新版本,建议立即更新使用.")
			.setPositiveButton("更新", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Intent updateIntent = new Intent(getActivity(), UpdateService.class);
					updateIntent.putExtra("titleId", R.string.app_name);
					updateIntent.putExtra("apkUrl", upLoadApkUrl);
					getActivity().startService(updateIntent);// 启动服务
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			alert.create().show();// 显示升级对话框
		}else{
			File updateFile = new File(new File(Environment.getExternalStorageDirectory(), ConstantsPub.downloadDir),getResources().getString(R.string.app_name) + ".apk");
			if (updateFile.exists()) {
				updateFile.delete();
			}
		}
	}
	
	/**
	 * Shows an action sheet whose first row does nothing when tapped. The confirm row clears
	 * application data, passing the yyhp directory on external storage, and then clears the
	 * BitmapUtils cache.
	 */
	public void popWin(){
		new ActionSheetDialog(getActivity())
		.builder()
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("将清除所有缓存",  ActionSheetDialog.SheetItemColor.LightBlack,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
					}
				})
		.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Red,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						String file=Environment.getExternalStorageDirectory()+"/yyhp";
						DataCleanManager.cleanApplicationData(getActivity(), file);
						BitmapUtils  bitmapUtils=new BitmapUtils(getActivity());
						bitmapUtils.clearCache();
					}
				}).show();
	}
}
