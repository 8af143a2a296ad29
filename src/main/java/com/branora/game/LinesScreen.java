/*
 * Runs a lines-style puzzle on a grid: the player taps a ball, then a free cell, a breadth-first
 * search finds a route through non-ball cells, and update slides the ball along that route one
 * straight segment at a time. When the ball lands, checkMatchAt gathers lines of five or more,
 * startClear spins them away and the score counts up; otherwise the three preview dots grow into
 * balls through spawnBalls, which can itself clear lines or end the game. The flags isMoving,
 * clearing and spawning mark which stage is animating. A touch that arrives meanwhile is queued,
 * and update forces the remaining stages to finish before handling it. Board, score and clock
 * persist per score mode through ScoreStore, with mode 2 a 900-second countdown and mode 1 a
 * count-up clock.
 */
package com.branora.game;

import anim.accessor.SpriteAccessor;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.equations.Quart;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import com.branora.callback.GameCallbacks;
import com.branora.callback.GameController;
import com.branora.callback.GameScreen;
import com.branora.storage.ScoreStore;

import java.util.Random;

public final class LinesScreen extends GameScreen implements InputProcessor, GameController {
	/**
	 * Sprite for the selected or travelling ball; render skips the board cell at selected and
	 * draws this sprite instead, so the ball can bounce or slide off its cell.
	 */
	Sprite selectedSprite;
	/**
	 * Value the move's target cell held before the ball arrived: zero or a preview value.
	 * moveSelected moves a covered preview elsewhere, and finishClear puts it back on the target
	 * after a clear; spawnBalls sets it to zero so no preview is restored after a spawn-triggered
	 * clear.
	 */
	private int savedPiece;
	private int bestScore;
	/**
	 * Score before the last move, restored by undo together with boardBackup and selectedBackup.
	 */
	private float scoreBackup;
	/**
	 * Score the counter climbs toward during a clear; finishClear jumps score to it whether or not
	 * the climb got there.
	 */
	private float targetScore;
	private Color savedColor;
	/**
	 * Clock in seconds: counts down from 900 in mode 2 and up from zero in mode 1, and only while
	 * timerRunning.
	 */
	private float remainingTime;
	/**
	 * Set by setActive(false): render draws nothing but the clear colour, touches are ignored and
	 * the clock stops.
	 */
	private boolean paused;
	/**
	 * Number of steps on the last found path, that is its cells minus the start.
	 */
	int lastPathSteps;
	/**
	 * True while selectedSprite travels along pathPoints; update advances it each frame and calls
	 * moveSelected at the end.
	 */
	boolean isMoving;
	/**
	 * Seconds per cell: a straight segment of n cells takes n × moveSpeed seconds. It is set to
	 * 0.2/pathSize, so a whole route lasts under 0.2 s; a 5-cell path (4 steps) gets 0.04 and
	 * takes 0.16 s.
	 */
	float moveSpeed;
	/**
	 * A touch or menu request received while an animation ran; update handles it with the
	 * coordinates below once every stage has been forced to finish.
	 */
	private boolean pendingTouch;
	private int pendingTouchX;
	private int pendingTouchY;
	/**
	 * Waypoints of the current move: pathPoints holds the start, each turning cell and the target;
	 * pathLength counts them and pathIndex is the segment being travelled.
	 */
	private int pathLength;
	private int[] pathPoints;
	private int pathIndex;
	/**
	 * Kept as a float so the displayed score can climb smoothly during a clear; it is cast to int
	 * for display and storage.
	 */
	private float score;
	/**
	 * Cells in pathCells, target first and the start cell last.
	 */
	int pathSize;
	/**
	 * Bounds of the path-search queue: queueHead is the next cell to expand, queueTail the next
	 * free slot.
	 */
	int queueTail;
	int queueHead;
	private float screenWidth;
	private float screenHeight;
	/**
	 * True between the end of the constructor and exitGame; render, update and touchDown do
	 * nothing while it is false.
	 */
	boolean initialized;
	// Coordinates used in place of a touch when the back or menu key is pressed.
	final int noTouchValue;

	/**
	 * Tweens the sprite by at most one cell per axis toward toCell, then fires moveEndListener.
	 * The sign of moveY is inverted because row numbers grow downward while screen y grows upward:
	 * moving from row 2 to row 3 gives moveY = -cellHeight.
	 */
	void animateMove(Sprite sprite, float duration, int fromCell, int toCell) {
		float moveY = 0.0f;
		// Columns come from cell % gridWidth; equal columns leave moveX at zero.
		float moveX = fromCell % GameConfig.gridWidth < toCell % GameConfig.gridWidth ? GameConfig.cellWidth
				: fromCell % GameConfig.gridWidth > toCell % GameConfig.gridWidth ? -GameConfig.cellWidth : 0.0f;
		if (fromCell / GameConfig.gridWidth < toCell / GameConfig.gridWidth) {
			moveY = -GameConfig.cellHeight;
		} else if (fromCell / GameConfig.gridWidth > toCell / GameConfig.gridWidth) {
			moveY = GameConfig.cellHeight;
		}
		// The target is relative, so the move starts from wherever the sprite currently is.
		Timeline sequence = Timeline.createSequence().push(Tween.to(sprite, SpriteAccessor.POSITION, duration).targetRelative(moveX, moveY)).setCallback(moveEndListener);
		tweens.add(sequence);
	}

	/**
	 * Ends the clear state without running finishClear.
	 */
	void stopClearing() {
		clearing = false;
	}

	/**
	 * Starts the endless up-and-down loop on selectedSprite, as opposed to the short lift that
	 * selectCell starts.
	 */
	void bounceSelection() {
		animateSelection(true);
	}

