/*
 * Request base whose token id and mobile are captured once, at construction, from app preferences
 * and the service profile, so later preference changes are not reflected until the setters replace
 * them.
 */
package com.solmevo.apan.model.Api;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.view.AppController;

@DontObsfcate
public class BaseRequestApiModel {

    private String tokenId = AppController.getPreferences().getTokenId();

    /**
     * Construction throws NullPointerException if AppController's service or its profile is null,
     * since getMobile is called on them.
     */
    private String mobile = AppController.getService().getProfile().getMobile();

    public BaseRequestApiModel() {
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
