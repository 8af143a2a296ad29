// Stand-in for libGDX's Android backend (1.5.x API): the backend's settings; this stand-in uses no sensors.
package com.badlogic.gdx.backends.android;

public final class AndroidApplicationConfiguration {
	public boolean useAccelerometer;
	public boolean useCompass;
}
