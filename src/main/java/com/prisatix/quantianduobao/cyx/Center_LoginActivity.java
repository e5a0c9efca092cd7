/*
 * Login screen. The button posts the trimmed account and the untrimmed password to login.ashx. A
 * res of 1 stores Member_id under memberId, the key that FragmentCenter and Center_CartActivity
 * read, and closes the screen; any other res toasts msg. Malformed replies are logged, and network
 * failures leave the screen open.
 */
package com.prisatix.quantianduobao.cyx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prisatix.help.SharePreferenceUtil;
import com.prisatix.pub.ConstantsPub;

import org.json.JSONObject;

/**
 * Sends account and password to login.ashx; on res 1 keeps memberId and closes, otherwise shows msg.
 */
public class Center_LoginActivity extends Activity implements View.OnClickListener {
	private EditText accountET, passwordET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountET = (EditText) findViewById(R.id.accountET);
		passwordET = (EditText) findViewById(R.id.passwordET);
		findViewById(R.id.loginBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tap sends a new request, so repeated taps send repeated requests.
		RequestParams params = new RequestParams();
		params.addBodyParameter("Account", accountET.getText().toString().trim());
		// The password is not trimmed, so leading or trailing spaces are sent as typed.
		params.addBodyParameter("Password", passwordET.getText().toString());
		String url = ConstantsPub.SERVERURL + "member/action/login.ashx";
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject json = new JSONObject(arg0.result);
					if (json.getInt("res") == 1) {
						// memberId is stored before finish, so the center screen already finds it
						// when it regains focus.
						SharePreferenceUtil.saveToSP(Center_LoginActivity.this, "memberId", json.getString("Member_id"));
						finish();
					} else {
						Toast.makeText(Center_LoginActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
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
