/*
 * Fixed build constants: debug off, release environment, and the package name.
 */
package com.belvaza.sdk;

public final class BuildConfigInfo {
  public static final boolean DEBUG = false;
  public static final String ENVIRONMENT = "release";
  public static final String PACKAGE_NAME = "com.belvaza.sdk";
}
