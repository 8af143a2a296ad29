package com.branora.lines2k;

/**
 * Empty class.
 */
public final class EmptyHolder {
}
