package com.garretro.phorcontrol;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
