/*
 * Carries the result of a token check for the mobile app: an error code and text, total and unread
 * message counts, the latest and minimum Android app versions, an update link, two update flags, a
 * message and a version number, each behind a plain getter and setter.
 */
package com.solmevo.apan.model.subscriber;

import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class CheckTokenValidationMobilesAppResult {
    /**
     * No field carries a name annotation, so a field-name-based mapper reads keys spelled exactly
     * as these capitalised names.
     */
    private int AllMessagesCount;
    /**
     * Primitive int, so a missing value reads as 0 and cannot be told apart from a real 0.
     */
    private int ErrorCode;
    private String ErrorString;
    private String LastAndroidAppVer;
    private String MinNeedAndroidAppVer;
    private int UnReadMessagesCount;
    private String UpdateURL;
    /**
     * Both flags are primitive and default to false when unset.
     */
    private boolean IsNeedUpdate;
    private boolean IsUpdateMandatory;
    private String Message;
    /**
     * Boxed Float, unlike the int fields, so it stays null when no version was set.
     */
    private Float Ver;

    public int getAllMessagesCount() {
        return AllMessagesCount;
    }

    public void setAllMessagesCount(int allMessagesCount) {
        AllMessagesCount = allMessagesCount;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorString() {
        return ErrorString;
    }

    public void setErrorString(String errorString) {
        ErrorString = errorString;
    }

    public String getLastAndroidAppVer() {
        return LastAndroidAppVer;
    }

    public void setLastAndroidAppVer(String lastAndroidAppVer) {
        LastAndroidAppVer = lastAndroidAppVer;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMinNeedAndroidAppVer() {
        return MinNeedAndroidAppVer;
    }

    public void setMinNeedAndroidAppVer(String minNeedAndroidAppVer) {
        MinNeedAndroidAppVer = minNeedAndroidAppVer;
    }

    public int getUnReadMessagesCount() {
        return UnReadMessagesCount;
    }

    public void setUnReadMessagesCount(int unReadMessagesCount) {
        UnReadMessagesCount = unReadMessagesCount;
    }

    public String getUpdateURL() {
        return UpdateURL;
    }

    public void setUpdateURL(String updateURL) {
        UpdateURL = updateURL;
    }

    public Float getVer() {
        return Ver;
    }

    public void setVer(Float ver) {
        Ver = ver;
    }

    /**
     * The accessors drop the Is prefix: isNeedUpdate and setNeedUpdate read and write
     * IsNeedUpdate.
     */
    public boolean isNeedUpdate() {
        return IsNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        IsNeedUpdate = needUpdate;
    }

    public boolean isUpdateMandatory() {
        return IsUpdateMandatory;
    }

    public void setUpdateMandatory(boolean updateMandatory) {
        IsUpdateMandatory = updateMandatory;
    }
}
