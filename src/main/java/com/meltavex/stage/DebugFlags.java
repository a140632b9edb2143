/*
 * Holds a compile-time constant marking debug mode as switched on.
 */
package com.meltavex.stage;

public final class DebugFlags {

	public static final boolean DEBUG_ENABLED = true;
}
