/*
 * Request body for most SubscriberAPIs calls. It has no @SerializedName, so Gson uses the field
 * names DeviceInfo, Key and Value as the JSON keys, and renaming a field changes what the server
 * receives.
 */
package com.solmevo.apan.network.retrofit;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class ApiRequestModel {
    private String DeviceInfo;
    private String Key;
    private String Value;

    public String getDeviceInfo() {
        return DeviceInfo;
    }
    public String getKey() {
        return Key;
    }
    public String getValue() {
        return Value;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }
    public void setKey(String key) {
        Key = key;
    }
    public void setValue(String value) {
        Value = value;
    }
}
