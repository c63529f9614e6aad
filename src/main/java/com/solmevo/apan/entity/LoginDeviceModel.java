package com.solmevo.apan.entity;

import com.solmevo.apan.global.DontObsfcate;

/**
 * Request body of the two login phases: the mobile number, the confirm code sent by SMS (empty in
 * the first phase) and, in the second phase, the token id the first phase returned.
 */
@DontObsfcate
public class LoginDeviceModel {
    private String mobile;
    private String confirmCode;
    private String tokenId;

    public LoginDeviceModel(String mobile, String confirmCode) {
        this.mobile = mobile;
        this.confirmCode = confirmCode;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
