/*
 * Describes one wallet account as the server returns it. Gson fills the fields from the JSON keys
 * named by @SerializedName, and the class implements Parcelable so an account can be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the same fields
 * in exactly the same order, because a Parcel carries no field names. Nullable numbers go out as a
 * presence byte followed by the value, and nullable Booleans as a single byte: 0 for null, 1 for
 * true, 2 for false. The accessServices list is filled from JSON but is not among the parcelled
 * fields.
 */
package com.solmevo.apan.model.EWalletModels.apiResponseModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

import java.util.List;

@DontObsfcate
public class Account implements Parcelable {

    /**
     * Android uses this to rebuild Account objects from a Parcel. createFromParcel delegates to
     * the protected Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
    @SerializedName("AccessServices")
    @Expose
    private List<Long> accessServices;
    @SerializedName("AccountIsActive")
    @Expose
    private Boolean accountIsActive;
    @SerializedName("AccountNumber")
    @Expose
    private Long accountNumber;
    @SerializedName("IsActiveDirectDebit")
    @Expose
    private Boolean isActiveDirectDebit;
    @SerializedName("IsActivePaymentWithQR")
    @Expose
    private Boolean isActivePaymentWithQR;
    @SerializedName("Amount")
    @Expose
    private Long amount;
    @SerializedName("IsCanGetDiscount")
    @Expose
    private Boolean isCanGetDiscount;
    @SerializedName("IsCanGetScore")
    @Expose
    private Boolean isCanGetScore;
    @SerializedName("IsCanMoneyCharge")
    @Expose
    private Boolean isCanMoneyCharge;
    @SerializedName("IsCanMoneyTransfer")
    @Expose
    private Boolean isCanMoneyTransfer;
    @SerializedName("IsCanPosPayment")
    @Expose
    private Boolean isCanPosPayment;
    @SerializedName("IsCanUseBascket")
    @Expose
    private Boolean isCanUseBascket;
    @SerializedName("IsCanUsePrivilegeCredits")
    @Expose
    private Boolean isCanUsePrivilegeCredits;
    @SerializedName("IsCanUseScheduleCredits")
    @Expose
    private Boolean isCanUseScheduleCredits;
    /**
     * Unlike the Boolean capability flags, this field and the next two are Integers, so they are
     * parcelled as a presence byte plus a full int rather than as a tri-state byte.
     */
    @SerializedName("IsActiveService")
    @Expose
    private Integer isActiveService;
    /**
     * This key starts with a lowercase letter while its neighbours start uppercase. Gson compares
     * names case-sensitively, so it only matches a JSON key spelled exactly this way.
     */
    @SerializedName("isActiveExchangeScore")
    @Expose
    private Integer isActiveExchangeScore;
    @SerializedName("IsActivePin")
    @Expose
    private Integer isActivePin;
    @SerializedName("MaximumDailyTransfer")
    @Expose
    private Long maximumDailyTransfer;
    @SerializedName("MaximumDailyWithdraw")
    @Expose
    private Long maximumDailyWithdraw;
    @SerializedName("MinimumAmount")
    @Expose
    private Long minimumAmount;
    @SerializedName("NidAccountType")
    @Expose
    private Integer nidAccountType;
    @SerializedName("ISCanUseDiscounts")
    @Expose
    private Boolean iSCanUseDiscounts;
    @SerializedName("Title")
    @Expose
    private String title;

    /**
     * The JSON key and the field name differ here: Gson fills isTest from the IsBool key, and
     * getTest and setTest access it.
     */
    @SerializedName("IsBool")
    @Expose
    private Boolean isTest;

