/*
 * Carries the details of one package purchase (mobile number, amount, product id, user order id)
 * and implements Parcelable so it can be passed between Android components. The fields can be set
 * through the constructor or changed later through the setters. writeToParcel and the protected
 * Parcel constructor form a pair: the constructor must read the fields in exactly the order and
 * format that writeToParcel writes them.
 */
package com.solmevo.apan.model.internet_package_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class InternetPackModel implements Parcelable {

    private String mobileNumber;
    private Integer amount;
    private String productId;
    private String userOrderId;

    public InternetPackModel(String mobileNumber, Integer amount, String productId, String userOrderId) {
        this.mobileNumber = mobileNumber;
        this.amount = amount;
        this.productId = productId;
        this.userOrderId = userOrderId;
    }

    public Integer getAmount() {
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

    public void setAmount(Integer amount) {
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

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and numbers, and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.mobileNumber);
        // A Parcel int cannot hold null, so a flag byte goes first: an amount of 5000 is written
        // as byte 1 then int 5000, and a null amount as a single byte 0 with no int after it.
        if (this.amount == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.amount);
        }
        parcel.writeString(this.productId);
        parcel.writeString(this.userOrderId);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel, so it
     * must stay public, static and final.
     */
    public static final Parcelable.Creator<InternetPackModel> CREATOR = new Parcelable.Creator<InternetPackModel>() {
        @Override
        public InternetPackModel createFromParcel(Parcel parcel) {
            return new InternetPackModel(parcel);
        }

        @Override
        public InternetPackModel[] newArray(int num) {
            return new InternetPackModel[num];
        }
    };

    /**
     * Reads mobileNumber, the amount flag, the optional amount, productId and then userOrderId,
     * matching writeToParcel field for field; if either side changes order alone, every later
     * field is read from the wrong bytes.
     */
    protected InternetPackModel(Parcel parcel) {

        this.mobileNumber = parcel.readString();
        // A 0 flag means no int follows, so the next read is productId; only a non-zero flag leads
        // to an int being read.
        if (parcel.readByte() == (byte) 0) {
            this.amount = null;
        } else {
            this.amount = parcel.readInt();
        }
        this.productId = parcel.readString();
        this.userOrderId = parcel.readString();
    }

}