	/**
	 * Builds every buffer, loads sounds, font and atlas, lays the board out for the current
	 * screen, then restores the stored game of mode 1 or deals a fresh one. The font must exist
	 * before layoutBoard, which measures text with it.
	 */
	public LinesScreen(GameCallbacks callback) {
				noTouchValue = -12164392;
		tweens = new TweenManager();
		finished = false;
				boardOrigin = new Vector2(0.0f, 0.0f);
		cellOrigin = new Vector2(0.0f, 0.0f);
		// Indexed [column][row]. Everywhere else a cell is the single number row × gridWidth +
		// column, so with gridWidth 9 the cell at column 2, row 3 is 29.
		board = new int[GameConfig.gridWidth][GameConfig.gridHeight];
		boardBackup = new int[GameConfig.gridWidth][GameConfig.gridHeight];
		emptyCells = new int[GameConfig.gridWidth * GameConfig.gridHeight];
		// Indices 1 to 7 receive ball1 to ball7 below; 0 stands for an empty cell and gets no
		// region.
		ballRegions = new TextureAtlas.AtlasRegion[10];
		emptyCount = emptyCells.length;
		soundOn = false;
		random = new Random();
				selected = new Vector2(-1.0f, -1.0f);
		selectedBackup = new Vector2(-1.0f, -1.0f);
		target = new Vector2(-1.0f, -1.0f);
		// Three preview cells per turn; previewCells and previewSprites are sized from it.
		previewCount = 3;
		previewCells = new int[previewCount];
		previewSprites = new Sprite[previewCount];
		cellCount = GameConfig.gridWidth * GameConfig.gridHeight;
		matchSprites = new Sprite[cellCount];
		// Mode 1 is the count-up game and mode 2 the 900-second countdown; setScoreMode switches
		// between them.
		scoreMode = 1;
		menuNewPressed = false;
		menuUndoPressed = false;
		menuSoundPressed = false;
		animSpeed = 0.0f;
		canUndo = false;
		gameEnded = false;
		timerRunning = false;
		started = false;
				bestScoreText = "";
		// A cache key that no score equals, so the first formatScore call builds its text.
		cachedScore = -1;
		cachedScoreText = "";
		matchCells = new int[cellCount];
		matchCount = 0;
		pathCells = new int[cellCount];
		parents = new int[cellCount];
		queue = new int[cellCount];
		clearing = false;
		spawning = false;
		disposed = false;
		undoAngle = 0.0f;
		timerTick = 0.0f;
		suspended = false;
		backgroundSize = new Vector2();
		cachedTimeKey = -1L;
		cachedTimeText = "";
		lastKeyTime = 0L;
				initialized = false;
		this.callback = callback;
		moveSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/MOVE.ogg"));
		cantMoveSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/CANTMOVE.ogg"));
		destroySound = Gdx.audio.newSound(Gdx.files.internal("data/sound/DESTROY.ogg"));
		timerSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/TIMER.ogg"));
		undoSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/UNDO.ogg"));
		endSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/END.ogg"));
		shapeRenderer = new ShapeRenderer();
		font = new BitmapFont(Gdx.files.internal("data/font/timeFont.fnt"), false);
		font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
		batch = new SpriteBatch();
		atlas = new TextureAtlas(Gdx.files.internal("data/lines2kpack.pack"));
		backgroundRegion = atlas.findRegion("gamebg");
		backgroundSize.set(backgroundRegion.originalWidth, backgroundRegion.originalHeight);
		boardRegion = atlas.findRegion("board");
		for (int i = 1; i <= 7; i++) {
			ballRegions[i] = atlas.findRegion("ball" + i);
		}
		menuNewRegion = atlas.findRegion("menu_new");
		menuUndoRegion = atlas.findRegion("menu_undo");
		soundOnRegion = atlas.findRegion("menu_sound_on");
		soundOffRegion = atlas.findRegion("menu_sound_off");
		buttonPressedRegion = atlas.findRegion("button_pressed");
				// Layout runs once here; update repeats it whenever the screen size changes.
				layoutBoard(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
				resetBoard();
				loadBestScore();
		// A stored game that is already full, or a timed game with no time left (isBoardFull
		// covers both), is replaced by a fresh board.
		if (!restoreGame()) {
			initBoard();
		} else if (isBoardFull()) {
			initBoard();
		}
		// The screen is its own input processor; catching the back key lets keyDown receive it
		// rather than the system handling it.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
				// Tween callbacks that hold this screen. They must exist before the first
				// animation, since the move, clear, lift and spawn tweens refer to them.
				moveEndListener = new StepTask(this);
		clearEndListener = new RefreshTask(this);
		bounceEndListener = new RepaintTask(this);
		spawnEndListener = new UpdateTask(this);
				// Settings are loaded here only to restore the sound flag.
				ScoreStore.getInstance().loadSettings();
		soundOn = ScoreStore.getInstance().isSoundEnabled();
		initialized = true;
		// With a callback the screen registers as controller and stays hidden until setScoreMode
		// sets started; without one it starts drawing at once.
		if (this.callback != null) {
			this.callback.setController(this);
		} else {
			started = true;
		}
		if (this.callback != null) {
			this.callback.onGameReady();
		}
	}

	/**
	 * Returns false when ScoreStore has no stored game for the current mode. Stored cells use the
	 * row × gridWidth + column index, and preview cells are recovered by scanning the board column
	 * by column, up to previewCount of them.
	 */
	private boolean restoreGame() {
		boolean restored = false;
		if (ScoreStore.getInstance().loadGame(scoreMode)) {
			score = ScoreStore.getInstance().getProgress();
			remainingTime = ScoreStore.getInstance().getTime();
			// A stored countdown never resumes with more than the full 900 seconds.
			if (scoreMode == 2 && remainingTime > 900.0f) {
				remainingTime = 900.0f;
			}
			int previewFound = 0;
			for (int col = 0; col < GameConfig.gridWidth; col++) {
				for (int row = 0; row < GameConfig.gridHeight; row++) {
					board[col][row] = ScoreStore.getInstance().getGridCell(GameConfig.gridWidth * row + col);
					if (previewFound < previewCount && isPreviewCell(board[col][row])) {
						previewCells[previewFound] = GameConfig.gridWidth * row + col;
						previewFound++;
					}
				}
			}
			updateEmptyCells();
			restored = true;
		}
		return restored;
	}

	/**
	 * Loads the current mode's score table and caches the best score as seven-digit text.
	 */
	private void loadBestScore() {
		ScoreStore.getInstance().loadScores(scoreMode);
		bestScore = ScoreStore.getInstance().getBestScore();
		bestScoreText = formatScore(bestScore);
	}

	/**
	 * Runs when the spawn animation ends, or at once when no preview was visible. Each preview
	 * value drops by LevelTables.gap into the matching ball value. Any line the new balls complete
	 * is cleared, and then up to previewCount new previews are dealt onto empty cells.
	 */
	protected final void spawnBalls() {
		for (int i = 0; i < previewCount; i++) {
			int col = previewCells[i] % GameConfig.gridWidth;
			int row = previewCells[i] / GameConfig.gridWidth;
			if (inBounds(col, row)) {
				int value = board[col][row];
				if (isPreviewCell(value)) {
					board[col][row] = value - LevelTables.gap;
				}
			}
		}
		// All three cells are checked even after one matches, so lines made by different new balls
		// join one clear through matchCells.
		boolean matchFound = false;
		for (int i = 0; i < previewCount; i++) {
			if (previewCells[i] >= 0 && checkMatchAt(previewCells[i])) {
				matchFound = true;
			}
		}
		// A clear takes priority over the full-board test; the cleared cells become empty again in
		// finishClear.
		if (matchFound) {
			savedPiece = 0;
			startClear();
			computeTargetScore();
		} else if (!gameEnded && isBoardFull()) {
			endGame();
		}
		// The growing sprites are dropped so render goes back to drawing previews as dots.
		for (int i = 0; i < previewSprites.length; i++) {
			previewSprites[i] = null;
		}
		updateEmptyCells();
		// A full board deals nothing; with two empty cells only previewCells[0] and [1] are
		// replaced.
		if (emptyCount != 0) {
			int spawnCount = emptyCount < previewCount ? emptyCount : previewCount;
			for (int i = 0; i < spawnCount; i++) {
				// Calling updateEmptyCells after each placement removes the chosen cell from
				// emptyCells, so two previews never share a cell.
				int emptyIndex = randomIndex(false, emptyCount);
				// randomIndex(true, 8) yields 1 to 7, one of the seven ball colours, raised by gap
				// to mark it as a preview.
				int value = LevelTables.gap + randomIndex(true, 8);
				int cell = emptyCells[emptyIndex];
				board[cell % GameConfig.gridWidth][cell / GameConfig.gridWidth] = value;
				updateEmptyCells();
				previewCells[i] = cell;
			}
		}
		spawning = false;
	}

	/**
	 * gameEnded stops the clock and blocks board taps, and the best-score text updates at once,
	 * before any table is saved.
	 */
	private void endGame() {
		gameEnded = true;
		if (soundOn) {
			endSound.play();
		}
		// Undo is withdrawn so a finished game cannot be stepped back.
		canUndo = false;
		if (score > bestScore) {
			bestScore = (int) score;
			bestScoreText = formatScore(bestScore);
		}
		// Without a callback a qualifying score is saved under "Player". With one, onHighScore
		// receives the mode as a zero-based index.
		if (ScoreStore.getInstance().isHighScore((int) score)) {
			if (callback != null) {
				callback.onHighScore(scoreMode - 1, score);
			} else {
				saveScore((int) score, "Player");
			}
		} else if (callback != null) {
			callback.onGameOver();
		}
	}

	/**
	 * Full means every cell holds a ball value; empty and preview cells both count as free.
	 */
	private boolean isBoardFull() {
		boolean full = true;
		for (int col = 0; col < GameConfig.gridWidth; col++) {
			for (int row = 0; row < GameConfig.gridHeight; row++) {
				if (!isBallCell(board[col][row])) {
					full = false;
					break;
				}
			}
			if (!full) {
				break;
			}
		}
		// A timed game that has run out counts as full too, and its clock is clamped to zero for
		// display.
		if (scoreMode == 2 && remainingTime <= 0.0f) {
			remainingTime = 0.0f;
			full = true;
		}
		return full;
	}

	/**
	 * Runs when the clear animation ends, or when update forces it. matchCells already holds board
	 * cell numbers, so each cleared cell is set to zero directly.
	 */
	protected final void finishClear() {
		for (int i = 0; i < matchCount; i++) {
			board[matchCells[i] % GameConfig.gridWidth][matchCells[i] / GameConfig.gridWidth] = 0;
		}
		for (int i = 0; i < matchCount; i++) {
			matchSprites[i] = null;
		}
		matchCount = 0;
		// Ends the counter's climb at the computed total even when it fell short.
		score = targetScore;
		// If the moved ball had covered a preview and then cleared, the preview returns to that
		// cell. After a spawn-triggered clear savedPiece is zero, so nothing is restored.
		if (isOnBoard(target) && isPreviewCell(savedPiece)) {
			board[(int) target.x][(int) target.y] = savedPiece;
		}
		target.x = -1.0f;
		target.y = -1.0f;
	}

	/**
	 * Runs when the sliding ball reaches its target. Board, score and selection are first copied
	 * for a one-step undo, then the ball is written into the target. A move that completes a line
	 * starts a clear and adds no new balls; otherwise the previews grow into balls.
	 */
	protected final void moveSelected() {
		isMoving = false;
		// timerRunning starts here, so the clock and saveGame only become active after the first
		// move since the board was dealt or restored.
		canUndo = true;
		timerRunning = true;
		savedPiece = 0;
		scoreBackup = score;
		selectedBackup = selected.cpy();
		for (int col = 0; col < GameConfig.gridWidth; col++) {
			for (int row = 0; row < GameConfig.gridHeight; row++) {
				boardBackup[col][row] = board[col][row];
			}
		}
		if (isOnBoard(selected) && isOnBoard(target)) {
			int movingValue = board[(int) selected.x][(int) selected.y];
			savedPiece = board[(int) target.x][(int) target.y];
			board[(int) target.x][(int) target.y] = movingValue;
			board[(int) selected.x][(int) selected.y] = 0;
			updateEmptyCells();
		}
		// Only the target cell is checked, since it is the only cell that gained a ball.
		if (checkMatchAt((int) target.x + (int) target.y * GameConfig.gridWidth)) {
			startClear();
			computeTargetScore();
		} else {
			// A preview the ball landed on is moved to a random empty cell so it is not lost.
			if (isPreviewCell(savedPiece)) {
				for (int i = 0; i < previewCount; i++) {
					if (previewCells[i] == (int) target.x + (int) target.y * GameConfig.gridWidth && emptyCount > 0) {
						int emptyIndex = randomIndex(false, emptyCount);
						int cell = emptyCells[emptyIndex];
						previewCells[i] = cell;
						board[cell % GameConfig.gridWidth][cell / GameConfig.gridWidth] = savedPiece;
						updateEmptyCells();
					}
				}
			}
			// Killing all tweens ends the selection bounce; the preview sprites now take over.
			spawning = true;
			tweens.killAll();
			boolean animated = false;
			for (int i = 0; i < previewCount; i++) {
				int col = previewCells[i] % GameConfig.gridWidth;
				int row = previewCells[i] / GameConfig.gridWidth;
				if (inBounds(col, row)) {
					int value = board[col][row];
					if (isPreviewCell(value)) {
						if (previewSprites[i] == null) {
							previewSprites[i] = new Sprite();
						}
						previewSprites[i].setRegion(ballRegions[value - LevelTables.gap]);
						// Sprites start at half a ball, offset by a quarter ball so they sit
						// centred in the ball's square; scaling them by 2 about their centre fills
						// it. With ballSize 45, a 22.5-pixel sprite at offset 11.25 grows to cover
						// 45 pixels.
						previewSprites[i].setPosition(cellToX(col) + GameConfig.ballSize / 4.0f, cellToY(row) + GameConfig.ballSize / 4.0f);
						previewSprites[i].setSize(GameConfig.ballSize / 2.0f, GameConfig.ballSize / 2.0f);
						previewSprites[i].setOrigin(GameConfig.ballSize / 4.0f, GameConfig.ballSize / 4.0f);
						// All preview tweens last 0.2 s, so only the first carries
						// spawnEndListener, which fires once for the whole group.
						if (i == 0) {
							Timeline sequence = Timeline.createSequence().beginParallel().push(Tween.to(previewSprites[i], SpriteAccessor.ROTATION, 0.2f).target(-1440.0f).ease(Quart.OUT))
									.push(Tween.to(previewSprites[i], SpriteAccessor.SCALE, 0.2f).waypoint(0.7f, 0.7f).target(2.0f, 2.0f).ease(Elastic.OUT)).end().setCallback(spawnEndListener);
							tweens.add(sequence);
							animated = true;
						} else {
							Timeline sequence = Timeline.createSequence().beginParallel().push(Tween.to(previewSprites[i], SpriteAccessor.ROTATION, 0.2f).target(-1440.0f).ease(Quart.OUT))
									.push(Tween.to(previewSprites[i], SpriteAccessor.SCALE, 0.2f).waypoint(0.7f, 0.7f).target(2.0f, 2.0f).ease(Elastic.OUT)).end();
							tweens.add(sequence);
							animated = true;
						}
					}
				}
			}
			// With no visible preview nothing would fire spawnEndListener, so the spawn step runs
			// straight away.
			if (!animated) {
				spawning = false;
				spawnBalls();
			}
		}
		// The selection ends with every move.
		selected.x = -1.0f;
		selected.y = -1.0f;
		selectedSprite = null;
	}

	/**
	 * Marks the clear stage and builds one spinning, shrinking, fading sprite for each matched
	 * cell. Killing all tweens first stops whatever else was animating, such as the selection
	 * bounce.
	 */
	private void startClear() {
		clearing = true;
		if (soundOn) {
			moveSound.stop();
			destroySound.play();
		}
		tweens.killAll();
		for (int i = 0; i < matchCount; i++) {
			int col = matchCells[i] % GameConfig.gridWidth;
			int row = matchCells[i] / GameConfig.gridWidth;
			if (matchSprites[i] == null) {
				matchSprites[i] = new Sprite();
			}
			// Matched cells still hold plain ball values here, which index ballRegions directly.
			matchSprites[i].setRegion(ballRegions[board[col][row]]);
			matchSprites[i].setPosition(cellToX(col), cellToY(row));
			matchSprites[i].setSize(GameConfig.ballSize, GameConfig.ballSize);
			matchSprites[i].setOrigin(GameConfig.ballSize / 2.0f, GameConfig.ballSize / 2.0f);
			// Every sprite's animation lasts 0.5 s, so the first sprite's callback marks the end
			// of the whole clear.
			if (i == 0) {
				Timeline sequence = Timeline.createSequence().beginParallel().push(Tween.to(matchSprites[i], SpriteAccessor.ROTATION, 0.5f).target(3600.0f).ease(Quart.OUT))
						.push(Tween.to(matchSprites[i], SpriteAccessor.SCALE, 0.5f).waypoint(1.0f, 1.2f).target(0.1f, 0.1f).ease(Elastic.OUT))
						.push(Tween.to(matchSprites[i], SpriteAccessor.ALPHA, 0.5f).target(0.1f).ease(Elastic.IN)).end().setCallback(clearEndListener);
				tweens.add(sequence);
			} else {
				Timeline sequence = Timeline.createSequence().beginParallel().push(Tween.to(matchSprites[i], SpriteAccessor.ROTATION, 0.5f).target(3600.0f).ease(Quart.OUT))
						.push(Tween.to(matchSprites[i], SpriteAccessor.SCALE, 0.5f).waypoint(1.0f, 1.2f).target(0.1f, 0.1f).ease(Elastic.OUT))
						.push(Tween.to(matchSprites[i], SpriteAccessor.ALPHA, 0.5f).target(0.1f).ease(Elastic.IN)).end();
				tweens.add(sequence);
			}
		}
	}

	/**
	 * Preview values are ball values raised by LevelTables.gap. Only the first and last entries of
	 * highValues are read, so the table is treated as one ascending range.
	 */
	private static boolean isPreviewCell(int value) {
		return value >= LevelTables.highValues[0] && value <= LevelTables.highValues[LevelTables.highValues.length - 1];
	}

	/**
	 * Plain ball values, such as the 1 to 7 that initBoard deals, checked against the first and
	 * last entries of lowValues in the same way.
	 */
	private static boolean isBallCell(int value) {
		return value >= LevelTables.lowValues[0] && value <= LevelTables.lowValues[LevelTables.lowValues.length - 1];
	}

	/**
	 * A line of n cells pays n(n−4)√(n−4): five cells give 5, and six give 6 × 2 × 1.414 ≈ 16.97.
	 * Added to a score of 10 and truncated, that gives a target of 26.
	 */
	private void computeTargetScore() {
		if (matchCount >= 5) {
			targetScore = (int) (score
					+ matchCount * (matchCount - 4) * Math.sqrt(matchCount - 4));
			// Points per second chosen so the counter reaches the target in 0.5 s, the length of
			// the clear animation.
			animSpeed = (targetScore - score) / 0.5f;
		}
	}

	private String bestScoreText;
	int cachedScore;
	String cachedScoreText;

	/**
	 * Zero-pads to seven digits, so 1234 becomes "0001234"; values of ten million and above keep
	 * all their leading digits in the first part. The last value and its text are cached because
	 * render calls this every frame.
	 */
	private String formatScore(int value) {
		String text;
		if (cachedScore == value) {
			text = cachedScoreText;
		} else {
			cachedScore = value;
			cachedScoreText = String.valueOf(value / 1000000) + String.valueOf(value % 1000000 / 100000)
					+ String.valueOf(value % 100000 / 10000) + String.valueOf(value % 10000 / 1000)
					+ String.valueOf(value % 1000 / 100) + String.valueOf(value % 100 / 10) + String.valueOf(value % 10);
			text = cachedScoreText;
		}
		return text;
	}

	/**
	 * True when any direction holds four or more matching neighbours. The cell itself is then
	 * appended, so a committed line always has five or more cells. Earlier entries in matchCells
	 * are kept, which lets several spawned balls add their lines to one clear. A cell that an
	 * earlier line already holds is kept once, so a line that two spawned balls complete counts once.
	 */
	private boolean checkMatchAt(int cell) {
		boolean matched = true;
		// New cells are appended from startCount, after those of lines already committed in the
		// same clear.
		int startCount = matchCount;
		collectDirection(cell, 0);
		collectDirection(cell, 1);
		collectDirection(cell, 2);
		collectDirection(cell, 3);
		if (matchCount - startCount >= 4) {
			matchCells[matchCount] = cell;
			matchCount++;
			// Compacts in place: kept never passes i, so each kept entry is copied down over a
			// slot that has already been read.
			int kept = startCount;
			for (int i = startCount; i < matchCount; i++) {
				int earlier = 0;
				while (earlier < startCount && matchCells[earlier] != matchCells[i]) {
					earlier++;
				}
				if (earlier == startCount) {
					matchCells[kept] = matchCells[i];
					kept++;
				}
			}
			matchCount = kept;
		} else {
			matched = false;
		}
		return matched;
	}

	/**
	 * Directions: 0 along the row, 1 along the column, 2 the diagonal where column and row change
	 * together, 3 the other diagonal. Matching cells are written past matchCount as scratch,
	 * walking first backward and then forward from cell. They are committed only if at least four
	 * were found; otherwise the next direction overwrites them. Two same-coloured balls on each
	 * side in a row give count 4.
	 */
	private void collectDirection(int cell, int direction) {
		int count = 0;
		int back = cell;
		// The guards stop the walk one step before it would leave the grid.
		while (direction == 0 && back % GameConfig.gridWidth > 0 || direction == 1 && back / GameConfig.gridWidth > 0 || direction == 2 && back % GameConfig.gridWidth > 0 && back / GameConfig.gridWidth > 0
				|| direction == 3 && back % GameConfig.gridWidth < GameConfig.gridWidth - 1 && back / GameConfig.gridWidth > 0) {
			switch (direction) {
			case 0:
				back--;
				break;
			case 1:
				back -= GameConfig.gridWidth;
				break;
			case 2:
				back -= GameConfig.gridWidth + 1;
				break;
			case 3:
				back -= GameConfig.gridWidth - 1;
				break;
			}
			if (!isSelectable(back % GameConfig.gridWidth, back / GameConfig.gridWidth) || !sameColor(cell, back)) {
				break;
			}
			matchCells[matchCount + count] = back;
			count++;
		}
		// The forward walk keeps filling the same scratch run after the backward cells.
		int forward = cell;
		while (direction == 0 && forward % GameConfig.gridWidth < GameConfig.gridWidth - 1 || direction == 1 && forward / GameConfig.gridWidth < GameConfig.gridWidth - 1 || direction == 2 && forward % GameConfig.gridWidth < GameConfig.gridWidth - 1 && forward / GameConfig.gridWidth < GameConfig.gridWidth - 1
				|| direction == 3 && forward % GameConfig.gridWidth > 0 && forward / GameConfig.gridWidth < GameConfig.gridWidth - 1) {
			switch (direction) {
			case 0:
				forward++;
				break;
			case 1:
				forward += GameConfig.gridWidth;
				break;
			case 2:
				forward += GameConfig.gridWidth + 1;
				break;
			case 3:
				forward += GameConfig.gridWidth - 1;
				break;
			}
			if (!isSelectable(forward % GameConfig.gridWidth, forward / GameConfig.gridWidth) || !sameColor(cell, forward)) {
				break;
			}
			matchCells[matchCount + count] = forward;
			count++;
		}
		// Four neighbours plus the cell itself make five, the smallest line that scores.
		if (count >= 4) {
			matchCount += count;
		}
	}

	/**
	 * Compares raw values, so a ball and a preview of the same colour never match.
	 */
	private boolean sameColor(int first, int second) {
		return inBounds(first % GameConfig.gridWidth, first / GameConfig.gridWidth) && inBounds(second % GameConfig.gridWidth, second / GameConfig.gridWidth)
				&& board[first % GameConfig.gridWidth][first / GameConfig.gridWidth] == board[second % GameConfig.gridWidth][second / GameConfig.gridWidth];
	}

	/**
	 * Selection and target use −1 for none, which this rejects.
	 */
	private static boolean isOnBoard(Vector2 vector) {
		return vector.x >= 0.0f && vector.x < GameConfig.gridWidth && vector.y >= 0.0f && vector.y < GameConfig.gridHeight;
	}

	private static boolean inBounds(int col, int row) {
		return col >= 0 && col < GameConfig.gridWidth && row >= 0 && row < GameConfig.gridHeight;
	}

	private float cellToX(float col) {
		return cellOrigin.x + GameConfig.cellWidth * col;
	}

	/**
	 * Row 0 is drawn at the top: the last row maps to cellOrigin.y, and each smaller row number
	 * adds one cellHeight.
	 */
	private float cellToY(float row) {
		return cellOrigin.y + (GameConfig.gridHeight - 1 - row) * GameConfig.cellHeight;
	}

	/**
	 * Follows parents back from the target until it reaches the start; the start's own parent is
	 * never read.
	 */
	private void tracePath(int source, int cell) {
		pathCells[0] = cell;
		pathSize = 1;
		while (cell != source) {
			pathCells[pathSize] = parents[cell];
			cell = parents[cell];
			pathSize++;
		}
	}

	/**
	 * Setting the parent also marks the cell as visited for the search.
	 */
	private void enqueueCell(int parent, int cell) {
		parents[cell] = parent;
		queue[queueTail] = cell;
		queueTail++;
	}

	private void initBoard() {
		resetBoard();
		// The stored game of this mode gives way to the new board, so an abandoned game does not
		// come back at the next launch. The new board itself is stored from its first move.
		for (int cell = 0; cell < cellCount; cell++) {
			ScoreStore.getInstance().setGridCell(cell, 0);
		}
		ScoreStore.getInstance().saveGame(scoreMode);
		// Four starting balls of random colour 1 to 7 on distinct empty cells, then three
		// previews.
		for (int i = 0; i < 4; i++) {
			int emptyIndex = randomIndex(false, emptyCount);
			int value = randomIndex(true, 8);
			int cell = emptyCells[emptyIndex];
			board[cell % GameConfig.gridWidth][cell / GameConfig.gridWidth] = value;
			updateEmptyCells();
		}
		for (int i = 0; i < previewCount; i++) {
			int emptyIndex = randomIndex(false, emptyCount);
			int value = LevelTables.gap + randomIndex(true, 8);
			int cell = emptyCells[emptyIndex];
			board[cell % GameConfig.gridWidth][cell / GameConfig.gridWidth] = value;
			previewCells[i] = cell;
			updateEmptyCells();
		}
	}

	/**
	 * Rebuilds the list of value-zero cells column by column; preview cells are not empty, so new
	 * balls never land on a preview.
	 */
	private void updateEmptyCells() {
		emptyCount = 0;
		for (int col = 0; col < GameConfig.gridWidth; col++) {
			for (int row = 0; row < GameConfig.gridHeight; row++) {
				if (board[col][row] == 0) {
					emptyCells[emptyCount] = GameConfig.gridWidth * row + col;
					emptyCount++;
				}
			}
		}
	}

	/**
	 * Picks uniformly in [0, bound), redrawing zeros when skipZero is set, so bound 8 with
	 * skipZero gives 1 to 7. A bound of zero or less, as with no empty cells, returns 0.
	 */
	private int randomIndex(boolean skipZero, int bound) {
		if (bound > 0) {
			int nextInt;
			do {
				nextInt = random.nextInt(bound);
			} while (skipZero && nextInt == 0);
			return nextInt;
		}
		return 0;
	}

	/**
	 * Clears the board and the per-game flags and selection; the countdown mode restarts at 900
	 * seconds.
	 */
	private void resetBoard() {
		for (int col = 0; col < GameConfig.gridWidth; col++) {
			for (int row = 0; row < GameConfig.gridHeight; row++) {
				board[col][row] = 0;
			}
		}
		updateEmptyCells();
		score = 0.0f;
		targetScore = 0.0f;
		remainingTime = scoreMode == 2 ? 900.0f : 0.0f;
		canUndo = false;
		timerRunning = false;
		gameEnded = false;
		pendingTouch = false;
		isMoving = false;
		clearing = false;
		spawning = false;
		selected.x = -1.0f;
		selected.y = -1.0f;
		selectedSprite = null;
	}

	/**
	 * update redoes the layout whenever the screen size differs from the stored one, so nothing is
	 * needed here.
	 */
	@Override
	public final void resize(int width, int height) {
	}

	/**
	 * All sizes derive from the screen. A ball is 75% of a cell and a preview dot ballSize/2.5:
	 * a 60 px cell holds a 45 px ball and an 18 px dot.
	 */
	private void layoutBoard(float width, float height) {
		float minHeight = 50.0f;
		int gridW = GameConfig.gridWidth;
		int gridH = GameConfig.gridHeight;
		screenWidth = width;
		screenHeight = height;
		GameConfig.topMargin = dp(50.0f);
		GameConfig.bottomMargin = dp(50.0f);
		// Spare height left for the score row if the board took the full screen width.
		float spare = screenHeight - GameConfig.topMargin - GameConfig.bottomMargin - screenWidth * gridW / gridH;
		// scoreHeight, the height of the score row, is 45 dp on screens wider than 320 px. On
		// narrower screens the leftover height can shrink it down to 30 dp.
		if (screenWidth <= 320.0f) {
			minHeight = 30.0f;
		}
		// The score row gets between minHeight dp and 45 dp. With density 1 on a 480 × 800 screen
		// and a 9 × 9 grid, spare is 800 − 50 − 50 − 480 = 220, so scoreHeight is 45.
		float available = spare < dp(minHeight) ? dp(minHeight) : spare;
		GameConfig.scoreHeight = Math.min(dp(45.0f), available);
		float margin = dp(2.0f);
		// The smaller of the width-limited and height-limited cell fixes the board. In that
		// example widthCell is 478/9 ≈ 53.1 and heightCell is 655/9 ≈ 72.8, so the board is 478
		// wide.
		float widthCell = (screenWidth - margin) / gridW;
		float heightCell = (screenHeight - GameConfig.topMargin - GameConfig.scoreHeight - GameConfig.bottomMargin) / gridH;
		if (widthCell <= heightCell) {
			GameConfig.boardWidth = screenWidth - margin;
		} else {
			GameConfig.boardWidth = gridW * heightCell;
		}
		GameConfig.boardHeight = gridH * GameConfig.boardWidth / gridW;
		GameConfig.cellWidth = GameConfig.boardWidth / gridW;
		GameConfig.cellHeight = GameConfig.boardHeight / gridH;
		// The board is centred horizontally, and vertically in the band between the bottom margin
		// and the score row.
		boardOrigin.x = (screenWidth - GameConfig.boardWidth) / 2.0f;
		boardOrigin.y = GameConfig.bottomMargin + (screenHeight - GameConfig.topMargin - GameConfig.scoreHeight - GameConfig.bottomMargin - GameConfig.boardHeight) / 2.0f;
		GameConfig.ballSize = 0.75f * GameConfig.boardWidth / gridW;
		cellOrigin.x = boardOrigin.x + GameConfig.cellWidth / 2.0f - GameConfig.ballSize / 2.0f;
		cellOrigin.y = boardOrigin.y + GameConfig.cellHeight / 2.0f - GameConfig.ballSize / 2.0f;
		GameConfig.previewSize = GameConfig.ballSize / 2.5f;
		// getBounds measures at the current scale, so multiplying the fit ratio by getScaleY gives
		// an absolute scale. The font must fit the score row's height and fit two seven-digit
		// scores plus a clock across the board width.
		float digitHeight = font.getBounds("0000000").height;
		float scaleHeight = GameConfig.scoreHeight / digitHeight;
		float textWidth = font.getBounds("00000000000000").width
				+ font.getBounds("00:00:00").width;
		GameConfig.fontScale = Math.min(scaleHeight, GameConfig.boardWidth / textWidth) * font.getScaleY();
		font.setScale(GameConfig.fontScale);
		float freeHeight = screenHeight - boardOrigin.y - GameConfig.boardHeight - GameConfig.topMargin;
		float padding = Math.min(dp(10.0f), (freeHeight - font.getBounds("000000").height) / 2.0f);
		GameConfig.scorePos.x = boardOrigin.x;
		GameConfig.scorePos.y = boardOrigin.y + GameConfig.boardHeight + font.getBounds("0000000").height + padding;
		// The best score is right-aligned using the width of seven digits.
		GameConfig.bestScorePos.x = boardOrigin.x + GameConfig.boardWidth - font.getBounds("0000000").width;
		GameConfig.bestScorePos.y = GameConfig.scorePos.y;
		// The clock is drawn at two-thirds of the score scale and centred over the board, so it is
		// measured at that scale.
		font.setScale(GameConfig.fontScale * 2.0f / 3.0f);
		GameConfig.timePos.x = boardOrigin.x + GameConfig.boardWidth / 2.0f - font.getBounds(formatTime(0.0f)).width / 2.0f;
		GameConfig.timePos.y = padding + (boardOrigin.y + GameConfig.boardHeight + font.getBounds(formatTime(0.0f)).height);
		font.setScale(GameConfig.fontScale);
		GameConfig.buttonSize = dp(40.0f);
		float spanWidth = GameConfig.boardWidth - GameConfig.buttonSize * 2.0f;
		// The undo button fills the gap between the two side buttons and the strip below the board
		// (at most 80 dp), but is never smaller than the side buttons; each button is centred
		// vertically in that strip.
		float minTop = Math.min(dp(80.0f), boardOrigin.y);
		if ((GameConfig.undoSize = Math.min(spanWidth, minTop - dp(10.0f))) < GameConfig.buttonSize) {
			GameConfig.undoSize = GameConfig.buttonSize;
		}
		GameConfig.newButtonPos.x = boardOrigin.x;
		GameConfig.newButtonPos.y = (minTop - GameConfig.buttonSize) / 2.0f;
		GameConfig.undoButtonPos.x = boardOrigin.x + GameConfig.boardWidth / 2.0f - GameConfig.undoSize / 2.0f;
		GameConfig.undoButtonPos.y = (minTop - GameConfig.undoSize) / 2.0f;
		GameConfig.soundButtonPos.x = boardOrigin.x + GameConfig.boardWidth - GameConfig.buttonSize;
		GameConfig.soundButtonPos.y = GameConfig.newButtonPos.y;
	}

	/**
	 * Converts density-independent units to pixels using libGDX's density factor.
	 */
	private static float dp(float value) {
		return Gdx.graphics.getDensity() * value;
	}

		private Vector2 boardOrigin;
	private Vector2 cellOrigin;
	private int[][] board;
	private int[][] boardBackup;
	private int[] emptyCells;
	private TextureAtlas.AtlasRegion[] ballRegions;
	private int emptyCount;
	private boolean soundOn;
	private Random random;
	private Vector2 selected;
	private Vector2 selectedBackup;
	private Vector2 target;
	private int previewCount;
	private int[] previewCells;
	private Sprite[] previewSprites;
	int cellCount;
	private Sprite[] matchSprites;
	/**
	 * 1 or 2; chooses the stored game, the score table and how the clock runs.
	 */
	private int scoreMode;
	private boolean menuNewPressed;
	private boolean menuUndoPressed;
	private boolean menuSoundPressed;
	/**
	 * Points per second added to score while clearing.
	 */
	private float animSpeed;
	private boolean canUndo;
	private boolean gameEnded;
	private boolean timerRunning;
	private boolean started;
	/**
	 * matchCells[0..matchCount) holds the committed matched cells; slots past matchCount serve as
	 * scratch for collectDirection.
	 */
	int[] matchCells;
	int matchCount;
	/**
	 * Filled by tracePath, target first.
	 */
	int[] pathCells;
	/**
	 * −1 marks a cell the path search has not visited.
	 */
	int[] parents;
	int[] queue;
	boolean clearing;
	/**
	 * True while preview sprites grow; render then draws them instead of dots.
	 */
	boolean spawning;
	private boolean disposed;
	/**
	 * Rotation of the undo button in degrees, spinning while an undo is available.
	 */
	private float undoAngle;
	private float timerTick;
	/**
	 * Set by pause and cleared by resume, touches and setActive(true); it stops the clock without
	 * hiding the board.
	 */
	private boolean suspended;
	private Vector2 backgroundSize;
	/**
	 * Whole seconds of the last formatTime call.
	 */
	long cachedTimeKey;
	String cachedTimeText;
	/**
	 * Time of the last accepted key, for the 100 ms repeat guard in keyDown.
	 */
	private long lastKeyTime;
	GameCallbacks callback;
	private Sound moveSound;
	private Sound cantMoveSound;
	private Sound destroySound;
	private Sound timerSound;
	private Sound undoSound;
	private Sound endSound;
	private ShapeRenderer shapeRenderer;
	private BitmapFont font;
	private SpriteBatch batch;
	TextureAtlas atlas;
	private TextureAtlas.AtlasRegion backgroundRegion;
	private TextureAtlas.AtlasRegion boardRegion;
	private TextureAtlas.AtlasRegion menuNewRegion;
	private TextureAtlas.AtlasRegion menuUndoRegion;
	private TextureAtlas.AtlasRegion soundOnRegion;
	private TextureAtlas.AtlasRegion soundOffRegion;
	private TextureAtlas.AtlasRegion buttonPressedRegion;
	final TweenManager tweens;
	private boolean finished;
	TweenCallback moveEndListener;
	private TweenCallback clearEndListener;
	private TweenCallback bounceEndListener;
	private TweenCallback spawnEndListener;

	@Override
	public final void render() {
			// Only the clear colour is drawn until the game has started, and while it is paused.
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			if (initialized && started && !paused) {
				batch.begin();
				// The background is cover-scaled: the larger ratio fills the screen and the
				// overflow is split evenly. A 400 × 400 image on a 480 × 800 screen scales by 2 to
				// 800 × 800 and starts 160 pixels left of the screen.
				float max = Math.max(screenWidth / backgroundSize.x, screenHeight / backgroundSize.y);
				batch.draw(backgroundRegion, -(backgroundSize.x * max - screenWidth) / 2.0f, -(backgroundSize.y * max - screenHeight) / 2.0f, backgroundSize.x * max, max * backgroundSize.y);
				batch.draw(boardRegion, boardOrigin.x, boardOrigin.y, GameConfig.boardWidth, GameConfig.boardHeight);
				batch.end();

				shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
				shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
				shapeRenderer.setColor(Color.GRAY);
				// gridWidth + 1 vertical lines and gridHeight + 1 horizontal lines outline every
				// cell.
				for (int i = 0; i <= GameConfig.gridWidth; i++) {
					shapeRenderer.line(boardOrigin.x + GameConfig.cellWidth * i, boardOrigin.y, boardOrigin.x + GameConfig.cellWidth * i, boardOrigin.y + GameConfig.boardHeight);
				}
				for (int i = 0; i <= GameConfig.gridHeight; i++) {
					shapeRenderer.line(boardOrigin.x, boardOrigin.y + GameConfig.cellHeight * i, boardOrigin.x + GameConfig.boardWidth, boardOrigin.y + GameConfig.cellHeight * i);
				}
				shapeRenderer.end();

				batch.begin();
				for (int col = 0; col < GameConfig.gridWidth; col++) {
					for (int row = 0; row < GameConfig.gridHeight; row++) {
						// The selected cell is skipped here and drawn last through selectedSprite,
						// so it stays on top.
						if (col != selected.x || row != selected.y) {
							boolean drawn;
							// During a clear each matched cell shows its spinning sprite rather
							// than the plain ball.
							if (matchCount > 0) {
								drawn = false;
								for (int k = 0; k < matchCount; k++) {
									if (col == matchCells[k] % GameConfig.gridWidth && row == matchCells[k] / GameConfig.gridWidth && matchSprites[k] != null) {
										matchSprites[k].draw(batch);
										drawn = true;
									}
								}
							} else {
								drawn = false;
							}
							if (!drawn) {
								int value = board[col][row];
								if (isBallCell(value)) {
									batch.draw(ballRegions[value], cellToX(col), cellToY(row), GameConfig.ballSize, GameConfig.ballSize);
								}
								// Previews are drawn as small centred dots, except while spawning,
								// when the growing sprites below stand in for them.
								if (!spawning && isPreviewCell(value)) {
									batch.draw(ballRegions[value - LevelTables.gap], cellToX(col) + GameConfig.ballSize / 2.0f - GameConfig.previewSize / 2.0f,
											cellToY(row) + GameConfig.ballSize / 2.0f - GameConfig.previewSize / 2.0f, GameConfig.previewSize, GameConfig.previewSize);
								}
								if (spawning) {
									for (int k = 0; k < previewCount; k++) {
										if (col == previewCells[k] % GameConfig.gridWidth && row == previewCells[k] / GameConfig.gridWidth && previewSprites[k] != null && isPreviewCell(board[col][row])) {
											previewSprites[k].draw(batch);
										}
									}
								}
							}
						}
					}
				}
				if (selectedSprite != null) {
					selectedSprite.draw(batch);
				}
				savedColor = font.getColor();
				font.setColor(Color.LIGHT_GRAY.r, Color.LIGHT_GRAY.g, Color.LIGHT_GRAY.b, 0.2f);
				// Faint eights behind the digits, at 20% opacity, give the look of unlit segments.
				font.draw(batch, "8888888", GameConfig.scorePos.x, GameConfig.scorePos.y);
				font.draw(batch, "8888888", GameConfig.bestScorePos.x, GameConfig.bestScorePos.y);
				font.setColor(savedColor);
				font.draw(batch, formatScore((int) score), GameConfig.scorePos.x, GameConfig.scorePos.y);
				font.draw(batch, bestScoreText, GameConfig.bestScorePos.x, GameConfig.bestScorePos.y);
				// In the countdown the clock turns red at ten seconds or less.
				if (scoreMode == 2) {
					if (remainingTime > 10.0f) {
						font.setColor(Color.GREEN);
					} else {
						font.setColor(Color.RED);
					}
				}
				font.setScale(GameConfig.fontScale * 2.0f / 3.0f);
				font.draw(batch, formatTime(remainingTime), GameConfig.timePos.x, GameConfig.timePos.y);
				font.setScale(GameConfig.fontScale);
				font.setColor(savedColor);
				batch.draw(menuNewRegion, GameConfig.newButtonPos.x, GameConfig.newButtonPos.y, GameConfig.buttonSize, GameConfig.buttonSize);
				// The undo button rotates about its centre by undoAngle.
				batch.draw(menuUndoRegion, GameConfig.undoButtonPos.x, GameConfig.undoButtonPos.y, GameConfig.undoSize / 2.0f, GameConfig.undoSize / 2.0f, GameConfig.undoSize, GameConfig.undoSize, 1.0f, 1.0f, undoAngle);
				if (soundOn) {
					batch.draw(soundOnRegion, GameConfig.soundButtonPos.x, GameConfig.soundButtonPos.y, GameConfig.buttonSize, GameConfig.buttonSize);
				} else {
					batch.draw(soundOffRegion, GameConfig.soundButtonPos.x, GameConfig.soundButtonPos.y, GameConfig.buttonSize, GameConfig.buttonSize);
				}
				// Only one pressed overlay is drawn; touchUp clears all three flags.
				if (menuNewPressed) {
					batch.draw(buttonPressedRegion, GameConfig.newButtonPos.x, GameConfig.newButtonPos.y, GameConfig.buttonSize, GameConfig.buttonSize);
				} else if (menuUndoPressed) {
					batch.draw(buttonPressedRegion, GameConfig.undoButtonPos.x, GameConfig.undoButtonPos.y, GameConfig.undoSize / 2.0f, GameConfig.undoSize / 2.0f, GameConfig.undoSize, GameConfig.undoSize, 1.0f, 1.0f, undoAngle);
				} else if (menuSoundPressed) {
					batch.draw(buttonPressedRegion, GameConfig.soundButtonPos.x, GameConfig.soundButtonPos.y, GameConfig.buttonSize, GameConfig.buttonSize);
				}
				batch.end();
			}
	}

	/**
	 * Cached by whole second, so the text is rebuilt at most once per second. 3725.4 s gives 1 h,
	 * 2 min, 5 s, shown as "01:02:05"; in mode 2, 125 s shows as "02:05".
	 */
	private String formatTime(float seconds) {
		String text;
		if (cachedTimeKey == (long) seconds) {
			text = cachedTimeText;
		} else {
			cachedTimeKey = (long) seconds;
			int hours = (int) (seconds / 3600.0f);
			int minutes = (int) (seconds - hours * 3600) / 60;
			int secs = (int) (seconds - hours * 3600 - minutes * 60);
			String hoursText = hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours);
			String minutesText;
			if (minutes < 10) {
				minutesText = "0" + String.valueOf(minutes);
			} else {
				minutesText = String.valueOf(minutes);
			}
			String secondsText;
			if (secs < 10) {
				secondsText = "0" + String.valueOf(secs);
			} else {
				secondsText = String.valueOf(secs);
			}
			// Classic mode shows hours as well; the timed mode shows minutes and seconds only.
			if (scoreMode == 1) {
				cachedTimeText = hoursText + ":" + minutesText + ":" + secondsText;
			} else {
				cachedTimeText = minutesText + ":" + secondsText;
			}
			text = cachedTimeText;
		}
		return text;
	}

