package com.FentaRex.yicean;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
