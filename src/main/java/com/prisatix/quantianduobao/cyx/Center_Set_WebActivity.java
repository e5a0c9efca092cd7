package com.prisatix.quantianduobao.cyx;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.prisatix.pub.ConstantsPub;

/**
 * A backend web page (rules, customer service, activities, ads) for the extra toid, titled by the extra title.
 */
public class Center_Set_WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(ConstantsPub.SERVERURLBACK + "web/page.aspx?toid=" + getIntent().getStringExtra("toid"));
	}
}
