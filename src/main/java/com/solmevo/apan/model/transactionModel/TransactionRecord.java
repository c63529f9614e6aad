/*
 * Represents one transaction as Gson reads it from JSON and lets it pass between Android
 * components as a Parcelable. A Parcel holds no field names, so writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order. Each boxed number travels behind a
 * one-byte presence flag so that null survives the round trip.
 */
package com.solmevo.apan.model.transactionModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionRecord implements Parcelable {

    @SerializedName("DeviceTransactionID")
    @Expose
    private long deviceTransactionId;

    @SerializedName("ENidTransaction")
    @Expose
    private String eNidTransaction;

    @SerializedName("NidTransaction")
    @Expose
    private Long nidTransaction;

    @SerializedName("CodeTerminal")
    @Expose
    private String codeTerminal;

    @SerializedName("TerminalType")
    @Expose
    private String terminalType;

    @SerializedName("TransactionTypeTitle")
    @Expose
    private String transactionTypeTitle;

    @SerializedName("DateTime")
    @Expose
    private String dateTime;

    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;

    @SerializedName("AccountNumber")
    @Expose
    private Long accountNumber;

    @SerializedName("DestinationAccountNumber")
    @Expose
    private Long destinationAccountNumber;

    @SerializedName("Amount")
    @Expose
    private Integer amount;

    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Reads fields in the order writeToParcel wrote them; adding, dropping or reordering a field
     * in only one of the two shifts every later read and yields wrong values or a failure.
     */
    protected TransactionRecord(Parcel in) {
        deviceTransactionId = in.readLong();
        eNidTransaction = in.readString();
        // A flag byte of 0 means the writer saw null and wrote no long after it, and any other
        // byte means a long follows; for example a nidTransaction of 42 arrives as byte 1 and then
        // long 42.
        if (in.readByte() == 0) {
            nidTransaction = null;
        } else {
            nidTransaction = in.readLong();
        }
        codeTerminal = in.readString();
        terminalType = in.readString();
        transactionTypeTitle = in.readString();
        dateTime = in.readString();
        cardNumber = in.readString();
        if (in.readByte() == 0) {
            accountNumber = null;
        } else {
            accountNumber = in.readLong();
        }
        if (in.readByte() == 0) {
            destinationAccountNumber = null;
        } else {
            destinationAccountNumber = in.readLong();
        }
        // amount is read with readInt to match the writeInt used for this Integer; reading a long
        // here would misread amount and the description after it.
        if (in.readByte() == 0) {
            amount = null;
        } else {
            amount = in.readInt();
        }
        description = in.readString();
    }

    /**
     * The platform finds this public static CREATOR field to rebuild records; createFromParcel
     * defers to the protected constructor, and newArray returns an array of nulls of the given
     * size.
     */
    public static final Creator<TransactionRecord> CREATOR = new Creator<TransactionRecord>() {
        @Override
        public TransactionRecord createFromParcel(Parcel in) {
            return new TransactionRecord(in);
        }

        @Override
        public TransactionRecord[] newArray(int size) {
            return new TransactionRecord[size];
        }
    };

    public Long getAccountNumber() {
        return accountNumber;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDescription() {
        return description;
    }

    public Long getDestinationAccountNumber() {
        return destinationAccountNumber;
    }

    public Long getNidTransaction() { return nidTransaction; }

    public String getTerminalType() {
        return terminalType;
    }

    public String getTransactionTypeTitle() {
        return transactionTypeTitle;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: long, string, flagged long, five strings, two flagged longs, flagged int,
        // string, which is exactly the read order in the Parcel constructor.
        dest.writeLong(deviceTransactionId);
        dest.writeString(eNidTransaction);
        // For null, only byte 0 is written, so the reader never calls readLong on a value that was
        // never written; unboxing null here instead would throw a NullPointerException.
        if (nidTransaction == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(nidTransaction);
        }
        dest.writeString(codeTerminal);
        dest.writeString(terminalType);
        dest.writeString(transactionTypeTitle);
        dest.writeString(dateTime);
        dest.writeString(cardNumber);
        if (accountNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(accountNumber);
        }
        if (destinationAccountNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(destinationAccountNumber);
        }
        if (amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(amount);
        }
        // A missing description is written as null so exactly one string is read back
        if (description == null) {
            // After a round trip, description is therefore still null.
            dest.writeString(null);
        } else {
            dest.writeString(description);
        }
    }
}
