/*
 * Plays the board through real touches on a launched activity and checks its state by reflection.
 * Each test saves a board as text rows with Launch.startWith and relaunches so the game restores
 * it, then moves balls with Launch.move. Values are read as board[col][row]: balls are 1 to 7 and
 * previews 11 to 17.
 */
package com.branora.game;

import static com.branora.lines2k.Launch.board;
import static com.branora.lines2k.Launch.count;
import static com.branora.lines2k.Launch.score;
import static com.branora.lines2k.Launch.touchCell;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.branora.lines2k.Launch;
import com.branora.lines2k.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Select and move, previews, lines and score, undo. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	static final String E = ".........";
	/**
	 * One ball of colour 1 in the top-left cell, with previews a, b and c in the first three cells
	 * of the bottom row.
	 */
	static final String[] ONE_BALL = { "1........", E, E, E, E, E, E, E, "abc......" };

	@Test
	public void touchingABallSelectsItAndAnEmptyCellMovesItThere() {
		final LinesScreen screen = Launch.startWith(1, 0, 0, ONE_BALL);
		final MainActivity activity = Launch.host.get();
		touchCell(activity, 0, 0);
		assertNotNull(screen.selectedSprite);
		final float y = screen.selectedSprite.getY();
		Launch.frames(200);
		assertTrue("the selected ball bounces", y != screen.selectedSprite.getY());
		touchCell(activity, 4, 2);
		assertEquals(1, board(screen)[4][2]);
		assertNoBall(screen, 0, 0);
	}

	@Test
	public void moveTakesTheShortestFreePathOrStaysSelected() {
		final LinesScreen screen = Launch.startWith(1, 0, 0, "12.34....", "2...5....", "....4....", "....5....", "....4....",
				"....5....", "....4....", E, "......abc");
		final MainActivity activity = Launch.host.get();
		// There is no free path, because the balls at (1,0) and (0,1) box in (0,0); the ball stays
		// put and stays selected.
		Launch.move(activity, 0, 0, 5, 5);
		assertEquals(1, board(screen)[0][0]);
		assertSelected(screen, 0, 0);
		Launch.move(activity, 3, 0, 5, 0);
		// Round the wall: 7 down, 2 right, 7 up.
		assertEquals(17, screen.pathSize);
		assertEquals(3, board(screen)[5][0]);
	}

	@Test
	public void previewsBecomeBallsAndANewThreeAppear() {
		final LinesScreen screen = Launch.startWith(1, 0, 0, ONE_BALL);
		final MainActivity activity = Launch.host.get();
		Launch.move(activity, 0, 0, 0, 8);
		// The ball landed on preview a, which went to a free cell and became a ball there.
		assertEquals(1, board(screen)[0][8]);
		assertEquals(2, board(screen)[1][8]);
		assertEquals(3, board(screen)[2][8]);
		// Four balls (the moved one plus the three spawned from previews), then three new
		// previews.
		assertEquals(4, count(screen, 1, 7));
		assertEquals(3, count(screen, 11, 17));
	}

	@Test
	public void linesInAllFourDirectionsAndOfSixClearAndScore() {
		final LinesScreen screen = Launch.startWith(1, 0, 0, "1111.....", "........2", ".3....452", "..3..4.52", "...34..52",
				"...43....", ".......5.", ".......5.", "1.2.3.4.5");
		final MainActivity activity = Launch.host.get();
		// Each move completes one line, in this order: six 5s in column 7, a diagonal of 4s, five
		// 2s in column 8, a diagonal of 3s, and five 1s in row 0.
		final int[][] moves = { { 8, 8, 7, 5 }, { 6, 8, 2, 6 }, { 2, 8, 8, 5 }, { 4, 8, 5, 6 }, { 0, 8, 4, 0 } };
		// Running totals: the six-ball line scores 16, and each later five-ball line adds 5.
		final int[] scores = { 16, 21, 26, 31, 36 };
		for (int i = 0; i < moves.length; i++) {
			Launch.move(activity, moves[i][0], moves[i][1], moves[i][2], moves[i][3]);
			assertEquals(scores[i], score(screen), 0);
		}
		assertEquals(0, count(screen, 1, 17));
		// The score text is zero-padded to seven digits.
		assertEquals("0000036", screen.cachedScoreText);
	}

	@Test
	public void spawnedBallsCanMakeTwoLinesAtOnce() {
		final LinesScreen screen = Launch.startWith(1, 0, 0, "1111a....", "........2", "........2", "........2", "........2",
				"........b", E, E, "3......c.");
		final MainActivity activity = Launch.host.get();
		// The move itself forms no line, so previews a and b spawn at (4,0) and (8,5). Each
		// completes a five: the row of 1s and the column of 2s.
		Launch.move(activity, 0, 8, 1, 8);
		assertNoBall(screen, 0, 0, 4, 0, 8, 1, 8, 5);
		assertEquals(146, score(screen), 0);
		// Only the moved 3 and the ball spawned from c remain.
		assertEquals(2, count(screen, 1, 7));
	}

	@Test
	public void twoSpawnedBallsInOneLineScoreItOnce() {
		// Both previews at (3,0) and (4,0) complete the same row of 1s, and the line is scored
		// once, at 5.
		final LinesScreen screen = Launch.startWith(1, 0, 0, "111aa....", E, E, E, E, E, E, E, "2.......c");
		Launch.move(Launch.host.get(), 0, 8, 1, 8);
		assertNoBall(screen, 3, 0, 4, 0);
		assertEquals(5, score(screen), 0);
	}

	@Test
	public void undoRestoresTheMoveOnceAndSelectsTheBallAgain() {
		// Starts at score 7 so the undo can be seen putting it back.
		final LinesScreen screen = Launch.startWith(1, 7, 0, ONE_BALL);
		final MainActivity activity = Launch.host.get();
		final int[][] before = copy(board(screen));
		Launch.move(activity, 0, 0, 5, 5);
		assertTrue((float) Launch.get(LinesScreen.class, screen, "undoAngle") > 0);
		Launch.touchButton(activity, GameConfig.undoButtonPos, GameConfig.undoSize);
		assertArrayEquals(before, board(screen));
		assertEquals(7, score(screen), 0);
		assertSelected(screen, 0, 0);
		assertEquals("no second undo for the move", 0f, Launch.get(LinesScreen.class, screen, "undoAngle"), 0);
		assertFalse(Launch.get(LinesScreen.class, screen, "canUndo"));
	}

	static void assertSelected(final LinesScreen screen, final int col, final int row) {
		final Vector2 selected = Launch.get(LinesScreen.class, screen, "selected");
		assertEquals(col, selected.x, 0);
		assertEquals(row, selected.y, 0);
	}

	/** The cells (col, row pairs) hold no ball; a new preview may land on one. */
	static void assertNoBall(final LinesScreen screen, final int... cells) {
		for (int i = 0; i < cells.length; i += 2) {
			final int value = board(screen)[cells[i]][cells[i + 1]];
			// Zero is empty and values above 10 are previews, so a spawn onto a cleared cell still
			// passes.
			assertTrue(value == 0 || value > 10);
		}
	}

	static int[][] copy(final int[][] board) {
		// Clones each column so the snapshot does not change when the game later writes to board.
		final int[][] copy = new int[board.length][];
		for (int i = 0; i < board.length; i++) {
			copy[i] = board[i].clone();
		}
		return copy;
	}
}
