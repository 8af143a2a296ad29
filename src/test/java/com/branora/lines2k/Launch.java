/*
 * Launches MainActivity under Robolectric and drives it like a player. start clears static
 * singletons, builds the activity and idles the looper. touch sends down and up events to the game
 * view and then lets a second of frames run. save and startWith write a board through ScoreStore
 * and relaunch so the game restores it, and get and set reach private fields by reflection.
 */
package com.branora.lines2k;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.branora.game.GameConfig;
import com.branora.game.LinesScreen;
import com.branora.storage.ScoreStore;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launches MainActivity as the host does and taps it: buttons, dialogs and the game view.
 */
public final class Launch {

	/**
	 * Controller of the latest launch; start replaces it, and relaunch pauses it first.
	 */
	public static ActivityController<MainActivity> host;

	/** A fresh launch: the static state that a new process would not have is cleared first. */
	public static MainActivity start() {
		set(ScoreStore.class, null, "instance", null);
		// The adapter singleton is cleared like ScoreStore's, so the tables are rebuilt for the
		// new activity.
		HighScoreAdapter.instance = null;
		// setup runs create, start and resume; the 100 ms of frames lets posted work and the first
		// frames run.
		host = Robolectric.buildActivity(MainActivity.class).setup();
		frames(100);
		return host.get();
	}

	/** The app is paused (so it saves), then launched again. */
	public static MainActivity relaunch() {
		host.pause();
		return start();
	}

	/** Runs the main looper's clock on, frames included. */
	public static void frames(final long millis) {
		// Advances the main looper's clock, running every task and frame callback due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static void click(final MainActivity activity, final int id) {
		activity.findViewById(id).performClick();
		frames(100);
	}

	/** Answers the latest dialog with one of its buttons (DialogInterface.BUTTON_*). */
	public static void answer(final int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		frames(100);
	}

	/** Plays a mode (1 classic, 2 timed) through its menu button. */
	public static LinesScreen play(final MainActivity activity, final int mode) {
		click(activity, mode == 1 ? R.id.button_play_normal_mode : R.id.button_play_time_mode);
		return screen(activity);
	}

	public static LinesScreen screen(final MainActivity activity) {
		return (LinesScreen) activity.controller;
	}

	public static int visibleScreen(final MainActivity activity) {
		for (int id : MainActivity.screenIds) {
			if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
				return id;
			}
		}
		return 0;
	}

	/** Touches the game view at (x, y) in view pixels, y down, and lets the move play out. */
	public static void touch(final MainActivity activity, final float x, final float y) {
		// The game view is the first child of the content root's first child, so the layout order
		// must keep it there.
		final View view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		final long now = SystemClock.uptimeMillis();
		// Down and up at the same spot and time make a tap. The following 1000 ms let the
		// selection, movement and spawn animations finish.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		frames(1000);
	}

	/** Touches the cell at column col, row row (row 0 at the top). */
	public static void touchCell(final MainActivity activity, final int col, final int row) {
		final float height = Gdx.graphics.getHeight();
		// The board is centred horizontally. bottom is its lower edge in y-up game units: the
		// bottom margin plus half the space left over after the margins, the score bar and the
		// board.
		final float left = (Gdx.graphics.getWidth() - GameConfig.boardWidth) / 2f;
		final float bottom = GameConfig.bottomMargin + (height - GameConfig.topMargin - GameConfig.scoreHeight - GameConfig.bottomMargin - GameConfig.boardHeight) / 2f;
		// Cell centre: row 0 lies gridHeight - 0.5 cells above the board's lower edge, which is
		// 8.5 cells on a 9-row grid. Subtracting from the height turns y-up units into the view's
		// y-down pixels.
		touch(activity, left + (col + 0.5f) * GameConfig.cellWidth, height - bottom - (GameConfig.gridHeight - row - 0.5f) * GameConfig.cellHeight);
	}

	/** Touches a ball, then the cell to move it to. */
	public static void move(final MainActivity activity, final int fromCol, final int fromRow, final int toCol, final int toRow) {
		touchCell(activity, fromCol, fromRow);
		touchCell(activity, toCol, toRow);
	}

	/** Touches a button under the board at its drawn corner and size: GameConfig.newButtonPos, undoButtonPos or soundButtonPos. */
	public static void touchButton(final MainActivity activity, final Vector2 corner, final float size) {
		// corner is the button's lower-left point in y-up units. Half the size reaches its centre,
		// and height minus y flips the result to view pixels.
		touch(activity, corner.x + size / 2f, Gdx.graphics.getHeight() - corner.y - size / 2f);
	}

	/**
	 * Saves a board for a mode through the game's own storage. Rows from the top: '.' empty, '1' to
	 * '7' a ball, 'a' to 'g' a preview of that colour.
	 */
	public static void save(final int mode, final float score, final float time, final String... rows) {
		// Cell i is row i / 9 and column i % 9, so the store's index runs row by row from the top.
		// Letters map from 11, so 'c' becomes 13.
		for (int i = 0; i < 81; i++) {
			final char c = rows[i / 9].charAt(i % 9);
			ScoreStore.getInstance().setGridCell(i, c == '.' ? 0 : c <= '9' ? c - '0' : c - 'a' + 11);
		}
		ScoreStore.getInstance().setProgress(score, time);
		ScoreStore.getInstance().saveGame(mode);
	}

	/** Saves a board, relaunches and plays that mode, which restores it. */
	public static LinesScreen startWith(final int mode, final float score, final float time, final String... rows) {
		// start runs first so that save writes into the store of a fresh launch.
		start();
		save(mode, score, time, rows);
		return play(relaunch(), mode);
	}

	/** A private field of the object (or static, with a null object) read by name. */
	@SuppressWarnings("unchecked")
	public static <T> T get(final Class<?> type, final Object object, final String name) {
		try {
			final Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(object);
		} catch (ReflectiveOperationException e) {
			// A wrong field name fails the test as an AssertionError instead of a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	public static void set(final Class<?> type, final Object object, final String name, final Object value) {
		try {
			final Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The board of a screen, board[col][row]. */
	public static int[][] board(final LinesScreen screen) {
		return get(LinesScreen.class, screen, "board");
	}

	/** How many cells hold a value from low to high: balls 1 to 7, previews 11 to 17. */
	public static int count(final LinesScreen screen, final int low, final int high) {
		int n = 0;
		for (int[] column : board(screen)) {
			for (int value : column) {
				// Both bounds are inclusive.
				n += value >= low && value <= high ? 1 : 0;
			}
		}
		return n;
	}

	public static float score(final LinesScreen screen) {
		return get(LinesScreen.class, screen, "score");
	}
}
