// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: loads an image URL into an
// ImageView off the main thread, cached under the app's cache dir.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	private final File cacheDir;

	public BitmapUtils(Context context) {
		cacheDir = new File(context.getCacheDir(), "xbitmap");
	}

	public void display(final ImageView view, final String url) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
					if (!file.exists()) {
						cacheDir.mkdirs();
						FileOutputStream out = new FileOutputStream(file);
						out.write(HttpUtils.post(null, url, null));
						out.close();
					}
					// No memory cache: every call rereads and decodes the file, whereas xUtils
					// also keeps decoded bitmaps in memory.
					final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					main.post(new Runnable() {
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void clearCache() {
		File[] files = cacheDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}
}
