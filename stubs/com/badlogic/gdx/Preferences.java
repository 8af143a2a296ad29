// Stand-in for libGDX (1.5.x API): named preferences kept in the app's SharedPreferences; puts are
// stored by flush().
package com.badlogic.gdx;

import android.content.SharedPreferences;

/**
 * Here a final class over SharedPreferences, while libGDX declares Preferences as an interface
 * whose put methods return the Preferences for chaining.
 */
public final class Preferences {
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	public Preferences(final SharedPreferences prefs) {
		this.prefs = prefs;
		this.editor = prefs.edit();
	}

	public int getInteger(final String key, final int defValue) {
		return prefs.getInt(key, defValue);
	}

	public String getString(final String key, final String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean getBoolean(final String key, final boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public float getFloat(final String key, final float defValue) {
		return prefs.getFloat(key, defValue);
	}

	public void putInteger(final String key, final int value) {
		editor.putInt(key, value);
	}

	public void putString(final String key, final String value) {
		editor.putString(key, value);
	}

	public void putBoolean(final String key, final boolean value) {
		editor.putBoolean(key, value);
	}

	public void putFloat(final String key, final float value) {
		editor.putFloat(key, value);
	}

	public void flush() {
		editor.commit();
	}
}
