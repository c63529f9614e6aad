/*
 * Holds a token id and a mobile number as a mutable pair of strings. They are set through the
 * constructor or the setters and read back through the getters. Neither value is checked, so null
 * is kept as given.
 */
package com.solmevo.apan.view.ui.charge;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class ChargePayRequestModel {
    private String tokenId;
    private String mobile;

    public ChargePayRequestModel(String tokenId, String mobile) {
        this.tokenId = tokenId;
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
