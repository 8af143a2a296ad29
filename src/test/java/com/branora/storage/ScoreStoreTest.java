/*
 * Runs one scenario on the ScoreStore singleton after Launch.start(). It fills mode 1, checks
 * isHighScore, saves, and reads the table back as alternating rank-name and score strings. Finally
 * it alters a stored value to trigger the checksum reset.
 */
package com.branora.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branora.lines2k.Launch;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The score tables: ranking, the top-ten rule, one table a mode, and the checksum. */
@RunWith(RobolectricTestRunner.class)
public class ScoreStoreTest {

	@Test
	public void tableRanksHighestFirstAndKeepsEachModeUnderItsChecksum() {
		Launch.start();
		final ScoreStore scores = ScoreStore.getInstance();
		scores.loadScores(1);
		scores.addScore(5, "A");
		scores.addScore(30, "B");
		scores.addScore(10, "C");
		scores.addScore(10, null);
		// A score of 0 only ties the default rows, so it is not a high score; 1 beats them.
		assertFalse(scores.isHighScore(0));
		assertTrue(scores.isHighScore(1));
		scores.saveScores(1);
		final String[] table = scores.getScoreTableFor(1);
		// For equal scores, the later 10 (null name, shown as No Name) ranks above C's; the fifth
		// row is a default Player with 0.
		assertArrayEquals(new String[] { "1. B", "30", "2. No Name", "10", "3. C", "10", "4. A", "5", "5. Player", "0" },
				Arrays.copyOf(table, 10));
		assertEquals("0", scores.getScoreTableFor(2)[1]);
		Launch.host.get().getSharedPreferences("line2kstate", 0).edit().putInt("lsc18", 99).commit();
		assertEquals("altered data resets the table", "0", scores.getScoreTableFor(1)[1]);
	}
}
