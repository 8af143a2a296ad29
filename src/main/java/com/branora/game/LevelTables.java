package com.branora.game;

public final class LevelTables {

	static final int[]	lowValues		= { 1, 2, 3, 4, 5, 6, 7 };
	/**
	 * Each entry is its lowValues entry plus 10; gap is taken from the first pair only.
	 */
	static final int[]	highValues		= { 11, 12, 13, 14, 15, 16, 17 };
	/**
	 * Offset between the high and the low value tables.
	 */
	static final int	gap				= highValues[0] - lowValues[0];
}