    /**
     * Reads the fields in the same sequence writeToParcel wrote them. Reordering a read, or adding
     * one here without mirroring it there, shifts every later value onto the wrong bytes.
     */
    protected Account(Parcel in) {
        // Presence byte: 0 means the writer saw null and wrote nothing more, so no long is read;
        // any other value means a long follows. For example, an amount of 5000 arrives as byte 1,
        // then long 5000.
        if (in.readByte() == 0) {
            accountNumber = null;
        } else {
            accountNumber = in.readLong();
        }
        if (in.readByte() == 0) {
            amount = null;
        } else {
            amount = in.readLong();
        }
        if (in.readByte() == 0) {
            nidAccountType = null;
        } else {
            nidAccountType = in.readInt();
        }
        // title has no presence byte because the Parcel string methods encode and return null
        // themselves.
        title = in.readString();
        if (in.readByte() == 0) {
            isActivePin = null;
        } else {
            isActivePin = in.readInt();
        }
        if (in.readByte() == 0) {
            isActiveExchangeScore = null;
        } else {
            isActiveExchangeScore = in.readInt();
        }
        if (in.readByte() == 0) {
            maximumDailyTransfer = null;
        } else {
            maximumDailyTransfer = in.readLong();
        }
        if (in.readByte() == 0) {
            maximumDailyWithdraw = null;
        } else {
            maximumDailyWithdraw = in.readLong();
        }
        if (in.readByte() == 0) {
            minimumAmount = null;
        } else {
            minimumAmount = in.readLong();
        }
        // Tri-state decoding gives null for byte 0, true for 1 and false for anything else. A
        // false isCanGetDiscount is written as 2, so tmp is 2, which is not 0, and 2 == 1 yields
        // false.
        byte tmpIsCanGetDiscount = in.readByte();
        isCanGetDiscount = tmpIsCanGetDiscount == 0 ? null : tmpIsCanGetDiscount == 1;
        byte tmpIsCanGetScore = in.readByte();
        isCanGetScore = tmpIsCanGetScore == 0 ? null : tmpIsCanGetScore == 1;
        byte tmpIsCanMoneyCharge = in.readByte();
        isCanMoneyCharge = tmpIsCanMoneyCharge == 0 ? null : tmpIsCanMoneyCharge == 1;
        byte tmpIsCanMoneyTransfer = in.readByte();
        isCanMoneyTransfer = tmpIsCanMoneyTransfer == 0 ? null : tmpIsCanMoneyTransfer == 1;
        byte tmpIsCanUseBascket = in.readByte();
        isCanUseBascket = tmpIsCanUseBascket == 0 ? null : tmpIsCanUseBascket == 1;
        byte tmpISCanUseDiscounts = in.readByte();
        iSCanUseDiscounts = tmpISCanUseDiscounts == 0 ? null : tmpISCanUseDiscounts == 1;
        byte tmpIsCanUsePrivilegeCredits = in.readByte();
        isCanUsePrivilegeCredits = tmpIsCanUsePrivilegeCredits == 0 ? null : tmpIsCanUsePrivilegeCredits == 1;
        byte tmpIsCanUseScheduleCredits = in.readByte();
        isCanUseScheduleCredits = tmpIsCanUseScheduleCredits == 0 ? null : tmpIsCanUseScheduleCredits == 1;
        byte tmpIsCanPosPayment = in.readByte();
        isCanPosPayment = tmpIsCanPosPayment == 0 ? null : tmpIsCanPosPayment == 1;
        byte tmpAccountIsActive = in.readByte();
        accountIsActive = tmpAccountIsActive == 0 ? null : tmpAccountIsActive == 1;
        // isActiveService sits between the Boolean flags in the stream, so it must be read here
        // rather than with the other Integers.
        if (in.readByte() == 0) {
            isActiveService = null;
        } else {
            isActiveService = in.readInt();
        }

        // The last three flags use the same 0/1/2 byte scheme and are read after isActiveService,
        // matching the end of writeToParcel.
        byte tmpTest = in.readByte();
        isTest = tmpTest == 0 ? null : tmpTest == 1;


        byte tmpActiveDirectDebit = in.readByte();
        isActiveDirectDebit = tmpActiveDirectDebit == 0 ? null : tmpActiveDirectDebit == 1;

        byte tmpActivePaymentWithQR = in.readByte();
        isActivePaymentWithQR = tmpActivePaymentWithQR == 0 ? null : tmpActivePaymentWithQR == 1;


    }

