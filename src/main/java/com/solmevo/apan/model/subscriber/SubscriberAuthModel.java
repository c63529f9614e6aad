/*
 * Request body holding the stored token id and the profile's mobile number, both captured once
 * when the object is constructed.
 */
package com.solmevo.apan.model.subscriber;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.view.AppController;

@DontObsfcate
public class SubscriberAuthModel {
    private String TokenId;
    private String Mobile;

    /**
     * Reads AppController state at construction; a null profile throws NullPointerException, and
     * later changes elsewhere are not reflected here.
     */
    public SubscriberAuthModel() {
        TokenId = AppController.getPreferences().getTokenId();
        Mobile = AppController.getService().getProfile().getMobile();
    }

    public String getMobile() {
        return Mobile;
    }

    public String getTokenId() {
        return TokenId;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setTokenId(String tokenId) {
        TokenId = tokenId;
    }
}
