// Stand-in for libGDX (1.5.x API): an internal file, read from the app's assets; a missing one throws.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileHandle {
	private final AssetManager assets;
	private final String path;

	public FileHandle(final AssetManager assets, final String path) {
		this.assets = assets;
		this.path = path;
	}

	/** The file of that name in this file's directory. */
	public FileHandle sibling(final String name) {
		return new FileHandle(assets, path.substring(0, path.lastIndexOf('/') + 1) + name);
	}

	public byte[] readBytes() {
		try (InputStream in = assets.open(path)) {
			return in.readAllBytes();
		} catch (IOException e) {
			// Throws a plain RuntimeException, where libGDX throws its GdxRuntimeException.
			throw new RuntimeException("Couldn't read file: " + path, e);
		}
	}

	public String readString() {
		return new String(readBytes(), StandardCharsets.UTF_8);
	}
}
