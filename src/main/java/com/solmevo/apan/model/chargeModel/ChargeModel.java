/*
 * Carries the mobile number, amount, product id and user order id of a mobile charge request. The
 * constructor sets all four together, and each setter replaces one. MobileChargeServiceModel wraps
 * an instance of this class.
 */
package com.solmevo.apan.model.chargeModel;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class ChargeModel {
    private String mobileNumber;

    /**
     * A primitive long, so unlike the amount in BillParameterModel it can never be null, and an
     * unset amount reads as 0.
     */
    private long amount;

    private String productId;

    private String userOrderId;

    public ChargeModel(String mobileNumber, long amount, String productId, String userOrderId) {
        this.mobileNumber = mobileNumber;
        this.amount = amount;
        this.productId = productId;
        this.userOrderId = userOrderId;
    }

    public long getAmount() {
        return amount;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getProductId() {
        return productId;
    }

    public String getUserOrderId() {
        return userOrderId;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUserOrderId(String userOrderId) {
        this.userOrderId = userOrderId;
    }
}
