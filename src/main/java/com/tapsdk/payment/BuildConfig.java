package com.tapsdk.payment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.tapsdk.payment";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_SERVER_URL_CN = "https://api-cn.example";
  public static final String BASE_SERVER_URL_IO = "https://api-intl.example";
  public static final String BASE_WEB_URL_CN = "https://cashier-web.example";
  public static final String BASE_WEB_URL_IO = "https://cashier-web.example";
  public static final String SDK_VERSION_NAME = "3.18.8";
  public static final int SDK_VERSION_CODE = 31808001;
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
