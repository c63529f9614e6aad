package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.main.core.feature.item.ParcelItem;

import b.g.a.g;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class UserPrefs {

    private SharedPreferences preferences;


    public UserPrefs(Context context) {
        preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    private String digest(String s, String algo) {
        byte[] hash = null;
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance(algo);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            hash = digest.digest(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hash.toString();
    }

    public String md5(String s) {
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = s.getBytes();
            md.update(bytes, 0, bytes.length);
            digest = new BigInteger(1, md.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public void setFirstUpdate(boolean isFirst) {
        g.b("isFirstUpdate", isFirst);
    }

    public void setLoggedInApply() {
        preferences.edit().putBoolean("login_status", true).apply();
    }

    public void markLoggedIn() {
        g.b("login_status", true);
    }

    public void markLoggedOut() {
        g.b("login_status", false);
    }


    public boolean isLoggedIn() {
        return g.a("login_status", false);
    }

    public boolean isOtpPin() {
        return g.a("is_otp_pin", false);
    }

    public void setOtpPinEnabled(boolean isOtpPin) {
        g.b("is_otp_pin", isOtpPin);

    }

    public boolean isOtpEnabled() {
        return g.a("isOtp_enabled", false);
    }

    public void setOtpEnabled(boolean isOtpEnabled) {
        g.b("isOtp_enabled", isOtpEnabled);

    }

    public void saveTokenId(String token_id) {
        digest("token_id", "SHA-1");
        g.b("token_id", token_id);
    }

    public String getTokenId() {
        digest("token_id", "SHA-1");
        return g.a("token_id");
    }

    public String getPinKey() {
        return g.a("pin_key", null);
    }

    public void setPinKey(String pinKey) {
        g.b("pin_key", pinKey);
    }

    public void setMacKey(String macKey) {
        g.b("mac_key", macKey);
    }

    public void setPatternHashed(String pattern) {
        if (!pattern.isEmpty())
            pattern = md5(pattern);
        g.b("pat", pattern);
    }

    public String getPattern() {
        return g.a("pat", "");
    }

    public boolean isFirstPassword() {
        return g.a("first_password", true);
    }

    public void setLocalPassword(String password) {
        g.b("local_password", password);
    }

    public String getLocalPassword() {
        return g.a("local_password", null);
    }

    public String getOtpPinHashed() {
        return g.a("otpPin", "");
    }

    public void setOtpPinHashed(String otpPin) {
        if (!otpPin.isEmpty())
            otpPin = md5(otpPin);
        g.b("otpPin", otpPin);
    }

    public String getOtpPin() {
        return g.a("otp_pin", "");
    }

    public Boolean isUpdateSuccessful() {
        return g.a("isUpdateSuccesed");
    }

    public void setUpdateSuccessful(boolean flag) {
        g.b("isUpdateSuccesed", flag);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        preferences.edit().putBoolean("firstTimeLaunch", isFirstTime).apply();
    }

    public boolean isFirstTimeLaunch() {
        return preferences.getBoolean("firstTimeLaunch", false);
    }

    public void saveDestinationCards(ArrayList<ParcelItem> cache) {
        Gson gson = new Gson();
        String json = gson.toJson(cache);
        preferences.edit().putString("destination_cards", json).apply();
    }

    public ArrayList<ParcelItem> getDestinationCards() {
        String json = preferences.getString("destination_cards", null);
        Type type = new TypeToken<ArrayList<ParcelItem>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }

    public long getActivationInvalidTime() {
        return preferences.getLong("TimeOfEnteredActivationInvalid", 0);
    }

    public void setActivationInvalidTime(long value) {
        preferences.edit().putLong("TimeOfEnteredActivationInvalid", value).apply();
    }

    public void savePatternTime(Long time) {
        preferences.edit().putLong("pattern_time", time).apply();
    }

    public void setPatternTime(Long value) {
        g.b("pattern_time", value);
    }

    public int getNumOfMessage() {
        return preferences.getInt("num_of_message", 0);
    }

    public void setNumOfMessage(int numOfMessage) {
        preferences.edit().putInt("num_of_message", numOfMessage).apply();
    }

    public String getOtpLockTime() {
        return g.a("otp_lock_time", "");
    }

    public void setOtpLockTime(String otpLockTime) {
        g.b("otp_lock_time", otpLockTime);
    }


    public String getUpdateLink() {
        return preferences.getString("update_link", null);
    }

    public void setUpdateLink(String updateLink) {
        preferences.edit().putString("update_link", updateLink).apply();
    }

    public void setNumberPattern(int number_pattern) {
        preferences.edit().putInt("number_pattern", number_pattern).apply();
    }

    public int getNumberPattern() {
        return preferences.getInt("number_pattern", 0);
    }

    public void setEnIdService(String enIdService) {
        g.b("enIdService", enIdService);
    }

    public String getEnIdService() {
        return g.a("enIdService", null);
    }

    public Float getCurrentVersionMenu() {
        return g.a("currentVersionMenu", 0f);
    }

    public void setCurrentVersionMenu(Float currentVersionMenu) {
        g.b("currentVersionMenu", currentVersionMenu);
    }

    public Float getNewVersionMenu() {
        return g.a("newVersionMenu", 0f);
    }

    public void setNewVersionMenu(Float newVersionMenu) {
        g.b("newVersionMenu", newVersionMenu);
    }

    public String getNotificationMessage() {
        return preferences.getString("notification_message", null);
    }

    public void setNotificationMessage(String message) {
        preferences.edit().putString("notification_message", message).apply();
    }

    public String getStoredPattern() {
        return preferences.getString("pttttttttttt", "");
    }

    public String getIconUrl() {
        return (String) g.a("icon_url");
    }

    public void setIconUrl(String iconUrl) {
        g.b("icon_url", iconUrl);
    }

    public String getDataNotificationMessage() {
        return preferences.getString("data_notification_message", null);
    }

    public void setDataNotificationMessage(String message) {
        preferences.edit().putString("data_notification_message", message).apply();
    }

    public Long getPatternTime() {
        return preferences.getLong("pattern_time", 0);
    }

    public String getGatewayRefId() {
        return g.a("gatewayRefId", "");
    }

    public void setGatewayRefId(String gatewayRefId) {
        g.b("gatewayRefId", gatewayRefId);
    }

    public void setAccountNumber(String value) {
        g.b("account_number", value);
    }

    public Long getPatternTimeValue() {
        return g.a("pattern_time", 0L);
    }

    public Integer getNewInfoAccount() {
        return g.a("newInfoAccount", 0);
    }

    public void setNewInfoAccount(Integer newInfoAccount) {
        g.b("newInfoAccount", newInfoAccount);
    }

    public String getUserAdvantage() {
        return g.a("user_advantage", null);
    }

    public void setUserAdvantage(String userAdvantage) {
        g.b("user_advantage", userAdvantage);
    }

    public String getUserAdvantageRial() {
        return g.a("user_advantage_rial", null);
    }

    public void setUserAdvantageRial(String userAdvantageRial) {
        g.b("user_advantage_rial", userAdvantageRial);
    }
}
