/*
 * Empty final class with no members; it declares nothing to call.
 */
package com.meltavex.stage;

public final class StubHolder {
}