	@Override
	public final void update(float delta) {
			// Each frame while initialized: re-layout on a size change, advance the clock and
			// tweens, then either handle a queued touch or move the sliding ball.
			if (initialized) {
				// A new screen size redoes the layout and rebuilds the selection sprite at the new
				// ball size.
				if (Gdx.graphics.getWidth() != (int) screenWidth || Gdx.graphics.getHeight() != (int) screenHeight) {
					layoutBoard(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					selectedSprite = null;
					int selCol = (int) selected.x;
					int selRow = (int) selected.y;
					if (isSelectable(selCol, selRow)) {
						selectCell(selCol, selRow);
					}
				}
				if (!suspended && !paused && !gameEnded) {
					// The countdown runs only once the first move sets timerRunning; reaching zero
					// ends the game.
					if (scoreMode == 2) {
						if (timerRunning) {
							remainingTime -= delta;
						}
						if (remainingTime <= 0.0f && !gameEnded) {
							endGame();
							remainingTime = 0.0f;
						} else if (timerRunning && remainingTime < 11.0f) {
							if (timerTick < 1.0f) {
								timerTick += delta;
							} else {
								timerTick = 0.0f;
								if (soundOn) {
									timerSound.play();
								}
							}
						}
					} else if (timerRunning) {
						remainingTime += delta;
					}
				}
				// 60 degrees per second, one full turn every six seconds.
				if (canUndo) {
					undoAngle = (undoAngle + 60.0f * delta) % 360.0f;
				} else {
					undoAngle = 0.0f;
				}
				// Advancing the tweens here can fire the end callbacks of moves, clears, lifts and
				// spawns.
				tweens.update(delta);
				// Climbs toward targetScore while the clear animates; finishClear settles the
				// exact total.
				if (clearing && score < targetScore) {
					score += animSpeed * delta;
				}
				// Each forced step can start another (a move can start a clear or a spawn, and a
				// spawn can start a clear), so the loop runs until none is active.
				if (pendingTouch) {
					// Finish all running animations at once before handling the queued touch.
					while (isMoving || clearing || spawning) {
						if (isMoving) {
							isMoving = false;
							moveSelected();
						}
						if (clearing) {
							clearing = false;
							finishClear();
						}
						if (spawning) {
							spawning = false;
							spawnBalls();
						}
					}
					// Returning skips the rest of the frame, so a move started by the new touch
					// begins sliding next frame.
					pendingTouch = false;
					handleTouch(pendingTouchX, pendingTouchY);
					return;
				}
				// Slides selectedSprite from one waypoint to the next, snapping it into place on
				// arrival.
				if (isMoving) {
					if (pathIndex < pathLength - 1) {
						Sprite sprite = selectedSprite;
						float speed = moveSpeed;
						int fromCell = pathPoints[pathIndex];
						int toCell = pathPoints[pathIndex + 1];
						float spriteX = sprite.getX();
						float spriteY = sprite.getY();
						float toX = cellToX(toCell % GameConfig.gridWidth);
						float toY = cellToY(toCell / GameConfig.gridWidth);
						float fromX = cellToX(fromCell % GameConfig.gridWidth);
						float fromY = cellToY(fromCell / GameConfig.gridWidth);
						int steps;
						// Segments are straight, so the longer axis gives the segment length in
						// cells.
						if (Math.abs(toCell % GameConfig.gridWidth - fromCell % GameConfig.gridWidth) > Math.abs(toCell / GameConfig.gridWidth - fromCell / GameConfig.gridWidth)) {
							steps = Math.abs(toCell % GameConfig.gridWidth - fromCell % GameConfig.gridWidth);
						} else {
							steps = Math.abs(toCell / GameConfig.gridWidth - fromCell / GameConfig.gridWidth);
						}
						// Pixels per second, chosen so the segment takes steps × moveSpeed
						// seconds: a three-cell segment of 53-pixel cells at 0.04 moves at 159 /
						// 0.12 = 1325 pixels per second.
						float stepX = (toX - fromX) / (steps * speed);
						float stepY = (toY - fromY) / (steps * speed);
						// Snaps when the next frame's step would pass the target.
						if (Math.abs(sprite.getX() - toX) < Math.abs(stepX * delta)) {
							sprite.setX(toX);
							spriteX = toX;
						}
						if (Math.abs(sprite.getY() - toY) < Math.abs(stepY * delta)) {
							sprite.setY(toY);
							spriteY = toY;
						}
						// Also snaps when the sprite is already past the target in the direction
						// of travel. On an axis with no travel both sides are zero, which snaps
						// that coordinate onto its unchanged target.
						if (sprite.getX() * stepX >= stepX * toX) {
							sprite.setX(toX);
							spriteX = toX;
						}
						if (sprite.getY() * stepY >= stepY * toY) {
							sprite.setY(toY);
							spriteY = toY;
						}
						boolean arrived;
						// Arrival is judged on whole pixels on both axes before the next waypoint
						// is taken.
						if ((int) sprite.getX() != (int) toX) {
							spriteX = sprite.getX() + stepX * delta;
							arrived = false;
						} else {
							arrived = true;
						}
						if ((int) sprite.getY() != (int) toY) {
							spriteY = stepY * delta + sprite.getY();
							arrived = false;
						}
						sprite.setPosition(spriteX, spriteY);
						if (arrived) {
							pathIndex++;
						}
					} else {
						// The last waypoint has been reached, so the ball is written into the
						// board.
						isMoving = false;
						moveSelected();
					}
				}
			}
	}

	@Override
	public final void dispose() {
			// Guarded so a second call does nothing.
			if (!disposed) {
				disposed = true;
				batch.dispose();
				atlas.dispose();
				tweens.killAll();
				shapeRenderer.dispose();
				moveSound.dispose();
				cantMoveSound.dispose();
				destroySound.dispose();
				timerSound.dispose();
				undoSound.dispose();
				endSound.dispose();
				if (font != null) {
					font.dispose();
				}
			}
	}

	@Override
	public final void pause() {
			suspended = true;
			// Stores the board when the app goes to the background, but only if a move has been
			// made since the board was dealt or restored.
			saveGame();
			ScoreStore.getInstance().saveSettings();
	}

	@Override
	public final void resume() {
			// Only clears the suspended flag; a game paused through setActive stays paused.
			suspended = false;
	}

	@Override
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Sends the back or menu key through handleTouch as the marker coordinates: at once when idle,
	 * otherwise later through the touch queue. A marker that is already queued is not handled
	 * again.
	 */
	private void openMenu() {
		if (!isMoving && !clearing && !spawning) {
			if (!pendingTouch || pendingTouchX != noTouchValue || pendingTouchY != noTouchValue) {
				handleTouch(noTouchValue, noTouchValue);
			}
		} else {
			pendingTouch = true;
			pendingTouchX = noTouchValue;
			pendingTouchY = noTouchValue;
		}
	}

	@Override
	public final boolean keyDown(int keycode) {
			// Keys within 100 ms of the last accepted one are ignored.
			if (System.currentTimeMillis() - lastKeyTime >= 100L) {
				lastKeyTime = System.currentTimeMillis();
				// In libGDX, 4 is the back key, 131 escape and 82 menu. While paused, back goes
				// straight to callback.onGameReady.
				if (keycode == 4 || keycode == 131) {
					if (paused) {
						callback.onGameReady();
					} else {
						openMenu();
					}
				} else if (keycode == 82 && !paused) {
					openMenu();
				}
			}
		return true;
	}

	/**
	 * Writes the board, score and clock into ScoreStore only once a move has started the timer, so
	 * a freshly dealt board stays unsaved.
	 */
	private void saveGame() {
		if (timerRunning) {
			for (int col = 0; col < GameConfig.gridWidth; col++) {
				for (int row = 0; row < GameConfig.gridHeight; row++) {
					ScoreStore.getInstance().setGridCell(GameConfig.gridWidth * row + col, board[col][row]);
				}
			}
			ScoreStore.getInstance().setProgress(score, remainingTime);
			ScoreStore.getInstance().saveGame(scoreMode);
		}
	}

	@Override
	public final boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public final boolean keyTyped(char character) {
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
			// screenY counts from the top. A touch arriving while an animation runs replaces any
			// touch already queued, so only the latest is handled.
			if (initialized && !paused) {
				suspended = false;
				pendingTouchX = screenX;
				pendingTouchY = screenY;
				// A touch that is already queued is left for update, which runs it after the
				// animations finish.
				if (!isMoving && !clearing && !spawning) {
					if (!pendingTouch) {
						handleTouch(pendingTouchX, pendingTouchY);
					}
				} else {
					pendingTouch = true;
				}
			}
		return true;
	}

	/**
	 * Returns false for board taps that only select a ball, miss the grid, find nothing selected
	 * or find no path, and true otherwise, including menu buttons. touchY is in top-down screen
	 * coordinates.
	 */
	private boolean handleTouch(int touchX, int touchY) {
		boolean handled = true;
		// This pair of marker coordinates comes from openMenu rather than a real touch.
		if (touchX == noTouchValue && touchY == noTouchValue) {
			if (callback != null) {
				callback.onGameReady();
			}
		} else if (!(touchX >= boardOrigin.x && touchX <= boardOrigin.x + GameConfig.boardWidth && touchY >= screenHeight - boardOrigin.y - GameConfig.boardHeight
				&& touchY <= screenHeight - boardOrigin.y)) {
			// Buttons react only while no stage is animating.
			if (!isMoving && !clearing && !spawning) {
				// Button positions are bottom-up, so y is flipped.
				int flippedY = (int) (screenHeight - touchY);
				// Hits are tested in the order new, undo, sound; the first match wins, and −1
				// matches no case.
				switch (touchX >= GameConfig.newButtonPos.x && touchX <= GameConfig.newButtonPos.x + GameConfig.buttonSize && flippedY >= GameConfig.newButtonPos.y && flippedY <= GameConfig.newButtonPos.y + GameConfig.buttonSize ? 1
						: touchX >= GameConfig.undoButtonPos.x && touchX <= GameConfig.undoButtonPos.x + GameConfig.undoSize && flippedY >= GameConfig.undoButtonPos.y && flippedY <= GameConfig.undoButtonPos.y + GameConfig.undoSize ? 2
								: touchX >= GameConfig.soundButtonPos.x && touchX <= GameConfig.soundButtonPos.x + GameConfig.buttonSize && flippedY >= GameConfig.soundButtonPos.y && flippedY <= GameConfig.soundButtonPos.y + GameConfig.buttonSize ? 3
										: -1) {
				case 1:
					menuNewPressed = true;
					// With a callback, a running game asks it through onNewGameRequest; a finished
					// game, or any game without a callback, restarts at once.
					if (callback != null) {
						if (gameEnded) {
							initBoard();
						} else {
							callback.onNewGameRequest();
						}
					} else {
						initBoard();
					}
					break;
				case 2:
					// Undo restores the snapshot taken in moveSelected and is spent after one use;
					// the clock is not rewound.
					menuUndoPressed = true;
					if (canUndo) {
						canUndo = false;
						if (soundOn) {
							moveSound.stop();
							destroySound.stop();
							undoSound.play();
						}
						// Preview cells are found again by scanning the restored board.
						int previewIndex = 0;
						for (int col = 0; col < GameConfig.gridWidth; col++) {
							for (int row = 0; row < GameConfig.gridHeight; row++) {
								board[col][row] = boardBackup[col][row];
								if (previewIndex < previewCount && isPreviewCell(board[col][row])) {
									previewCells[previewIndex] = GameConfig.gridWidth * row + col;
									previewIndex++;
								}
							}
						}
						updateEmptyCells();
						score = scoreBackup;
						selectedSprite = null;
						// The ball that moved is selected again at its original cell.
						selected = selectedBackup.cpy();
						int undoCol = (int) selected.x;
						int undoRow = (int) selected.y;
						if (isSelectable(undoCol, undoRow)) {
							selectCell(undoCol, undoRow);
						}
					}
					break;
				case 3:
					// The sound setting is written to ScoreStore at once.
					menuSoundPressed = true;
					soundOn = !soundOn;
					ScoreStore.getInstance().setSoundEnabled(soundOn);
					break;
				}
			}
		} else if (!gameEnded) {
			// Cells are square (cellHeight and cellWidth are both boardWidth/gridW), so one size
			// converts both axes. Row 0 is at the top, hence gridHeight minus the rows counted from
			// the bottom edge.
			int col = (int) ((touchX - boardOrigin.x) / GameConfig.cellWidth);
			int row = (int) (GameConfig.gridHeight - (screenHeight - touchY - boardOrigin.y) / GameConfig.cellWidth);
			if (!inBounds(col, row)) {
				handled = false;
			} else {
				selectedSprite = null;
				// Tapping another ball switches the selection; tapping a free cell with nothing
				// selected is ignored.
				if (isSelectable(col, row)) {
					selectCell(col, row);
					handled = false;
				} else if (selected.x == -1.0f || selected.y == -1.0f) {
					handled = false;
				} else {
					// A target is any non-ball cell, either empty or holding a preview.
					target.x = col;
					target.y = row;
					int startCell = (int) selected.x + (int) selected.y * GameConfig.gridWidth;
					int endCell = row * GameConfig.gridWidth + col;
					// All parents are reset. The start cell is never enqueued again because it
					// holds a ball.
					for (int i = 0; i < cellCount; i++) {
						parents[i] = -1;
					}
					queue[0] = startCell;
					queueHead = 0;
					queueTail = 1;
					pathSize = 0;
					boolean found = false;
					// Breadth-first search through empty cells from the selected ball to the target.
					search: {
						while (queueHead < queueTail) {
							int current = queue[queueHead];
							queueHead++;
							// Each direction first checks the grid edge, then accepts the target
							// as soon as it is seen as a neighbour. Only non-ball cells are
							// expanded, so routes may cross previews but not balls.
							if (current % GameConfig.gridWidth != 0) {
								int neighbor = current - 1;
								if (parents[neighbor] == -1) {
									if (neighbor == endCell) {
										parents[endCell] = current;
										tracePath(startCell, endCell);
										found = true;
										break search;
									}
									if (!isSelectable(neighbor % GameConfig.gridWidth, neighbor / GameConfig.gridWidth)) {
										enqueueCell(current, neighbor);
									}
								}
							}
							if (current % GameConfig.gridWidth != GameConfig.gridWidth - 1) {
								int neighbor = current + 1;
								if (parents[neighbor] == -1) {
									if (neighbor == endCell) {
										parents[endCell] = current;
										tracePath(startCell, endCell);
										found = true;
										break search;
									}
									if (!isSelectable(neighbor % GameConfig.gridWidth, neighbor / GameConfig.gridWidth)) {
										enqueueCell(current, neighbor);
									}
								}
							}
							if (current - GameConfig.gridHeight >= 0) {
								int neighbor = current - GameConfig.gridHeight;
								if (parents[neighbor] == -1) {
									if (neighbor == endCell) {
										parents[endCell] = current;
										tracePath(startCell, endCell);
										found = true;
										break search;
									}
									if (!isSelectable(neighbor % GameConfig.gridWidth, neighbor / GameConfig.gridWidth)) {
										enqueueCell(current, neighbor);
									}
								}
							}
							if (GameConfig.gridHeight + current < cellCount) {
								int neighbor = GameConfig.gridHeight + current;
								if (parents[neighbor] == -1) {
									if (neighbor == endCell) {
										parents[endCell] = current;
										tracePath(startCell, endCell);
										found = true;
										break search;
									}
									if (!isSelectable(neighbor % GameConfig.gridWidth, neighbor / GameConfig.gridWidth)) {
										enqueueCell(current, neighbor);
									}
								}
							}
						}
					}
					boolean pathStatus;
					if (!found) {
						if (soundOn) {
							cantMoveSound.play();
						}
						pathStatus = false;
					} else {
						if (soundOn) {
							// While no undo is pending, as right after one, a still-playing undo
							// sound is cut off as the ball starts moving.
							if (!canUndo) {
								undoSound.stop();
							}
							moveSound.play();
						}
						lastPathSteps = pathSize - 1;
						int index = pathSize - 1;
						// A found path has at least two cells, so the 0.1 default is always
						// replaced.
						moveSpeed = 0.1f;
						if (pathSize != 0) {
							moveSpeed = 0.2f / pathSize;
						}
						int selCol = (int) selected.x;
						int selRow = (int) selected.y;
						if (selectedSprite == null) {
							selectedSprite = new Sprite();
						}
						tweens.killAll();
						selectedSprite.setRegion(ballRegions[board[selCol][selRow]]);
						selectedSprite.setPosition(cellToX(selCol), cellToY(selRow));
						selectedSprite.setSize(GameConfig.ballSize, GameConfig.ballSize);
						selectedSprite.setOrigin(GameConfig.ballSize / 2.0f, GameConfig.ballSize / 2.0f);
						// Keep only the cells where the path turns as movement waypoints.
						pathPoints = new int[pathSize];
						// For a route start, right, right, down to the target, pathCells is
						// [target, c2, c1, start]. The walk records the start, then c2 where the
						// direction turns from horizontal to vertical, and the target is appended,
						// giving three waypoints.
						int pointIndex = 0;
						boolean prevSameRow = false;
						while (index > 0) {
							if (index == pathSize - 1) {
								pathPoints[0] = pathCells[index];
								if (pathCells[index] / GameConfig.gridWidth == pathCells[index - 1] / GameConfig.gridWidth) {
									prevSameRow = true;
								} else {
									prevSameRow = false;
								}
							}
							boolean sameRow;
							if (pathCells[index] / GameConfig.gridWidth == pathCells[index - 1] / GameConfig.gridWidth) {
								sameRow = true;
							} else {
								sameRow = false;
							}
							if (sameRow != prevSameRow) {
								pointIndex++;
								pathPoints[pointIndex] = pathCells[index];
							}
							index--;
							prevSameRow = sameRow;
						}
						int lastPoint = pointIndex + 1;
						pathPoints[lastPoint] = pathCells[0];
						pathLength = lastPoint + 1;
						pathIndex = 0;
						isMoving = true;
						pathStatus = true;
					}
					// With no route the cannot-move sound plays and the ball is selected again, so
					// its bounce resumes.
					if (!pathStatus) {
						selectCell((int) selected.x, (int) selected.y);
						handled = false;
					}
				}
			}
		}
		return handled;
	}

	/**
	 * Requires a ball at the cell, since its value indexes ballRegions. Killing all tweens stops
	 * the previous selection's animation before the lift starts.
	 */
	private void selectCell(int col, int row) {
		selected.x = col;
		selected.y = row;
		if (selectedSprite == null) {
			selectedSprite = new Sprite();
		}
		tweens.killAll();
		selectedSprite.setRegion(ballRegions[board[col][row]]);
		selectedSprite.setPosition(cellToX(col), cellToY(row));
		selectedSprite.setSize(GameConfig.ballSize, GameConfig.ballSize);
		selectedSprite.setOrigin(GameConfig.ballSize / 2.0f, GameConfig.ballSize / 2.0f);
		animateSelection(false);
	}

	/**
	 * false lifts the ball by an eighth of a cell in 0.1 s and fires bounceEndListener. true loops
	 * forever, squashing down two eighths and back up, so after the lift the ball swings between
	 * an eighth above and an eighth below its cell.
	 */
	private void animateSelection(boolean selecting) {
		if (selectedSprite != null) {
			if (selecting) {
				Timeline sequence = Timeline.createSequence().beginParallel().push(Tween.to(selectedSprite, SpriteAccessor.SCALE, 0.5f).waypoint(1.1f, 0.7f).target(1.0f, 1.0f).ease(Elastic.OUT))
						.push(Tween.to(selectedSprite, SpriteAccessor.POSITION, 0.5f).targetRelative(0.0f, -2.0f * GameConfig.cellHeight / 8.0f).ease(Quad.INOUT)).end().beginParallel()
						.push(Tween.to(selectedSprite, SpriteAccessor.SCALE, 0.5f).waypoint(1.1f, 0.7f).target(1.0f, 1.0f).ease(Elastic.OUT))
						.push(Tween.to(selectedSprite, SpriteAccessor.POSITION, 0.5f).targetRelative(0.0f, 2.0f * GameConfig.cellHeight / 8.0f).ease(Quad.INOUT)).end().repeat(Tween.INFINITY, 0);
				tweens.add(sequence);
			} else {
				Timeline sequence = Timeline.createSequence().push(Tween.to(selectedSprite, SpriteAccessor.POSITION, 0.1f).targetRelative(0.0f, GameConfig.cellHeight / 8.0f).ease(Quad.INOUT)).setCallback(bounceEndListener);
				tweens.add(sequence);
			}
		}
	}

	/**
	 * True only for a cell on the grid that holds a ball value; empty and preview cells are free.
	 */
	private boolean isSelectable(int col, int row) {
		boolean selectable = false;
		if (inBounds(col, row)) {
			int value = board[col][row];
			if (value != 0 && value >= LevelTables.lowValues[0] && value <= LevelTables.lowValues[LevelTables.lowValues.length - 1]) {
				selectable = true;
			}
		}
		return selectable;
	}

	/**
	 * Releasing any touch clears the pressed highlights.
	 */
	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
			menuNewPressed = false;
			menuUndoPressed = false;
			menuSoundPressed = false;
		return true;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public final boolean scrolled(int amount) {
		return false;
	}

	@Override
	public final String[] getScoreTable(int mode) {
		return ScoreStore.getInstance().getScoreTableFor(mode);
	}

	/**
	 * Adds to and saves the table of the current mode.
	 */
	@Override
	public final void saveScore(int points, String name) {
			ScoreStore.getInstance().addScore(points, name);
			ScoreStore.getInstance().saveScores(scoreMode);
	}

	/**
	 * false pauses drawing, touch input and the clock; true also clears suspended.
	 */
	@Override
	public final void setActive(boolean active) {
			if (active) {
				paused = false;
				suspended = false;
			} else {
				paused = true;
			}
	}

	/**
	 * The game of the old mode is saved before the switch. The clock text is recentred because the
	 * classic format has an extra hours field, so the old mode's cached text is dropped first.
	 */
	@Override
	public final void setScoreMode(int mode) {
			// The first call lets render start drawing.
			started = true;
			if (scoreMode != mode) {
				saveGame();
				scoreMode = mode;
				cachedTimeKey = -1L;
				resetBoard();
				loadBestScore();
				if (!restoreGame()) {
					initBoard();
				} else if (isBoardFull()) {
					initBoard();
				}
				font.setScale(GameConfig.fontScale * 2.0f / 3.0f);
				GameConfig.timePos.x = boardOrigin.x + GameConfig.boardWidth / 2.0f - font.getBounds(formatTime(0.0f)).width / 2.0f;
				font.setScale(GameConfig.fontScale);
			} else {
				// For the same mode only the best score is reloaded.
				loadBestScore();
			}
	}

	/**
	 * Stops all further drawing, updating and touch handling; isFinished then reports true.
	 */
	@Override
	public final void exitGame() {
			initialized = false;
			finished = true;
	}

	@Override
	public final int getScoreMode() {
		return scoreMode;
	}

	/**
	 * Deals a fresh board in the current mode, which also clears the stored game.
	 */
	@Override
	public final void newGame() {
		initBoard();
	}

	/**
	 * Passes through keyDown, sharing its 100 ms guard.
	 */
	@Override
	public final void onKeyPressed(int keyCode) {
			keyDown(keyCode);
	}
}
