/*
 * Holds the name of the app's custom push-message permission as one constant.
 */
package com.meltavex.stage;

public final class PushPermissions {

	public static final String PUSH_MESSAGE_PERMISSION = "com.meltavex.stage.permission.JPUSH_MESSAGE";

}
