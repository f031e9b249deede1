package com.zentavan.jeloda;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.zentavan.jeloda";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "7.0.1";

  public static final String BASE_URL = "https://api.service.example/v1/api/";
}
