// Stand-in for libGDX (1.5.x API): the engine's static entry points, all served by the Android activity.
package com.badlogic.gdx;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.GL20;

public final class Gdx {
	public static AndroidApplication app;
	public static AndroidApplication graphics;
	public static AndroidApplication input;
	public static AndroidApplication files;
	public static AndroidApplication audio;
	public static GL20 gl;
}
