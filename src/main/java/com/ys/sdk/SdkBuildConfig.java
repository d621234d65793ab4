/*
 * Compile-time build flags for the SDK module: release build, debugging off.
 */
package com.ys.sdk;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ys.sdk";
  public static final String BUILD_TYPE = "release";
}
