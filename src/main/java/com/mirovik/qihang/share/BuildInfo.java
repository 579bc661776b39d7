/*
 * Holds fixed build constants: the application id, a release build type, an empty flavor, the
 * version code and name, and debug set to false.
 */
package com.mirovik.qihang.share;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.mirovik.qihang.share";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2020030201;
  public static final String VERSION_NAME = "1.3";
  public static final boolean DEBUG = false;
}
