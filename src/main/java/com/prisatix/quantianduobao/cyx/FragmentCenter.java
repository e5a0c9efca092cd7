/*
 * Wires three entries of fragment_center to one click handler that switches on the view id. The
 * login entry picks its target by the stored memberId: an empty value opens Center_LoginActivity,
 * and a set one opens Center_CartActivity. The other two entries open the message screen and
 * MainActivity.showShare.
 */
package com.prisatix.quantianduobao.cyx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisatix.help.SharePreferenceUtil;

/**
 * The personal center: login, or the cart once logged in; messages; share.
 */
public class FragmentCenter extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_center, container, false);
		view.findViewById(R.id.loginTV).setOnClickListener(this);
		view.findViewById(R.id.messTV).setOnClickListener(this);
		view.findViewById(R.id.shareTV).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginTV:
			String memberId = SharePreferenceUtil.getFromSP(getActivity(), "memberId");
			// getFromSP returns "" for a missing key, so the empty check is the case that matters;
			// the null check only adds a guard.
			if (memberId == null || "".equals(memberId)) {
				startActivity(new Intent(getActivity(), Center_LoginActivity.class));
			} else {
				startActivity(new Intent(getActivity(), Center_CartActivity.class));
			}
			break;
		case R.id.messTV:
			startActivity(new Intent(getActivity(), Center_FuncEightActivity.class));
			break;
		case R.id.shareTV:
			MainActivity.showShare();
			break;
		}
	}
}
