package com.dorvenor.core;

public class PropertiesInfo {

    private boolean isSDKLegal;

    private String pluginCode;

    public boolean isSDKLegal() {
        return isSDKLegal;
    }

    public void setSDKLegal(boolean SDKLegal) {
        isSDKLegal = SDKLegal;
    }

    public String getPluginCode() {
        return pluginCode;
    }

    public void setPluginCode(String pluginCode) {
        this.pluginCode = pluginCode;
    }

    public PropertiesInfo(boolean isSDKLegal) {
        this.isSDKLegal = isSDKLegal;
    }
}
