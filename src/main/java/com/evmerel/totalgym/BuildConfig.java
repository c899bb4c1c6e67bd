package com.evmerel.totalgym;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.evmerel.totalgympro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "8.0.5";
  public static final int CONFIG = 10101986;
}
