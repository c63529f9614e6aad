package com.solmevo.apan.model.log;

import com.solmevo.apan.global.DontObsfcate;

/**
 * Request body of the insert-log call: one log line of the app, serialized with the field names
 * as JSON keys.
 */
@DontObsfcate
public class MobileLog {
    private String tokenId;
    private String title;
    private String description;
    private int logTypeId;
    private String deviceIp;
    private int appId;
    private String userDeviceInfo;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogTypeId(int logTypeId) {
        this.logTypeId = logTypeId;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setUserDeviceInfo(String userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }
}
