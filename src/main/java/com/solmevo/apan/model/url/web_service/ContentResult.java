/*
 * Holds one content entry from a train ticket reply. Gson fills it from JSON, and as a Parcelable
 * it is passed between Android components. writeToParcel and the Parcel constructor must use the
 * same field order: faTitle, enTitle, a presence byte plus an int for type, content, then one byte
 * for isVisible. CREATOR is what Android calls to rebuild instances, including inside
 * TrainTicketResult's list.
 */
package com.solmevo.apan.model.url.web_service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class ContentResult implements Parcelable {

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

    public static final Creator<ContentResult> CREATOR = new Creator<ContentResult>() {
        @Override
        public ContentResult createFromParcel(Parcel in) {
            return new ContentResult(in);
        }

        @Override
        public ContentResult[] newArray(int size) {
            return new ContentResult[size];
        }
    };

    protected ContentResult(Parcel in) {
        faTitle = in.readString();
        enTitle = in.readString();
        // A flag byte of 0 means type was null and no int follows. Any other value means the next
        // four bytes are the int.
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        content = in.readString();
        byte tmpIsVisible = in.readByte();
        // Decodes the three-state Boolean: 0 gives null, 1 gives true, and 2, which writeToParcel
        // uses for false, gives false.
        isVisible = tmpIsVisible == 0 ? null : tmpIsVisible == 1;
    }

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
        // Returns 0 because the parcel holds no file descriptors.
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
        // Mirrors the constructor: null is written as 0, true as 1 and false as 2, so a false
        // value is never mistaken for a missing one.
        dest.writeByte((byte) (isVisible == null ? 0 : isVisible ? 1 : 2));
    }
}
