/*
 * Carries a subscriber's token id and mobile number as a plain pair, set by the constructor and
 * replaceable through setters; nothing here checks either value for null or format.
 */
package com.solmevo.apan.model.terminal.shop;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class SubscriberAuthModel {

    private String tokenId;
    private String mobile;

    public SubscriberAuthModel(String tokenId, String mobile) {
        this.tokenId = tokenId;
        this.mobile = mobile;
    }

    public String getMobile() { return mobile; }

    public String getTokenId() { return tokenId; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public void setTokenId(String tokenId) { this.tokenId = tokenId; }

}
