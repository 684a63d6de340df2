package com.prilanor.fancykey;

public class Constant {
    public static final String SHARE_CONTENT = "Try the Animal theme of FancyKey keyboard!";
    public static final String OFFICIAL_THEME_ID = "animal";
    // column names of the Parse table android_slave
    public static final String VERSION_KEY = "version";
    public static final String VERSION_CODE = "version_code";
}
