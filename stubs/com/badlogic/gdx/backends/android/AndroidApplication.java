// Stand-in for libGDX's Android backend (1.5.x API): an Activity that serves Gdx.app, graphics, input,
// files and audio, and drives the game from a plain view: once the view has a size, create and resize
// on the first frame, then render about every 16 ms from the main looper, touches to the input processor.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

public class AndroidApplication extends Activity {
	private static final long FRAME_MILLIS = 16;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::renderFrame;
	private ApplicationListener listener;
	private View view;
	private InputProcessor inputProcessor;
	private boolean created;
	private long lastFrame;
	private float deltaTime;

	/** The view the game runs in; frames start once it has a size. */
	private final class GameView extends View {
		GameView() {
			super(AndroidApplication.this);
		}

		@Override
		protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
			if (created) {
				listener.resize(w, h);
			} else if (!handler.hasCallbacks(frame)) {
				startFrames();
			}
		}

		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			// Only the down and up of the first pointer reach the processor, and moves are
			// dropped, while libGDX also reports drags and every pointer. With no processor set, a
			// touch throws here.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				inputProcessor.touchDown(x, y, event.getPointerId(0), 0);
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				inputProcessor.touchUp(x, y, event.getPointerId(0), 0);
			}
			return true;
		}
	}

	public View initializeForView(final ApplicationListener listener, final AndroidApplicationConfiguration config) {
		this.listener = listener;
		Gdx.app = Gdx.graphics = Gdx.input = Gdx.files = Gdx.audio = this;
		Gdx.gl = new GL20();
		view = new GameView();
		return view;
	}

	private void startFrames() {
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MILLIS);
	}

	/** The next frame is queued first, so exit() from render() can take it back. */
	private void renderFrame() {
		final long now = SystemClock.uptimeMillis();
		deltaTime = (now - lastFrame) / 1000f;
		lastFrame = now;
		handler.postDelayed(frame, FRAME_MILLIS);
		if (created) {
			listener.render();
		} else {
			// Like the engine's render thread, the game is created on the first frame, outside layout.
			created = true;
			listener.create();
			listener.resize(view.getWidth(), view.getHeight());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (created) {
			handler.removeCallbacks(frame);
			listener.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (created) {
			listener.resume();
			startFrames();
		}
	}

	public void exit() {
		handler.removeCallbacks(frame);
		// The listener's dispose() is never called here, while libGDX disposes the game when the
		// activity is destroyed.
		finish();
	}

	public Context getContext() {
		return this;
	}

	public int getWidth() {
		return view.getWidth();
	}

	public int getHeight() {
		return view.getHeight();
	}

	public float getDensity() {
		return getResources().getDisplayMetrics().density;
	}

	/** Seconds since the last frame. */
	public float getDeltaTime() {
		return deltaTime;
	}

	public void setInputProcessor(final InputProcessor processor) {
		inputProcessor = processor;
	}

	/** Keys reach the game through the activity's onKeyDown, so there is nothing to catch here. */
	public void setCatchBackKey(final boolean catchBack) {
	}

	public FileHandle internal(final String path) {
		return new FileHandle(getAssets(), path);
	}

	public Sound newSound(final FileHandle file) {
		return new Sound(file);
	}

	public Preferences getPreferences(final String name) {
		return new Preferences(getSharedPreferences(name, 0));
	}
}
