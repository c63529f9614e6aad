/*
 * Describes one payment method by its code, title and description. Gson fills it from the JSON
 * keys in the annotations, and Android can pass it between components as a Parcel.
 */
package com.solmevo.apan.model.chargeModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethodModel implements Parcelable {
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * The only constructor takes a Parcel and must read the three strings in the same order that
     * writeToParcel writes them: code, title, then description.
     */
    protected PaymentMethodModel(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.description = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The description is parcelled too, even though no getter returns it, so it survives a
        // round trip through a Parcel.
        dest.writeString(this.code);
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    public static final Parcelable.Creator<PaymentMethodModel> CREATOR = new Parcelable.Creator<PaymentMethodModel>() {
        @Override
        public PaymentMethodModel createFromParcel(Parcel source) {
            return new PaymentMethodModel(source);
        }

        @Override
        public PaymentMethodModel[] newArray(int size) {
            return new PaymentMethodModel[size];
        }
    };
}
