/*
 * Holds process-wide mutable state in public statics: server base URLs, shared Gson and JsonParser
 * instances, screen metrics, version numbers, an Activity list and flags. Any class can read or
 * overwrite them, and the fields carry no synchronization.
 */
package com.prisatix.pub;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class ConstantsPub {
	
	 
	
	public static String SERVERURLBACK = "http://203.0.113.10:8079/";
	/**
	 * Same host and port as SERVERURLBACK, plus the json/ path.
	 */
	public static String SERVERURL = "http://203.0.113.10:8079/json/";	
	/**
	 * The version check of FragmentHomepage.GainVer.
	 */
	public static String VERSIONURL = "http://203.0.113.10:8888/json/version.aspx?appid=YOUR_APP_ID";

	/**
	 * One Gson and one JsonParser are shared instead of being built per use.
	 */
	public static Gson gson = new Gson();
	public static JsonParser parser = new JsonParser();
	public static int mHeight ;
	public static int mWidth;
	  public static float scale;
	  public static int serverVersion;
	  public static int localVersion;
	  public static String upLoadApkUrl = "";
	  public static String downloadDir="jutaoapp/download/";
		public static String url;
		public static ArrayList<Activity> activity=new ArrayList<Activity>();
		public static boolean upfileFlag = false;
		public static boolean fragment = false;
		public static String PHOTO_PATH="";
		public static String HEADIMG="";
		
	    public static float density = 0;
	    public static int scaleHeight = 0;
	    public static int mScreenHeight = 0;
	    public static int mScreenWidth = 0;
}
