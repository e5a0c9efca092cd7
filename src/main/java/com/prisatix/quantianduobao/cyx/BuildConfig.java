package com.prisatix.quantianduobao.cyx;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
