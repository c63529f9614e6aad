/*
 * Carries the train ticket part of a payment reply: an error code and string, an optional ticket
 * id and a list of ContentResult entries. Gson fills it from JSON, and it travels between Android
 * components as a Parcelable. Each ContentResult in the list goes through its own Parcelable code
 * on both sides, so a change to either class's layout affects this parcel too.
 */
package com.solmevo.apan.model.url.web_service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class TrainTicketResult implements Parcelable {

    @SerializedName("ContentResult")
    @Expose
    private List<ContentResult> contentResults;
    @SerializedName("ErrorCode")
    @Expose
    private String errorCode;
    @SerializedName("ErrorString")
    @Expose
    private String errorString;
    /**
     * Boxed so that an absent id survives both the JSON reply and the parcel as null instead of
     * becoming 0.
     */
    @SerializedName("NidTrainTicket")
    @Expose
    private Long nidTrainTicket;

    public static final Creator<TrainTicketResult> CREATOR = new Creator<TrainTicketResult>() {
        @Override
        public TrainTicketResult createFromParcel(Parcel in) {
            return new TrainTicketResult(in);
        }

        @Override
        public TrainTicketResult[] newArray(int size) {
            return new TrainTicketResult[size];
        }
    };

    /**
     * Read order mirrors writeToParcel: errorCode, then errorString, then the flagged id, then the
     * content result list. Changing
     * one side without the other corrupts the data.
     */
    protected TrainTicketResult(Parcel in) {
        errorCode = in.readString();
        errorString = in.readString();
        // Uses the same null flag as ContentResult's type: 0 means null with nothing after it, and
        // any other value means a long follows.
        if (in.readByte() == 0) {
            nidTrainTicket = null;
        } else {
            nidTrainTicket = in.readLong();
        }
        // ContentResult's class loader is needed to find the CREATOR for each element. A list
        // written as null comes back as null, not as an empty list.
        contentResults = in.readArrayList(ContentResult.class.getClassLoader());
    }

    public List<ContentResult> getContentResults() {
        return contentResults;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public Long getNidTrainTicket() {
        return nidTrainTicket;
    }

    public void setContentResults(List<ContentResult> contentResults) {
        this.contentResults = contentResults;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public void setNidTrainTicket(Long nidTrainTicket) {
        this.nidTrainTicket = nidTrainTicket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(errorString);
        if (nidTrainTicket == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(nidTrainTicket);
        }
        // writeList records each element's type; for a ContentResult this writes its class name
        // and then calls its writeToParcel, which the constructor's readArrayList reverses.
        dest.writeList(contentResults);
    }
}
