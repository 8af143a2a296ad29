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
	public static Vector2 originPos = new Vector2(0, 0);
	public static Vector2 targetPos = new Vector2(0, 0);
	public static Vector2 velocityPos = new Vector2(0, 0);
	public static Vector2 gravityPos = new Vector2(0, 0);
	public static Vector2 forcePos = new Vector2(0, 0);
	public static float origin;
	public static float target;
	public static float startTime;
	public static float elapsed;
}
