/*
 * Holds a token id, a mobile number and a device transaction id, all set by the single
 * three-argument constructor and replaceable through setters.
 */
package com.solmevo.apan.model.Api;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class GetTransactionResponseModel {
    private String tokenId;

    private String mobile;

    /**
     * A boxed Long, so it holds null when the constructor receives null, and unboxing that value
     * into a long would throw.
     */
    private Long deviceTransactionID;


    public GetTransactionResponseModel(String tokenId, String mobile, Long deviceTransactionID) {
        this.tokenId = tokenId;
        this.mobile = mobile;
        this.deviceTransactionID = deviceTransactionID;
    }

    public Long getDeviceTransactionID() {
        return deviceTransactionID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setDeviceTransactionID(Long deviceTransactionID) {
        this.deviceTransactionID = deviceTransactionID;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
