/*
 * Parcelable payment outcome handed to onSuccess, holding four strings and four nullable Long
 * values. A second set of getters returns the same fields under receipt names, so each field has
 * two readers.
 */
package com.solmevo.apan.view.ui.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentResult implements Parcelable {
    private String code;
    private String title;
    private String description;
    private String message;
    private Long amount;
    private Long fee;
    private Long balance;
    private Long discount;

    public PaymentResult(
            String code,
            String title,
            String description,
            String message,
            Long amount,
            Long fee,
            Long balance,
            Long discount
    ) {

        this.code = code;
        this.title = title;
        this.description = description;
        this.message = message;
        this.amount = amount;
        this.fee = fee;
        this.balance = balance;
        this.discount = discount;
    }

    /**
     * Reads each Long as a presence byte, where 0 means null, followed by the value only when
     * present. The order code, title, description, message, amount, fee, balance, discount must
     * match writeToParcel exactly.
     */
    protected PaymentResult(Parcel in) {
        code = in.readString();
        title = in.readString();
        description = in.readString();
        message = in.readString();
        if (in.readByte() == 0) {
            amount = null;
        } else {
            amount = in.readLong();
        }
        if (in.readByte() == 0) {
            fee = null;
        } else {
            fee = in.readLong();
        }
        if (in.readByte() == 0) {
            balance = null;
        } else {
            balance = in.readLong();
        }
        if (in.readByte() == 0) {
            discount = null;
        } else {
            discount = in.readLong();
        }
    }

    /**
     * Also changes what getDate returns, since both use message.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Also changes what getTransactionType returns.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public Long getBalance() {
        return balance;
    }

    public Long getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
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
        dest.writeString(message);
        if (amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(amount);
        }
        if (fee == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(fee);
        }
        if (balance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(balance);
        }
        if (discount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(discount);
        }
    }

    /**
     * Returns the same field as getAccountNumber.
     */
    public Long getFee() {
        return fee;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    /**
     * Also changes what getAccountNumber returns.
     */
    public void setFee(Long fee) {
        this.fee = fee;
    }

    public Long getDiscount() {
        return discount;
    }
    // The receipt screen reads the fields under their meaning: code is the result text ("موفق" or
    // "ناموفق"), description the transaction type, message the date, fee the card or account
    // number, balance the tracking code and discount the earned score.
    public String getResultText() {
        return code;
    }

    public String getTransactionType() {
        return description;
    }

    public String getDate() {
        return message;
    }

    public Long getAccountNumber() {
        return fee;
    }

    /**
     * Returns the same field as getBalance, so the tracking code is stored in balance.
     */
    public Long getTrackingCode() {
        return balance;
    }

    /**
     * Returns the same field as getDiscount.
     */
    public Long getAdvantage() {
        return discount;
    }
}
