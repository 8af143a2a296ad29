package com.branora.game;

import com.badlogic.gdx.math.Vector2;

/**
 * Global mutable state shared through static fields.
 */
public final class GameConfig {

	/**
	 * ScoreStore reads these once to size its grid, so set them before its first getInstance.
	 */
	public static int gridWidth = 9;
	public static int gridHeight = 9;
	public static float scrollX, scrollY, zoom, offsetX, offsetY, dragX, dragY;
	public static float cellSize;
	public static Vector2 cursorPos = new Vector2(0, 0);
	public static Vector2 origin = new Vector2(0, 0);
	public static Vector2 target = new Vector2(0, 0);
	public static Vector2 velocity = new Vector2(0, 0);
	public static Vector2 gravity = new Vector2(0, 0);
	public static Vector2 force = new Vector2(0, 0);
	public static float startTime;
	public static float elapsed;
	public static float totalTime, lastTime;
}
