/*
 * Holds card details for a transfer: source and destination card numbers plus CVV2, expiry and
 * PIN, all settable after construction.
 */
package com.solmevo.apan.model.terminal;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class CreditCardModel {
    private String panNumber;
    /**
     * Capitalised field names sit beside lower-case ones, so any field-name-based mapping yields
     * mixed-case keys.
     */
    private String Cvv2;
    private String ExpDate;
    private String Pin;
    private String destPanNumber;

    /**
     * Argument order differs from field order: the destination number comes second, before cvv2,
     * so new CreditCardModel("1111", "2222", ...) sets destPanNumber to "2222".
     */
    public CreditCardModel(String panNumber, String destPanNumber, String cvv2, String expDate, String pin) {
        this.panNumber = panNumber;
        Cvv2 = cvv2;
        ExpDate = expDate;
        Pin = pin;
        this.destPanNumber = destPanNumber;
    }

    public String getCvv2() {
        return Cvv2;
    }

    public String getDestPanNumber() {
        return destPanNumber;
    }

    public String getExpDate() {
        return ExpDate;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public String getPin() {
        return Pin;
    }

    public void setCvv2(String cvv2) {
        Cvv2 = cvv2;
    }

    public void setDestPanNumber(String destPanNumber) {
        this.destPanNumber = destPanNumber;
    }

    public void setExpDate(String expDate) {
        ExpDate = expDate;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public void setPin(String pin) {
        Pin = pin;
    }
}
