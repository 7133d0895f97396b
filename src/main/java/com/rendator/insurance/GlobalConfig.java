package com.rendator.insurance;

public class GlobalConfig {
    public static boolean debug = false;

    public static String charset = "utf-8";
}
