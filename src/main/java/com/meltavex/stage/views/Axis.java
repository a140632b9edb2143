/*
 * Lists the three axes FlipAnimation can rotate a view around.
 */
package com.meltavex.stage.views;

public enum Axis {
	X, Y, Z
}
