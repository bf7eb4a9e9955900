package com.prilero.youshengxiaoshuo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prilero.youshengxiaoshuo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "6.0";
  public static final String SDK_KEY = "YOUR_SDK_KEY";
  public static final String SECONDARY_KEY = "YOUR_SECONDARY_KEY";
}