    public List<Long> getAccessServices() {
        return accessServices;
    }

    /**
     * Getters return the stored wrappers, so any Boolean or number can be null when the JSON or
     * the parcel lacked it; callers that unbox must check first.
     */
    public Boolean getAccountIsActive() {
        return accountIsActive;
    }

    public Long getAccountNumber() {
        return accountNumber;
    }

    /**
     * Getter and setter names drop the field's leading "is", so isActiveDirectDebit is reached
     * through getActiveDirectDebit.
     */
    public Boolean getActiveDirectDebit() {
        return isActiveDirectDebit;
    }

    public Boolean getActivePaymentWithQR() {
        return isActivePaymentWithQR;
    }

    public Long getAmount() {
        return amount;
    }

    public Boolean getCanGetDiscount() {
        return isCanGetDiscount;
    }

    public Boolean getCanGetScore() {
        return isCanGetScore;
    }

    public Boolean getCanMoneyCharge() {
        return isCanMoneyCharge;
    }

    public Boolean getCanMoneyTransfer() {
        return isCanMoneyTransfer;
    }

    public Boolean getCanPosPayment() {
        return isCanPosPayment;
    }

    public Boolean getCanUseBascket() {
        return isCanUseBascket;
    }

    public Boolean getCanUsePrivilegeCredits() {
        return isCanUsePrivilegeCredits;
    }

    public Boolean getCanUseScheduleCredits() {
        return isCanUseScheduleCredits;
    }

    public Integer getIsActiveExchangeScore() {
        return isActiveExchangeScore;
    }

    public Integer getIsActivePin() {
        return isActivePin;
    }

    public Integer getIsActiveService() {
        return isActiveService;
    }

    public Long getMaximumDailyTransfer() {
        return maximumDailyTransfer;
    }

    public Long getMaximumDailyWithdraw() {
        return maximumDailyWithdraw;
    }

    public Long getMinimumAmount() {
        return minimumAmount;
    }

    public Integer getNidAccountType() {
        return nidAccountType;
    }

