/*
 * Checks the consent question and how it drives ad loading on a launched activity. Answers are
 * given with Launch.answer, and the stored status is read from ConsentInformation. The settings
 * checkbox shows the answer, and requests and load state are read from the banner and from
 * AdManager's interstitial field.
 */
package com.branora.lines2k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.branora.ads.AdManager;
import com.branora.game.GameConfig;
import com.branora.game.LinesScreen;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentAdsTest {

	private static InterstitialAd interstitial(final MainActivity activity) {
		// Reads AdManager's private interstitial by reflection, because it has no getter.
		return Launch.get(AdManager.class, activity.adHelper, "interstitial");
	}

	private static void assertBox(final MainActivity activity, final String text) {
		// When shown, the consent checkbox is checked and carries the text of the chosen button.
		final CheckBox box = activity.findViewById(R.id.checkbox_euconsent_setting);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertTrue(box.isChecked());
		assertEquals(text, box.getText().toString());
	}

	private static ConsentStatus stored(final MainActivity activity) {
		return ConsentInformation.getInstance(activity).getConsentStatus();
	}

	/** Unchecks the consent box and checks that the question is not cancelable. */
	private static void uncheck(final MainActivity activity) {
		activity.findViewById(R.id.checkbox_euconsent_setting).performClick();
		Launch.frames(100);
		// Unchecking raises the question again, and that dialog cannot be cancelled.
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
	}

	@Test
	public void relevantAdsAskedOnceThenLoaded() {
		MainActivity activity = Launch.start();
		// A fresh launch with no stored answer asks at once, and the box stays hidden until the
		// question is answered.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, activity.findViewById(R.id.checkbox_euconsent_setting).getVisibility());
		// No request exists yet, so neither ad has loaded before consent.
		assertNull(activity.adHelper.getBannerView().request);
		assertNull(interstitial(activity).request);
		// Playing still works while the question is open.
		Launch.play(activity, 1);
		assertEquals(0, Launch.visibleScreen(activity));
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		assertBox(activity, "See relevant ads");
		assertEquals(ConsentStatus.PERSONALIZED, stored(activity));
		// A personalized answer adds no npa extra.
		assertNull(activity.adHelper.getBannerView().request.extras.getString("npa"));
		assertTrue(interstitial(activity).isLoaded());
		final Dialog asked = ShadowDialog.getLatestDialog();
		activity = Launch.relaunch();
		// The relaunch reuses the stored answer, so no new dialog is shown.
		assertEquals(asked, ShadowDialog.getLatestDialog());
		assertBox(activity, "See relevant ads");
		assertTrue(interstitial(activity).isLoaded());
	}

	@Test
	public void lessRelevantAdsAreNonPersonalized() {
		final MainActivity activity = Launch.start();
		Launch.answer(DialogInterface.BUTTON_NEGATIVE);
		assertBox(activity, "See ads that are less relevant");
		final AdRequest request = activity.adHelper.getBannerView().request;
		assertEquals("1", request.extras.getString("npa"));
		// The banner and the interstitial load the same request object.
		assertEquals(request, interstitial(activity).request);
	}

	@Test
	public void revokeClearsAnswerAndExits() {
		final MainActivity activity = Launch.start();
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		uncheck(activity);
		// Unchecking and then answering no clears the stored answer and closes the app.
		Launch.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(ConsentStatus.UNKNOWN, stored(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void changeConsentClearsAndAsksAgain() {
		final MainActivity activity = Launch.start();
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		uncheck(activity);
		// Unchecking and then answering yes clears the answer, hides the box and asks the question
		// again.
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(ConsentStatus.UNKNOWN, stored(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.checkbox_euconsent_setting).getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Launch.answer(DialogInterface.BUTTON_NEGATIVE);
		assertBox(activity, "See ads that are less relevant");
		assertEquals("1", activity.adHelper.getBannerView().request.extras.getString("npa"));
	}

	@Test
	public void newGameYesShowsAdThenNewBoard() {
		final MainActivity activity = Launch.start();
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		final LinesScreen screen = Launch.play(activity, 1);
		final String board = Arrays.deepToString(Launch.board(screen));
		Launch.touchButton(activity, GameConfig.newButtonPos, GameConfig.buttonSize);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs one queued main-thread task, after which the wait screen is visible. The frames
		// that follow end the wait and deal the new board.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(R.id.screen_wait, Launch.visibleScreen(activity));
		Launch.frames(100);
		assertEquals(0, Launch.visibleScreen(activity));
		assertNotEquals(board, Arrays.deepToString(Launch.board(screen)));
	}

	@Test
	public void bannerPausesAndResumesWithActivity() {
		final MainActivity activity = Launch.start();
		final AdView banner = activity.adHelper.getBannerView();
		Launch.host.pause();
		// The banner follows the activity's pause and resume.
		assertTrue(banner.paused);
		Launch.host.resume();
		assertFalse(banner.paused);
	}
}
