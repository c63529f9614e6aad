/*
 * Holds the user order id, amount, billing id and payment id of a bill payment, and lets Android
 * pass them between components as a Parcel. writeToParcel and the protected Parcel constructor
 * form a pair: they write and read the four values in the same order, with a one-byte flag ahead
 * of the nullable amount. CREATOR hands unparcelling to that constructor.
 */
package com.solmevo.apan.model.bill;

import android.os.Parcel;
import android.os.Parcelable;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class BillParameterModel implements Parcelable {

    private String userOrderId;

    private Long amount;

    private String billingId;
    private String paymentId;

    public BillParameterModel(String userOrderId, Long amount, String billingId, String paymentId) {
        this.userOrderId = userOrderId;
        this.amount = amount;
        this.billingId = billingId;
        this.paymentId = paymentId;
    }

    public Long getAmount() {
        return amount;
    }

    public String getBillingId() {
        return billingId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getUserOrderId() {
        return userOrderId;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setUserOrderId(String userOrderId) {
        this.userOrderId = userOrderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userOrderId);
        // A Parcel has no null long, so the flag byte 0 marks a null amount and 1 comes before its
        // value; for example an amount of 5000 writes byte 1 and then long 5000, while null writes
        // only byte 0.
        if (this.amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.amount);
        }
        dest.writeString(this.billingId);
        dest.writeString(this.paymentId);
    }

    protected BillParameterModel(Parcel in) {
        this.userOrderId = in.readString();
        // Reads must follow the write order exactly, because the flag byte decides whether a long
        // follows; skipping it would shift the billing and payment id reads.
        if (in.readByte() == 0) {
            this.amount = null;
        } else {
            this.amount = in.readLong();
        }
        this.billingId = in.readString();
        this.paymentId = in.readString();
    }

    public static final Creator<BillParameterModel> CREATOR = new Creator<BillParameterModel>() {
        @Override
        public BillParameterModel createFromParcel(Parcel source) {
            return new BillParameterModel(source);
        }

        @Override
        public BillParameterModel[] newArray(int size) {
            return new BillParameterModel[size];
        }
    };
}
