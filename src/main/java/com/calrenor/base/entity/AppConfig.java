package com.calrenor.base.entity;

/**
 * SDK-wide settings: the language set by GoldSdk (a GoldSdkConstant.Language name), the default pay
 * way and the location IpInfoTask fills.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public String language;
    public String defaultPayWay;
    public String ip;
    public String country;
    public String city;
    public String region;

    private AppConfig() {
    }

    public static AppConfig get() {
        return INSTANCE;
    }
}
