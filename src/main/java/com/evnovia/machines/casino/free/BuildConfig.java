package com.evnovia.machines.casino.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
