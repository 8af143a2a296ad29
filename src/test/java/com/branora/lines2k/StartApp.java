/*
 * Starts MainActivity and prints the text of the visible screen's view tree. It then draws the
 * window's decor view into a bitmap, with any showing dialog centred on top, and writes the result
 * as a PNG. Dialogs have their own window, so root.draw() leaves them out and they are drawn
 * separately.
 */
package com.branora.lines2k;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches MainActivity under Robolectric, prints the visible screen and saves
 * target/start.png. Left out of the default test run; run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		final MainActivity activity = Launch.start();
		final View root = activity.getWindow().getDecorView();
		System.out.println("Visible screen: " + activity.getResources().getResourceEntryName(Launch.visibleScreen(activity)));
		print(activity.findViewById(Launch.visibleScreen(activity)));
		// createBitmap throws IllegalArgumentException if the decor view has not been laid out to
		// a non-zero size.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		final Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			final View box = dialog.getWindow().getDecorView();
			System.out.println("Dialog:");
			print(box);
			// Centres the dialog: for example, a 1080×1920 root and an 800×600 box translate by
			// (140, 660).
			canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
			box.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
			// Quality 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start.png");
	}

	private static void print(final View view) {
		// An invisible or gone view is skipped along with all its children; visible groups are
		// walked depth-first in child order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
