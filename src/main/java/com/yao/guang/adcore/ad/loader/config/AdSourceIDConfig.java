package com.yao.guang.adcore.ad.loader.config;

/**
 * The app id an ad platform is initialised with.
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
}
