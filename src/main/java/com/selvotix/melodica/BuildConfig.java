package com.selvotix.melodica;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvotix.melodica";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "1.2.0";
  public static final String ADS_APP_ID = "YOUR_ADS_APP_ID";
  public static final String APP_OPEN_AD_ID = "YOUR_APP_OPEN_AD_ID";
  public static final String BANNER_AD_ID = "YOUR_BANNER_AD_ID";
  public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
}