    public Boolean getTest() {
        return isTest;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getiSCanUseDiscounts() {
        return iSCanUseDiscounts;
    }

    public void setAccessServices(List<Long> accessServices) {
        this.accessServices = accessServices;
    }

    public void setAccountIsActive(Boolean accountIsActive) {
        this.accountIsActive = accountIsActive;
    }

    public void setAccountNumber(Long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setActiveDirectDebit(Boolean activeDirectDebit) {
        isActiveDirectDebit = activeDirectDebit;
    }

    public void setActivePaymentWithQR(Boolean activePaymentWithQR) {
        isActivePaymentWithQR = activePaymentWithQR;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setCanGetDiscount(Boolean canGetDiscount) {
        isCanGetDiscount = canGetDiscount;
    }

    public void setCanGetScore(Boolean canGetScore) {
        isCanGetScore = canGetScore;
    }

    public void setCanMoneyCharge(Boolean canMoneyCharge) {
        isCanMoneyCharge = canMoneyCharge;
    }

    public void setCanMoneyTransfer(Boolean canMoneyTransfer) {
        isCanMoneyTransfer = canMoneyTransfer;
    }

    public void setCanPosPayment(Boolean canPosPayment) {
        isCanPosPayment = canPosPayment;
    }

    public void setCanUseBascket(Boolean canUseBascket) {
        isCanUseBascket = canUseBascket;
    }

    public void setCanUsePrivilegeCredits(Boolean canUsePrivilegeCredits) {
        isCanUsePrivilegeCredits = canUsePrivilegeCredits;
    }

    public void setCanUseScheduleCredits(Boolean canUseScheduleCredits) {
        isCanUseScheduleCredits = canUseScheduleCredits;
    }

    public void setIsActiveExchangeScore(Integer isActiveExchangeScore) {
        this.isActiveExchangeScore = isActiveExchangeScore;
    }

    public void setIsActivePin(Integer isActivePin) {
        this.isActivePin = isActivePin;
    }

    public void setIsActiveService(Integer isActiveService) {
        this.isActiveService = isActiveService;
    }

    public void setMaximumDailyTransfer(Long maximumDailyTransfer) {
        this.maximumDailyTransfer = maximumDailyTransfer;
    }

    public void setMaximumDailyWithdraw(Long maximumDailyWithdraw) {
        this.maximumDailyWithdraw = maximumDailyWithdraw;
    }

    public void setMinimumAmount(Long minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public void setNidAccountType(Integer nidAccountType) {
        this.nidAccountType = nidAccountType;
    }

    public void setTest(Boolean test) {
        isTest = test;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setiSCanUseDiscounts(Boolean iSCanUseDiscounts) {
        this.iSCanUseDiscounts = iSCanUseDiscounts;
    }

    /**
     * 0 declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the layout the Parcel constructor expects; the flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable numbers get a presence byte first: null writes only byte 0, otherwise byte 1 is
        // followed by the value, so the reader can skip the value entirely.
        if (accountNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(accountNumber);
        }
        if (amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(amount);
        }
        if (nidAccountType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(nidAccountType);
        }
        dest.writeString(title);
        if (isActivePin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isActivePin);
        }
        if (isActiveExchangeScore == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isActiveExchangeScore);
        }
        if (maximumDailyTransfer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(maximumDailyTransfer);
        }
        if (maximumDailyWithdraw == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(maximumDailyWithdraw);
        }
        if (minimumAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(minimumAmount);
        }
        // Nullable Booleans are packed into one byte: 0 for null, 1 for true, 2 for false. Keeping
        // 0 for null is what lets false stay distinct from a missing value.
        dest.writeByte((byte) (isCanGetDiscount == null ? 0 : isCanGetDiscount ? 1 : 2));
        dest.writeByte((byte) (isCanGetScore == null ? 0 : isCanGetScore ? 1 : 2));
        dest.writeByte((byte) (isCanMoneyCharge == null ? 0 : isCanMoneyCharge ? 1 : 2));
        dest.writeByte((byte) (isCanMoneyTransfer == null ? 0 : isCanMoneyTransfer ? 1 : 2));
        dest.writeByte((byte) (isCanUseBascket == null ? 0 : isCanUseBascket ? 1 : 2));
        dest.writeByte((byte) (iSCanUseDiscounts == null ? 0 : iSCanUseDiscounts ? 1 : 2));
        dest.writeByte((byte) (isCanUsePrivilegeCredits == null ? 0 : isCanUsePrivilegeCredits ? 1 : 2));
        dest.writeByte((byte) (isCanUseScheduleCredits == null ? 0 : isCanUseScheduleCredits ? 1 : 2));
        dest.writeByte((byte) (isCanPosPayment == null ? 0 : isCanPosPayment ? 1 : 2));
        dest.writeByte((byte) (accountIsActive == null ? 0 : accountIsActive ? 1 : 2));
        // This is written between accountIsActive and isTest, which fixes where the constructor
        // must read it.
        if (isActiveService == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isActiveService);
        }

        // isTest, isActiveDirectDebit and isActivePaymentWithQR close the stream; any field
        // appended here must also be read last in the constructor.
        dest.writeByte((byte) (isTest == null ? 0 : isTest ? 1 : 2));

        dest.writeByte((byte) (isActiveDirectDebit == null ? 0 : isActiveDirectDebit ? 1 : 2));
        dest.writeByte((byte) (isActivePaymentWithQR == null ? 0 : isActivePaymentWithQR ? 1 : 2));
    }
}
