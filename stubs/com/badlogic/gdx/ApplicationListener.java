// Stand-in for libGDX (1.5.x API): the application's life cycle, called by the Android backend.
package com.badlogic.gdx;

public interface ApplicationListener {
	void create();

	void resize(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
