/*
 * Gathers the token id, mobile, card number, national code, telephone, user name and password used
 * to add a customer. One constructor sets all seven, and each setter replaces one of them. Every
 * field is a plain String with no checks, so null or empty values pass through unchanged to
 * whatever reads them.
 */
package com.solmevo.apan.model.customer;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class AddCustomerModel {
    private String tokenId;

    private String mobile;

    private String cardNumber;

    private String nationalCode;

    private String tel;

    private String userName;

    private String password;

    /**
     * All seven arguments are Strings passed by position, so swapping two of them, such as mobile
     * and tel, still compiles and silently stores each value in the wrong field.
     */
    public AddCustomerModel(String tokenId, String mobile, String cardNumber, String nationalCode, String tel, String userName, String password) {
        this.tokenId = tokenId;
        this.mobile = mobile;
        this.cardNumber = cardNumber;
        this.nationalCode = nationalCode;
        this.tel = tel;
        this.userName = userName;
        this.password = password;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getPassword() {
        return password;
    }

    public String getTel() {
        return tel;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
