package com.pay.pro;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.app.tyme";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.39";
  public static final int VERSION_CODE = 39;
}
