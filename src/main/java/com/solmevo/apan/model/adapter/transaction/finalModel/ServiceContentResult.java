/*
 * Holds one display content item from a transaction result, with two titles, a type, a content
 * string and a visibility flag, and can be read from JSON by Gson or passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, faTitle, enTitle, type, content, isVisible, because a Parcel is read back
 * strictly in sequence.
 */
package com.solmevo.apan.model.adapter.transaction.finalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class ServiceContentResult implements Parcelable {

    @SerializedName("FaTitle")
    @Expose
    private String faTitle;
    @SerializedName("EnTitle")
    @Expose
    private String enTitle;
    @SerializedName("Type")
    @Expose
    private Integer type;
    @SerializedName("Content")
    @Expose
    private String content;
    @SerializedName("IsVisible")
    @Expose
    private Boolean isVisible;

    public ServiceContentResult(Parcel in) {
        faTitle = in.readString();
        enTitle = in.readString();
        // A marker byte written first tells whether an int follows: 0 means type was null and
        // nothing more was written for it.
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        content = in.readString();
        byte tmpIsVisible = in.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives true and 2 gives false; for example
        // a false flag is written as 2, which is neither 0 nor 1, so it reads back as false.
        isVisible = tmpIsVisible == 0 ? null : tmpIsVisible == 1;
    }


    public ServiceContentResult(String faTitle, String enTitle, Integer type, String content, Boolean isVisible) {
        this.faTitle = faTitle;
        this.enTitle = enTitle;
        this.type = type;
        this.content = content;
        this.isVisible = isVisible;
    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ServiceContentResult> CREATOR = new Creator<ServiceContentResult>() {
        @Override
        public ServiceContentResult createFromParcel(Parcel in) {
            return new ServiceContentResult(in);
        }

        @Override
        public ServiceContentResult[] newArray(int size) {
            return new ServiceContentResult[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public String getFaTitle() {
        return faTitle;
    }

    public Integer getType() {
        return type;
    }

    public Boolean getVisible() {
        return isVisible;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public void setFaTitle(String faTitle) {
        this.faTitle = faTitle;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVisible(Boolean visible) {
        isVisible = visible;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(faTitle);
        dest.writeString(enTitle);
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        dest.writeString(content);
        dest.writeByte((byte) (isVisible == null ? 0 : isVisible ? 1 : 2));
    }
}
