/*
 * Checks the main menu and the screens it leads to on a launched activity: the layout with its
 * banner, the two play buttons and their wait screen, and the per-mode high-score table. It also
 * covers the info dialog and screen, the store and share intents, exit, and the localized title
 * image. Screens are identified with Launch.visibleScreen.
 */
package com.branora.lines2k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branora.game.LinesScreen;
import com.branora.storage.ScoreStore;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static final String E = ".........";

	@Test
	public void launchShowsMainMenuOverGameWithBanner() {
		final MainActivity activity = Launch.start();
		assertNotNull(activity.controller);
		assertEquals(R.id.screen_main, Launch.visibleScreen(activity));
		final RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.screen_main).getParent().getParent();
		// The root layout holds three children, with the banner last, so the banner is drawn over
		// the others.
		assertEquals(3, layout.getChildCount());
		assertEquals(activity.adHelper.getBannerView(), layout.getChildAt(2));
	}

	@Test
	public void playShowsAdThenRunsGameInItsMode() {
		final MainActivity activity = Launch.start();
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		// A timed game with one ball and one preview is saved, so mode 2 restores it; mode 1 deals
		// a fresh board of four balls and three previews.
		Launch.save(2, 30, 500, "3........", E, E, E, E, E, E, E, "........b");
		for (int mode = 1; mode <= 2; mode++) {
			activity.findViewById(mode == 1 ? R.id.button_play_normal_mode : R.id.button_play_time_mode).performClick();
			// Each play button first shows the wait screen, and 100 ms of frames then replaces it
			// with the game.
			assertEquals(R.id.screen_wait, Launch.visibleScreen(activity));
			Launch.frames(100);
			assertEquals(0, Launch.visibleScreen(activity));
			assertEquals(mode, activity.controller.getScoreMode());
			// The game must be running, not left paused by the menu.
			assertFalse(Launch.<Boolean>get(LinesScreen.class, activity.controller, "paused"));
			final LinesScreen screen = Launch.screen(activity);
			assertEquals(mode == 1 ? 4 : 1, Launch.count(screen, 1, 7));
			assertEquals(mode == 1 ? 3 : 1, Launch.count(screen, 11, 17));
		}
	}

	@Test
	public void highScoreTableOfCurrentModeSwitchesAndGoesBack() {
		final MainActivity activity = Launch.start();
		// Seeds the timed table with one entry and saves it before the table is opened.
		ScoreStore.getInstance().loadScores(2);
		ScoreStore.getInstance().addScore(50, "Ann");
		ScoreStore.getInstance().saveScores(2);
		Launch.play(activity, 2);
		// Back from the timed game returns to the menu, so the table opens on the timed mode.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Launch.frames(100);
		Launch.click(activity, R.id.button_highscore);
		assertEquals(R.id.screen_high_score, Launch.visibleScreen(activity));
		assertEquals(R.drawable.high_score, shadowOf(((ImageView) activity.findViewById(R.id.highScore)).getDrawable()).getCreatedFromResId());
		assertTable(activity, R.string.play_time, "1. Ann", "50");
		// The mode button toggles between the timed and classic tables; the classic table here
		// shows a Player row scoring 0.
		Launch.click(activity, R.id.button_score_mode);
		assertTable(activity, R.string.play_normal, "1. Player", "0");
		Launch.click(activity, R.id.button_score_mode);
		assertTable(activity, R.string.play_time, "1. Ann", "50");
		Launch.click(activity, R.id.button_score_exit);
		assertEquals(R.id.screen_main, Launch.visibleScreen(activity));
	}

	private static void assertTable(final MainActivity activity, final int label, final String first, final String score) {
		final GridView table = activity.findViewById(R.id.scoreTable);
		assertTrue(table.getAdapter() instanceof HighScoreAdapter);
		// Ten rows of name and score make 20 adapter items.
		assertEquals(20, table.getAdapter().getCount());
		assertEquals(first, table.getAdapter().getItem(0));
		assertEquals(score, table.getAdapter().getItem(1));
		assertEquals(activity.getString(label), ((TextView) activity.findViewById(R.id.scoreType)).getText().toString());
	}

	@Test
	public void infoDialogClosesAndInfoScreenReturnsToMain() {
		final MainActivity activity = Launch.start();
		Launch.click(activity, R.id.button_info);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.game_info), shadowOf(dialog).getMessage().toString());
		// The info dialog's neutral button closes it.
		Launch.answer(DialogInterface.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
		// The info screen is shown directly, and a tap anywhere on it goes back.
		activity.showScreen(R.id.screen_info);
		Launch.click(activity, R.id.screen_info);
		assertEquals(R.id.screen_main, Launch.visibleScreen(activity));
	}

	@Test
	public void storeAndShareLinks() {
		final MainActivity activity = Launch.start();
		Launch.click(activity, R.id.button_rate);
		// The rate link opens the store listing of this package.
		assertEquals("market://details?id=com.branora.lines2k", shadowOf(activity).getNextStartedActivity().getDataString());
		Launch.click(activity, R.id.button_moregame);
		// More games opens a store search by publisher.
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
		Launch.click(activity, R.id.button_share);
		// Share goes through a chooser that wraps a text intent carrying the web listing and the
		// share subject.
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://play.google.com/store/apps/details?id=com.branora.lines2k", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(activity.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void exitDisposesGameAndFinishes() {
		final MainActivity activity = Launch.start();
		// Kept before exit so its disposed flag can still be read afterwards.
		final Object screen = activity.controller;
		Launch.click(activity, R.id.button_exit);
		assertTrue(Launch.<Boolean>get(LinesScreen.class, screen, "disposed"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void vietnameseLocaleGetsItsTitleImage() {
		final Locale old = Locale.getDefault();
		// The default locale is changed before launch and restored in finally, so later tests keep
		// their own locale.
		Locale.setDefault(new Locale("vi", "VN"));
		try {
			final ImageView title = Launch.start().findViewById(R.id.highScore);
			assertEquals(R.drawable.high_score_vi, shadowOf(title.getDrawable()).getCreatedFromResId());
		} finally {
			Locale.setDefault(old);
		}
	}
}
