// Stand-in for ShareSDK, which no registry serves: the platforms are Android's own share targets.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
