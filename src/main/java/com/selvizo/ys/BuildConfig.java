package com.selvizo.ys;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String APPLICATION_ID = "com.asia.paint.yscloud";
  public static final String API_HOST = "https://api.example/admin"; //请求服务器地址
  public static final String PRIVACY_URL = "https://api.example/admin/asia/app/privacy_policy.html"; //弹框隐私政策地址
  public static final String AGREEMENT_URL = "https://api.example/admin/asia/app/user_protocol.html";//弹框软件许可及服务协议地址
  public static final String WEB_URL = "https://api.example/admin/h5/index.html#/pages/index/index"; //WebActivity默认加载网页地址
}
