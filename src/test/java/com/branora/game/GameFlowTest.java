/*
 * Drives whole games through Launch: the buttons under the board, dialogs, the end of a game,
 * pausing, relaunching and both clocks. Boards are seeded with Launch.startWith(mode, score, time,
 * rows), where mode 1 is classic and mode 2 is timed. Results are read from the board, the score
 * store, the high-score adapter and the cached HUD text.
 */
package com.branora.game;

import static com.branora.lines2k.Launch.board;
import static com.branora.lines2k.Launch.count;
import static com.branora.lines2k.Launch.touchButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import com.branora.lines2k.HighScoreAdapter;
import com.branora.lines2k.Launch;
import com.branora.lines2k.MainActivity;
import com.branora.lines2k.R;
import com.branora.storage.ScoreStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Sound, new game, game over, back key, save and restore, clock. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	/** A full board with no line once the ball at (0,0) moves onto the preview at (1,0). */
	static String[] fullBoard() {
		// Cell (c, r) gets colour 1 + (c + 2r) mod 7. A right neighbour differs by 1, a lower one
		// by 2, and the diagonals by 3 or 1, so no two touching cells match and no line can form.
		final String[] rows = new String[9];
		for (int r = 0; r < 9; r++) {
			final StringBuilder row = new StringBuilder();
			for (int c = 0; c < 9; c++) {
				row.append((char) ('1' + (c + 2 * r) % 7));
			}
			rows[r] = row.toString();
		}
		// After the move, 2 sits at (1,0), where the pattern already had a 2. Preview a (colour 1)
		// can only land on the freed (0,0), where the pattern had 1, so the board ends full and
		// without a line.
		rows[0] = "2a" + rows[0].substring(2);
		return rows;
	}

	@Test
	public void soundButtonTogglesAndIsStoredOnPause() {
		final MainActivity activity = Launch.start();
		Launch.play(activity, 1);
		assertTrue(ScoreStore.getInstance().isSoundEnabled());
		touchButton(activity, GameConfig.soundButtonPos, GameConfig.buttonSize);
		assertFalse(ScoreStore.getInstance().isSoundEnabled());
		// relaunch pauses first, which is when the setting is written, and clears ScoreStore's
		// instance so the value is read back from storage.
		Launch.relaunch();
		assertFalse(ScoreStore.getInstance().isSoundEnabled());
	}

	@Test
	public void newGameButtonAsksWhileAGameRuns() {
		final LinesScreen screen = Launch.startWith(1, 0, 0, BoardTest.ONE_BALL);
		final MainActivity activity = Launch.host.get();
		final int[][] before = BoardTest.copy(board(screen));
		touchButton(activity, GameConfig.newButtonPos, GameConfig.buttonSize);
		assertEquals("New game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Launch.answer(DialogInterface.BUTTON_NEGATIVE);
		assertArrayEquals(before, board(screen));
		touchButton(activity, GameConfig.newButtonPos, GameConfig.buttonSize);
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		// A fresh game holds four balls and three previews.
		assertEquals(4, count(screen, 1, 7));
		assertEquals(3, count(screen, 11, 17));
	}

	@Test
	public void fullBoardWithATopTenScoreAsksANameAndShowsTheTable() {
		Launch.startWith(1, 50, 0, fullBoard());
		final MainActivity activity = Launch.host.get();
		Launch.move(activity, 0, 0, 1, 0);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Top ten!", shadowOf(dialog).getTitle());
		final EditText name = (EditText) shadowOf(dialog).getView();
		// 25 characters are typed; the table entry keeps the first 20.
		name.setText("abcdefghijklmnopqrstuvwxy");
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(R.id.screen_high_score, Launch.visibleScreen(activity));
		// Adapter items alternate name and score, so items[0] is the ranked name and items[1] its
		// score.
		assertEquals("1. abcdefghijklmnopqrst", HighScoreAdapter.getInstance(activity).items[0]);
		assertEquals("50", HighScoreAdapter.getInstance(activity).items[1]);
	}

	@Test
	public void fullBoardWithALowScoreShowsTheTableAndNewStartsAtOnce() {
		final LinesScreen screen = Launch.startWith(1, 0, 0, fullBoard());
		final MainActivity activity = Launch.host.get();
		Launch.move(activity, 0, 0, 1, 0);
		assertEquals(R.id.screen_high_score, Launch.visibleScreen(activity));
		// Once a low-score game has ended, the new-game button starts at once, without the New
		// game? question.
		Launch.click(activity, R.id.button_score_exit);
		Launch.play(activity, 1);
		touchButton(activity, GameConfig.newButtonPos, GameConfig.buttonSize);
		assertEquals(4, count(screen, 1, 7));
		assertEquals(3, count(screen, 11, 17));
	}

	@Test
	public void timedGameEndsWhenTheClockRunsOut() {
		final LinesScreen screen = Launch.startWith(2, 30, 3, BoardTest.ONE_BALL);
		final MainActivity activity = Launch.host.get();
		Launch.frames(5000);
		assertEquals("the clock waits for the first move", "00:03", screen.cachedTimeText);
		Launch.move(activity, 0, 0, 4, 0);
		Launch.frames(3000);
		assertEquals("00:00", screen.cachedTimeText);
		// The name dialog is confirmed with no text, so the default name is stored.
		Launch.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1. No Name", HighScoreAdapter.getInstance(activity).items[0]);
		assertEquals("30", HighScoreAdapter.getInstance(activity).items[1]);
	}

	@Test
	public void timedGameEndsOnceWhenTheClockRunsOutDuringTheSpawn() {
		// 0.1 s runs out inside the move's 1000 ms of frames, while the previews spawn. The loop
		// counts every Top ten! dialog shown, to prove only one was raised.
		Launch.startWith(2, 30, 0.1f, BoardTest.ONE_BALL);
		Launch.move(Launch.host.get(), 0, 0, 4, 0);
		int asked = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			asked += dialog instanceof AlertDialog && "Top ten!".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())) ? 1 : 0;
		}
		assertEquals(1, asked);
	}

	@Test
	public void classicClockCountsUpFromTheFirstMove() {
		// 3725 s is 1 h 2 min 5 s, shown as 01:02:05.
		final LinesScreen screen = Launch.startWith(1, 0, 3725, BoardTest.ONE_BALL);
		final MainActivity activity = Launch.host.get();
		Launch.frames(2000);
		assertEquals("01:02:05", screen.cachedTimeText);
		Launch.move(activity, 0, 0, 4, 0);
		Launch.frames(2000);
		// Two values are accepted because part of the move's own frame time may also be counted.
		assertTrue(screen.cachedTimeText, screen.cachedTimeText.matches("01:02:0[78]"));
	}

	@Test
	public void backKeyPausesAndPlayResumesTheSameGame() {
		final LinesScreen screen = Launch.startWith(1, 0, 0, BoardTest.ONE_BALL);
		final MainActivity activity = Launch.host.get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Launch.frames(100);
		assertEquals(R.id.screen_main, Launch.visibleScreen(activity));
		Launch.move(activity, 0, 0, 4, 0);
		assertEquals("paused: touches do nothing", 1, board(screen)[0][0]);
		assertEquals(screen, Launch.play(activity, 1));
		// Zero means none of the menu screens is visible, so the game view is showing.
		assertEquals(0, Launch.visibleScreen(activity));
		Launch.move(activity, 0, 0, 4, 0);
		assertEquals(1, board(screen)[4][0]);
	}

	@Test
	public void pausedGameComesBackAtTheNextLaunchUnlessAltered() {
		final LinesScreen screen = Launch.startWith(1, 12, 0, BoardTest.ONE_BALL);
		final MainActivity activity = Launch.host.get();
		Launch.move(activity, 0, 0, 4, 0);
		final int[][] moved = BoardTest.copy(board(screen));
		// relaunch pauses, which saves the moved board; the new launch restores it along with its
		// score.
		LinesScreen next = Launch.screen(Launch.relaunch());
		assertArrayEquals(moved, board(next));
		assertEquals(12, Launch.score(next), 0);
		// After one stored value is changed outside the game, the next launch does not restore the
		// saved board and starts at score 0.
		Launch.host.get().getSharedPreferences("line2kgame1", 0).edit().putInt("40", 5).commit();
		next = Launch.screen(Launch.relaunch());
		assertFalse(Arrays.deepEquals(moved, board(next)));
		assertEquals(0, Launch.score(next), 0);
	}
}
