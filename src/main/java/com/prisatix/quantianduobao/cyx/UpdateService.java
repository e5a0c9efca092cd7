/*
 * Runs on the IntentService worker thread: it downloads the apkUrl extra into a file named after
 * the titleId string resource (app_name when absent) inside ConstantsPub.downloadDir on external
 * storage, then starts the package installer on that file. Any IOException, from the folder, the
 * connection or the write, is only printed, and then no installer starts.
 */
package com.prisatix.quantianduobao.cyx;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.prisatix.pub.ConstantsPub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads apkUrl to app_name.apk under ConstantsPub.downloadDir on external storage, hands it to the
 * installer and stops.
 */
public class UpdateService extends IntentService {

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File dir = new File(Environment.getExternalStorageDirectory(), ConstantsPub.downloadDir);
		File apk = new File(dir, getString(intent.getIntExtra("titleId", R.string.app_name)) + ".apk");
		try {
			dir.mkdirs();
			InputStream in = new URL(intent.getStringExtra("apkUrl")).openStream();
			OutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			// A service has no task of its own, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
