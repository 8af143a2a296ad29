/*
 * One shared store for a ten-entry high-score table per mode, a saved board per mode and the sound
 * setting, all kept in libGDX preferences. The high scores use parallel arrays: scores and names
 * indexed by slot, and rankOrder listing the slots from best to worst. rankScores rebuilds
 * rankOrder and the display table after every load or change. Saved tables and boards carry a hash
 * of their contents, and a load whose hash does not match clears that data instead of using it.
 * getInstance must run after Gdx.app exists, because the constructor opens preferences.
 */
package com.branora.storage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.branora.game.GameConfig;

public final class ScoreStore {

	private int[] scores;
	private int[] tempScores;
	private String[] names;
	/**
	 * Sized once, when the instance is created, from GameConfig's grid size at that moment: 81
	 * cells with the default 9 by 9.
	 */
	private int[] grid = new int[GameConfig.gridWidth * GameConfig.gridHeight];
	private boolean hasCells = false;
	/**
	 * Twice the score count: even entries hold the rank and name, such as "1. Player", and odd
	 * entries hold the score.
	 */
	private String[] scoreTable;
	private int[] rankOrder;
	private String separator = ". ";
	private int progress;
	private String finalStateKey = "finalstate";
	private String scoreKey = "sc";
	private String timeKey = "tm";
	private String lastNameKey = "lcn";
	private String lastScoreKey = "lsc";
	private String oldScoreKey = "olsc";
	private String checksumKey = "chk";
	private float time;
	private String defaultName = "Player";
	private String emptyName = "No Name";
	private boolean soundOn = true;
	private Preferences settings;
	private Preferences state;
	private final String prefsPrefix = "line2kgame";

	private static ScoreStore instance = null;

	public static ScoreStore getInstance() {
		if (null == instance) {
			instance = new ScoreStore();
			instance.scores = new int[10];
			instance.tempScores = new int[instance.scores.length];
			instance.names = new String[instance.scores.length];
			instance.scoreTable = new String[instance.scores.length * 2];
			instance.rankOrder = new int[instance.scores.length];
			for (int i = 0; i < instance.scores.length; i++) {
				instance.scores[i] = 0;
				instance.tempScores[i] = 0;
				instance.names[i] = instance.defaultName;
				instance.rankOrder[i] = 0;
				instance.scoreTable[i * 2] = String.valueOf(i + 1) + instance.separator + instance.names[i];
				instance.scoreTable[i * 2 + 1] = String.valueOf(instance.rankOrder[i]);
			}
			instance.loadSettings();
		}
		return instance;
	}

	private ScoreStore() {
		settings = Gdx.app.getPreferences("line2ksett");
		state = Gdx.app.getPreferences("line2kstate");
	}

	public final void loadScores(int mode) {
		// Mode 1 reads the keys lsc10 to lsc19 and lcn10 to lcn19, and its chk1 value must equal
		// the hash of "has1" followed by each name and score, minus 12475.
		String checksum = "has" + String.valueOf(mode);
		for (int i = 0; i < scores.length; i++) {
			scores[i] = state.getInteger(lastScoreKey + String.valueOf(mode * 10 + i), 0);
			names[i] = state.getString(lastNameKey + String.valueOf(mode * 10 + i), defaultName);
			checksum += names[i] + String.valueOf(scores[i]);
		}
		// On a mismatch the whole table falls back to zero scores and the default name, in memory
		// only.
		if (checksum.hashCode() - 12475 != state.getInteger(checksumKey + String.valueOf(mode), -1)) {
			for (int i = 0; i < scores.length; i++) {
				scores[i] = 0;
				names[i] = defaultName;
			}
			rankScores();
		} else {
			rankScores();
		}
	}

	/**
	 * Selection sort over a copy: each pass takes the highest remaining score, keeps the first
	 * slot on ties and marks that slot -1. If the slots hold 5, 9, 5 and then zeros, rankOrder
	 * begins 1, 0, 2.
	 */
	private void rankScores() {
		int bestScore;
		int bestPosition;
		for (int i = 0; i < scores.length; i++)
			tempScores[i] = scores[i];
		for (int j = 0; j < rankOrder.length; j++) {
			bestScore = -1;
			bestPosition = 0;
			for (int k = 0; k < tempScores.length; k++) {
				if (bestScore < tempScores[k]) {
					bestScore = tempScores[k];
					bestPosition = k;
				}
			}
			tempScores[bestPosition] = -1;
			rankOrder[j] = bestPosition;
		}

		for (int i = 0; i < rankOrder.length; i++) {
			scoreTable[i * 2] = String.valueOf(i + 1) + separator + names[rankOrder[i]];
			scoreTable[i * 2 + 1] = String.valueOf(scores[rankOrder[i]]);
		}
	}

	public final boolean isHighScore(int score) {
		// The score must be strictly above the lowest-ranked slot; a tie does not qualify.
		return score > scores[rankOrder[rankOrder.length - 1]];
	}

