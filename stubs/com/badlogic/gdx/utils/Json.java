// Stand-in for libGDX (1.5.x API): the JSON helper, which the game only constructs.
package com.badlogic.gdx.utils;

public final class Json {
}
