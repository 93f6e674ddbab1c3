package com.lorrimex.stt;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.lorrimex.stt";
  public static final String BUILD_TYPE = "release";
}
