package com.meltavex.stage;

/**
 * Raw resource ids use type byte 0x05, opened with Resources.openRawResource.
 */
public final class R$raw {
    public static final int beep = 0x7f050000;
    public static final int city_list = 0x7f050001;
}