	public final boolean addScore(int score, String name) {
		boolean hs = false;
		// The new entry overwrites the worst slot instead of shifting the others, and a null or
		// empty name is stored as "No Name".
		if (score > scores[rankOrder[rankOrder.length - 1]]) {
			scores[rankOrder[rankOrder.length - 1]] = score;
			names[rankOrder[rankOrder.length - 1]] = name == null || "".equals(name) ? emptyName : name;
			rankScores();
			hs = true;
		}
		return hs;
	}

	/**
	 * Saves the high-score table of the given mode together with its checksum.
	 */
	public final void saveScores(int mode) {
		String checksum = "has" + String.valueOf(mode);
		for (int i = 0; i < scores.length; i++) {
			state.putInteger(lastScoreKey + String.valueOf(mode * 10 + i), scores[i]);
			state.putString(lastNameKey + String.valueOf(mode * 10 + i), names[i] != null ? names[i] : defaultName);
			checksum += names[i] + String.valueOf(scores[i]);
		}
		// Uses the same keys and hash rule that loadScores checks.
		state.putInteger(checksumKey + String.valueOf(mode), checksum.hashCode() - 12475);
		state.flush();
	}

	public final int getBestScore() {
		return scores[rankOrder[0]];
	}

	public final void saveGame(int mode) {
		// Each mode has its own preferences file, named with the prefix plus the mode number.
		writeGame(mode, Gdx.app.getPreferences(prefsPrefix + String.valueOf(mode)));
	}

	public final boolean loadGame(int mode) {
		return readGame(mode, Gdx.app.getPreferences(prefsPrefix + String.valueOf(mode)));
	}

	public final int getProgress() {
		return progress;
	}

	public final float getTime() {
		return time;
	}

	public final void setGridCell(int cell, int value) {
		if (cell >= 0 && cell < grid.length)
			grid[cell] = value;
	}

	public final int getGridCell(int cell) {
		return cell >= 0 && cell < grid.length ? grid[cell] : 0;
	}

	public final void setProgress(float progress, float time) {
		// The cast truncates toward zero, so 12.9 is stored as 12.
		this.progress = (int) progress;
		this.time = time;
	}

	/**
	 * Writes each cell under its index as the key, then the score and time, then the hash of "has"
	 * plus the mode and all these values minus 285672; readGame rebuilds the same string to check
	 * it.
	 */
	private void writeGame(int mode, Preferences prefs) {
		String checksum = "has" + String.valueOf(mode);
		for (int i = 0; i < grid.length; i++) {
			prefs.putInteger(String.valueOf(i), grid[i]);
			checksum += String.valueOf(grid[i]);
		}
		prefs.putInteger(scoreKey, progress);
		prefs.putFloat(timeKey, time);
		checksum += String.valueOf(progress) + String.valueOf(time);
		prefs.putInteger(finalStateKey, checksum.hashCode() - 285672);
		prefs.flush();
	}

	private boolean readGame(int mode, Preferences prefs) {
		hasCells = false;
		for (int i = 0; i < grid.length; i++) {
			grid[i] = prefs.getInteger(String.valueOf(i), 0);
		}
		// -1 stands in for a missing score or time, and these defaults also go into the hash.
		progress = prefs.getInteger(scoreKey, -1);
		time = prefs.getFloat(timeKey, -1);

		String checksum = "has" + String.valueOf(mode);
		for (int i = 0; i < grid.length; i++) {
			if (grid[i] > 0)
				hasCells = true;
			checksum += String.valueOf(grid[i]);
		}
		checksum += String.valueOf(progress) + String.valueOf(time);
		// On a mismatch the board is zeroed both in memory and in the file, so the same save is
		// not read again; score and time keep their read values. True comes back only when the
		// hash matches and some cell is above 0.
		if (checksum.hashCode() - 285672 != prefs.getInteger(finalStateKey, -1)) {
			for (int i = 0; i < grid.length; i++) {
				grid[i] = 0;
				prefs.putInteger(String.valueOf(i), 0);
			}
			prefs.flush();
			hasCells = false;
		}

		return hasCells;
	}

	/**
	 * Saves the sound setting.
	 */
	public final void saveSettings() {
		settings.putBoolean("sound", soundOn);
		settings.flush();
	}

	public final void loadSettings() {
		// Sound defaults to on when it was never saved.
		soundOn = settings.getBoolean("sound", true);
	}

	/**
	 * Loads the high scores of the given mode.
	 *
	 * @param mode the game mode
	 * @return score table of that mode
	 */
	public final String[] getScoreTableFor(int mode) {
		// Reloads from storage on every call and returns the internal array itself, which the next
		// load or score change rewrites.
		loadScores(mode);
		return scoreTable;
	}

	public final void setSoundEnabled(boolean soundOn) {
		this.soundOn = soundOn;
	}

	public final boolean isSoundEnabled() {
		return soundOn;
	}
}
