/*
 * Parcelable holder for four payment request strings, so it can be passed between Android
 * components. The fields can only be set from Java, and the parcel constructor and writeToParcel
 * must keep the same order.
 */
package com.solmevo.apan.view.ui.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentRequest implements Parcelable {

    private String code;
    private String title;
    private String description;
    private String reference;

    /**
     * Reads code, title, description and reference in exactly the order writeToParcel writes them.
     * Reordering only one side would silently swap the values.
     */
    protected PaymentRequest(Parcel in) {
        code = in.readString();
        title = in.readString();
        description = in.readString();
        reference = in.readString();
    }

    public PaymentRequest() {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; without it,
     * unparceling fails.
     */
    public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
        @Override
        public PaymentRequest createFromParcel(Parcel in) {
            return new PaymentRequest(in);
        }

        @Override
        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(reference);
    }
}
