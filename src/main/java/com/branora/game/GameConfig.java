/*
 * Shared static layout values for the board and on-screen controls; the grid is 9 by 9 by default,
 * while the floats start at 0 and the positions at the origin until something assigns them.
 */
package com.branora.game;

import com.badlogic.gdx.math.Vector2;

public final class GameConfig {

	public static int gridWidth = 9;
	public static int gridHeight = 9;
	public static float topMargin, bottomMargin, boardWidth, boardHeight, cellWidth, cellHeight, ballSize;
	public static float scoreHeight;
	public static Vector2 scorePos = new Vector2(0, 0);
	public static Vector2 timePos = new Vector2(0, 0);
	public static Vector2 bestScorePos = new Vector2(0, 0);
	public static Vector2 newButtonPos = new Vector2(0, 0);
	public static Vector2 undoButtonPos = new Vector2(0, 0);
	public static Vector2 soundButtonPos = new Vector2(0, 0);
	public static float previewSize;
	public static float buttonSize;
	public static float fontScale, undoSize;
}
