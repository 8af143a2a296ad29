/*
 * Tests the rate prompt from outside the app. Each test seeds the apprater launch count and
 * first-launch time, then starts MainActivity through Launch. It finds the prompt as the latest
 * showing dialog, clicks its buttons by position, and checks the launch count and the
 * dontshowrateagain flag that the app wrote back. Robolectric gives each test a fresh application,
 * so preferences start empty and consented() runs first.
 */
package com.branora.lines2k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
	/**
	 * This is 86,400,000 ms. The 1000L makes the product long, so days * DAY in launch() is
	 * computed in long arithmetic.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences rater = app.getSharedPreferences("apprater", 0);

	@Before
	public void consented() {
		app.getSharedPreferences("consent", 0).edit().putString("status", "PERSONALIZED").commit();
	}

	/** Launches after count earlier launches, the first one days ago. */
	private MainActivity launch(final long count, final long days) {
		// Example: launch(6, 3) stores launch_count 6 and a first launch 3 × 86,400,000 ms before
		// now, and the start that follows is counted as the seventh.
		rater.edit().putLong("launch_count", count).putLong("date_firstlaunch", System.currentTimeMillis() - days * DAY).commit();
		return Launch.start();
	}

	/** The showing rate prompt, or null. */
	private static Dialog prompt() {
		final Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the most recent dialog is looked at: if it is an AlertDialog or has been dismissed,
		// the result is null.
		return dialog != null && dialog.isShowing() && !(dialog instanceof AlertDialog) ? dialog : null;
	}

	/** Taps button 1 (rate now), 2 (later) or 3 (no thanks) of the prompt. */
	private static void tap(final int button) {
		((ViewGroup) ((ViewGroup) prompt().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
		// prompt() must be non-null, or the click throws NullPointerException. The buttons are
		// children 1 to 3 of the first child of the content view.
		Launch.frames(100);
	}

	@Test
	public void promptFromSeventhLaunchOnceThreeDaysPassed() {
		// The sixth launch at four days and the seventh at two days show nothing; the seventh at
		// three days meets both limits.
		launch(5, 4);
		assertNull(prompt());
		launch(6, 2);
		assertNull(prompt());
		launch(6, 3);
		assertTrue(prompt() != null);
		assertEquals(7, rater.getLong("launch_count", 0));
	}

	@Test
	public void laterClosesAndAsksAgain() {
		launch(6, 3);
		tap(2);
		assertNull(prompt());
		Launch.relaunch();
		assertTrue(prompt() != null);
		assertEquals(8, rater.getLong("launch_count", 0));
	}

	@Test
	public void noThanksIsRemembered() {
		launch(6, 3);
		tap(3);
		assertNull(prompt());
		Launch.relaunch();
		assertNull(prompt());
		// The count is still 7: after No thanks the relaunch is not counted, whereas after Later
		// it raised the count to 8.
		assertEquals(7, rater.getLong("launch_count", 0));
	}

	@Test
	public void rateNowOpensStoreRememberedOnlyWhenConnected() {
		final MainActivity activity = launch(6, 3);
		final ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, rate now still starts the market: intent but leaves
		// dontshowrateagain false. The prompt therefore returns on relaunch, which the second
		// tap(1) needs.
		shadowOf(manager).setActiveNetworkInfo(null);
		tap(1);
		assertNull(prompt());
		assertEquals("market://details?id=com.branora.lines2k", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(rater.getBoolean("dontshowrateagain", false));
		Launch.relaunch();
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		tap(1);
		assertTrue(rater.getBoolean("dontshowrateagain", false));
	}

	@Test
	public void rateNowWithNoStoreAppOpensTheStoreWebPage() {
		final MainActivity activity = launch(6, 3);
		// With activity checks on, only intents that resolve can start. Only the http store page
		// is registered, so the market: intent fails and the app falls back to the web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.branora.lines2k"));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		tap(1);
		assertNull(prompt());
		assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(rater.getBoolean("dontshowrateagain", false));
	}
}
