package com.quasavia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "happy.new.year2019.live.wallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "liveWallpaper2019lwps";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "9.2";
}
