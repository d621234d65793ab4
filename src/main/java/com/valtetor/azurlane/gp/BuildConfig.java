package com.valtetor.azurlane.gp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valtetor.azurlane.gp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 5079;
  public static final String VERSION_NAME = "8.4.1";
}
