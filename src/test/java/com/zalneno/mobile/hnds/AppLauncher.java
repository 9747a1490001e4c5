/*
 * Launches the app's launcher activity under Robolectric with native graphics against the local
 * TaxServer. It lays the window out at 480 by 800, prints every visible non-empty text and saves
 * the drawn screen as target/screen.png. The activity class comes from the package manager's
 * launch intent, so the test follows whatever the manifest declares.
 */
package com.zalneno.mobile.hnds;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.mobile.hnds.server.TaxServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a person would: the stand-in server when none is listening, then the manifest's launcher activity
 * under Robolectric. Prints the texts the screen shows and writes target/screen.png.
 * Run: mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		TaxServer.start();
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
		// and the next line would then fail.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		TestSupport.settle();
		View root = activity.getWindow().getDecorView();
		// Measuring and laying out by hand at exactly 480 by 800, the same size as the bitmap,
		// lets drawing fill it without scaling or cropping.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist for the stream to open.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
	}

	/**
	 * Depth-first walk that stops at any view that is not VISIBLE, so texts inside hidden or gone
	 * parents are not printed either.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
