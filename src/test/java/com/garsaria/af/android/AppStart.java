/*
 * A Robolectric run that checks nothing. It prepares the device through TestSupport, starts
 * MainActivity, and lets the main looper run for a set time. It then lays the window out at
 * 480×800, prints its view tree and saves a drawing of it. It fails only if something throws.
 */
package com.garsaria.af.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsaria.af.android.ui.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would, under Robolectric (a device as TestSupport.device sets
 * it up), then MainActivity. Prints the screen's views and writes a PNG of it
 * (target/screen.png). Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestSupport.device();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs for start.wait milliseconds, or 8000 when that system property is unset. It idles
		// the looper every 50 ms so results posted from background threads are on screen before
		// the capture.
		long end = System.currentTimeMillis() + Long.getLong("start.wait", 8000);
		while (System.currentTimeMillis() < end) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		// EXACTLY specs force the decor view to 480×800 whatever the window reports, so the dump
		// and the picture always have that size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		print(root, "");
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream creates no directories, so target must already exist, as it does after
		// a Maven build.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	private static void print(View view, String indent) {
		// Only positive ids are looked up; views without an id (-1) print as a dash.
		String id = view.getId() > 0 ? idName(view) : "-";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + id + " " + view.getClass().getSimpleName() + text
				+ (view.isShown() ? " shown" : " hidden"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Each nesting level adds two spaces, so the indent shows the tree depth.
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static String idName(View view) {
		try {
			// Ids made at run time have no resource entry and throw here; they print as the bare
			// number instead.
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return String.valueOf(view.getId());
		}
	}
}
