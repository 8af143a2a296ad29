// Stand-in for libGDX (1.5.x API): a sound effect; its file must exist, but it makes no sound.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

public final class Sound {
	public Sound(final FileHandle file) {
		file.readBytes();
	}

	/**
	 * Returns nothing here; libGDX's play() returns a sound id.
	 */
	public void play() {
	}

	public void stop() {
	}

	public void dispose() {
	}
}
