package com.dorvenor.plugin.hezi;

public class APPStart {

    public static String appId = "10001";

    public static String agentId = "0";
}
