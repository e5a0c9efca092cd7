/*
 * Runs the app's home screen under Robolectric against a local Backend as a program: main runs the
 * single start method through JUnit and exits with 0 on success or 1 otherwise. start waits until
 * the home product grid and newest section have data, prints every visible non-empty text, renders
 * the window's decor view into target/screenshot.png and stops the backend.
 */
package com.prisatix.quantianduobao.cyx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: the backend stand-in on 127.0.0.1, then MainActivity under Robolectric, the
 * host here. Prints the texts on screen once the home data is in and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class AppLauncher {

	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// Without a port system property the value is 0, the same as AppTestBase passes for each
		// test.
		Backend backend = AppTestBase.start(Integer.getInteger("port", 0));
		MainActivity main = AppTestBase.startMain();
		final View home = main.findViewById(R.id.scrollView);
		AppTestBase.waitFor(() -> FragmentHomepageTest.grid(home).getAdapter().getCount() > 0
				&& home.findViewById(R.id.nallLin).isShown());
		// The real sleep lets background threads finish their answers; idle(2) then moves the main
		// looper two seconds of simulated time forward.
		Thread.sleep(1000);
		AppTestBase.idle(2);
		View decor = main.getWindow().getDecorView();
		print(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screenshot.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/screenshot.png");
		backend.stop();
	}

	/**
	 * Depth-first over the view tree, so texts print in layout order; Button and EditText count
	 * too, being TextView subclasses.
	 */
	static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
