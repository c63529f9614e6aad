/*
 * Request payload built by SubscriberApiRequest from the stored token, profile mobile and a
 * message id, then encrypted by SubscriberToJson.encrypSubscriberInfo with that call's AES key.
 */
package com.solmevo.apan.view.ui.message;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class SubscriberMessagesAuthModel {

    private String tokenId;
    private String mobile;
    /**
     * Primitive int, so it is never null; the list request sets it to 0 and the detail request to
     * the chosen message's id.
     */
    private int nidPersonMessage;


    public SubscriberMessagesAuthModel(String tokenId, String mobile, int nidPersonMessage) {
        this.tokenId = tokenId;
        this.mobile = mobile;
        this.nidPersonMessage = nidPersonMessage;
    }


    public String getMobile() {
        return mobile;
    }

    public int getNidPersonMessage() {
        return nidPersonMessage;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNidPersonMessage(int nidPersonMessage) {
        this.nidPersonMessage = nidPersonMessage;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
