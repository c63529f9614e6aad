/*
 * Wraps two key-value stores for user and app state behind one set of getters and setters. Some
 * values live in the private SharedPreferences file "user_info" and others in Hawk. A few keys are
 * used in both stores, and each accessor reads only the store it names. Because of that, a value
 * written through one method is not always seen by another method with a similar name. Pattern and
 * OTP PIN setters store an MD5 hex string unless the input is empty. Clearing removes only the
 * SharedPreferences values.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.main.core.feature.item.ParcelItem;

import com.orhanobut.hawk.Hawk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class UserPrefs {

    /**
     * Opened once in the constructor and used by every preferences-based accessor. Hawk accessors
     * do not use it.
     */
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

    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex. The
     * NoSuchAlgorithmException branch would return an empty string.
     */
    public String md5(String s) {
        String digest = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = s.getBytes();
            md.update(bytes, 0, bytes.length);
            // BigInteger with signum 1 treats the digest as unsigned, so the result never has a
            // minus sign. Leading zero bytes are dropped, so a digest starting with 0x0a gives
            // text starting with "a", and the hex may be shorter than 32 characters.
            digest = new BigInteger(1, md.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public void setFirstUpdate(boolean isFirst) {
        Hawk.put("isFirstUpdate", isFirst);
    }

    /**
     * Writes the logged-in flag to both stores. isLoggedIn reads only Hawk, so the Hawk write
     * decides its result.
     */
    public void setLoggedInApply() {
        preferences.edit().putBoolean("login_status", true).apply();
        Hawk.put("login_status", true);
    }

    public void markLoggedIn() {
        Hawk.put("login_status", true);
    }

    public void markLoggedOut() {
        Hawk.put("login_status", false);
    }


    /**
     * Returns false until a login flag has been put into Hawk.
     */
    public boolean isLoggedIn() {
        return Hawk.get("login_status", false);
    }

    public boolean isOtpPin() {
        return Hawk.get("is_otp_pin", false);
    }

    public void setOtpPinEnabled(boolean isOtpPin) {
        Hawk.put("is_otp_pin", isOtpPin);

    }

    public boolean isOtpEnabled() {
        return Hawk.get("isOtp_enabled", false);
    }

    public void setOtpEnabled(boolean isOtpEnabled) {
        Hawk.put("isOtp_enabled", isOtpEnabled);

    }

    public void saveTokenId(String token_id) {
        digest("token_id", "SHA-1");
        Hawk.put("token_id", token_id);
    }

    public String getTokenId() {
        digest("token_id", "SHA-1");
        return Hawk.get("token_id");
    }

    public String getPinKey() {
        return Hawk.get("pin_key", null);
    }

    public void setPinKey(String pinKey) {
        Hawk.put("pin_key", pinKey);
    }

    public void setMacKey(String macKey) {
        Hawk.put("mac_key", macKey);
    }

    /**
     * An empty pattern is stored as "" without hashing, so getPattern's "" default can't tell
     * "never set" from "cleared". A null pattern throws on isEmpty().
     */
    public void setPatternHashed(String pattern) {
        if (!pattern.isEmpty())
            pattern = md5(pattern);
        Hawk.put("pat", pattern);
    }

    public String getPattern() {
        return Hawk.get("pat", "");
    }

    public boolean isFirstPassword() {
        return Hawk.get("first_password", true);
    }

    public void setLocalPassword(String password) {
        Hawk.put("local_password", password);
    }

    public String getLocalPassword() {
        return Hawk.get("local_password", null);
    }

    /**
     * Reads the "otpPin" key written by setOtpPinHashed. getOtpPin below reads a different key,
     * "otp_pin".
     */
    public String getOtpPinHashed() {
        return Hawk.get("otpPin", "");
    }

    /**
     * Follows the same empty-or-MD5 rule as setPatternHashed.
     */
    public void setOtpPinHashed(String otpPin) {
        if (!otpPin.isEmpty())
            otpPin = md5(otpPin);
        Hawk.put("otpPin", otpPin);
    }

    public String getOtpPin() {
        return Hawk.get("otp_pin", "");
    }

    /**
     * Has no default and returns a boxed Boolean, so it yields null until setUpdateSuccessful has
     * been called. Unboxing that null throws.
     */
    public Boolean isUpdateSuccessful() {
        return Hawk.get("isUpdateSuccesed");
    }

    public void setUpdateSuccessful(boolean flag) {
        Hawk.put("isUpdateSuccesed", flag);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        preferences.edit().putBoolean("firstTimeLaunch", isFirstTime).apply();
    }

    /**
     * Defaults to false when the flag has never been written.
     */
    public boolean isFirstTimeLaunch() {
        return preferences.getBoolean("firstTimeLaunch", false);
    }

    /**
     * Stores the whole list as one Gson JSON string, replacing any earlier list.
     */
    public void saveDestinationCards(ArrayList<ParcelItem> cache) {
        Gson gson = new Gson();
        String json = gson.toJson(cache);
        preferences.edit().putString("destination_cards", json).apply();
    }

    /**
     * Returns null when nothing was saved, because Gson returns null for null JSON. The TypeToken
     * keeps the element type so the items come back as ParcelItem objects.
     */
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

    /**
     * Writes "pattern_time" to SharedPreferences. setPatternTime writes the same key name to Hawk.
     * getPatternTime and getPatternTimeValue each read only their own store, so the two values are
     * independent.
     */
    public void savePatternTime(Long time) {
        preferences.edit().putLong("pattern_time", time).apply();
    }

    public void setPatternTime(Long value) {
        Hawk.put("pattern_time", value);
    }

    public int getNumOfMessage() {
        return preferences.getInt("num_of_message", 0);
    }

    public void setNumOfMessage(int numOfMessage) {
        preferences.edit().putInt("num_of_message", numOfMessage).apply();
    }

    public String getOtpLockTime() {
        return Hawk.get("otp_lock_time", "");
    }

    public void setOtpLockTime(String otpLockTime) {
        Hawk.put("otp_lock_time", otpLockTime);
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
        Hawk.put("enIdService", enIdService);
    }

    public String getEnIdService() {
        return Hawk.get("enIdService", null);
    }

    /**
     * Defaults to 0f when no menu version has been stored.
     */
    public Float getCurrentVersionMenu() {
        return Hawk.get("currentVersionMenu", 0f);
    }

    public void setCurrentVersionMenu(Float currentVersionMenu) {
        Hawk.put("currentVersionMenu", currentVersionMenu);
    }

    public Float getNewVersionMenu() {
        return Hawk.get("newVersionMenu", 0f);
    }

    public void setNewVersionMenu(Float newVersionMenu) {
        Hawk.put("newVersionMenu", newVersionMenu);
    }

    public String getNotificationMessage() {
        return preferences.getString("notification_message", null);
    }

    public void setNotificationMessage(String message) {
        preferences.edit().putString("notification_message", message).apply();
    }

    /**
     * Reads a SharedPreferences key that no setter in this class writes, and defaults to "".
     */
    public String getStoredPattern() {
        return preferences.getString("pttttttttttt", "");
    }

    public String getIconUrl() {
        return (String) Hawk.get("icon_url");
    }

    public void setIconUrl(String iconUrl) {
        Hawk.put("icon_url", iconUrl);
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
        return Hawk.get("gatewayRefId", "");
    }

    public void setGatewayRefId(String gatewayRefId) {
        Hawk.put("gatewayRefId", gatewayRefId);
    }

    /**
     * Shares the "account_number" key with getWalletNumber. That getter returns "0" until this is
     * called.
     */
    public void setAccountNumber(String value) {
        Hawk.put("account_number", value);
    }

    public Long getPatternTimeValue() {
        return Hawk.get("pattern_time", 0L);
    }

    public Integer getNewInfoAccount() {
        return Hawk.get("newInfoAccount", 0);
    }

    public void setNewInfoAccount(Integer newInfoAccount) {
        Hawk.put("newInfoAccount", newInfoAccount);
    }

    public String getUserAdvantage() {
        return Hawk.get("user_advantage", null);
    }

    public void setUserAdvantage(String userAdvantage) {
        Hawk.put("user_advantage", userAdvantage);
    }

    public String getUserAdvantageRial() {
        return Hawk.get("user_advantage_rial", null);
    }

    public void setUserAdvantageRial(String userAdvantageRial) {
        Hawk.put("user_advantage_rial", userAdvantageRial);
    }

    public String getMacKey() {
        return Hawk.get("mac_key", null);
    }

    public String getWalletBalance() {
        return Hawk.get("wallet_balance", "0");
    }

    public void setWalletBalance(String walletBalance) {
        Hawk.put("wallet_balance", walletBalance);
    }

    public String getWalletNumber() {
        return Hawk.get("account_number", "0");
    }

    public int getCustomerStatus() {
        return preferences.getInt("customer_status", 0);
    }

    public void setCustomerStatus(int customerStatus) {
        preferences.edit().putInt("customer_status", customerStatus).apply();
    }

    public void setLoginStep(int loginStep) {
        preferences.edit().putInt("login_step", loginStep).apply();
    }

    /**
     * Removes only the "user_info" SharedPreferences entries. Every value kept in Hawk, including
     * the login flag and keys, stays in place.
     */
    public void clearUserData() {
        preferences.edit().clear().apply();
    }

    public void setServerConnected(boolean serverConnected) {
        Hawk.put("server_connected", serverConnected);
    }

    /**
     * Records the current wall-clock time in milliseconds since the epoch.
     */
    public void refreshLastActivity() {
        preferences.edit().putLong("last_activity_time", System.currentTimeMillis()).apply();
    }

    public void saveServerState() {
        preferences.edit().putLong("server_state_time", System.currentTimeMillis()).apply();
    }

    public void setAccessToken(String accessToken) {
        Hawk.put("access_token", accessToken);
    }

    public void setRefreshToken(String refreshToken) {
        Hawk.put("refresh_token", refreshToken);
    }

    public void setNationalCode(String nationalCode) {
        Hawk.put("national_code", nationalCode);
    }

    public void setCustomerCode(String customerCode) {
        Hawk.put("customer_code", customerCode);
    }

    public void setCharityMerchant(String charityMerchant) {
        Hawk.put("charity_merchant", charityMerchant);
    }

    public void setClientTokenId(String clientTokenId) {
        Hawk.put("client_token_id", clientTokenId);
    }

    public void setEncKey(String encKey) {
        Hawk.put("enc_key", encKey);
    }

    public void setXorKey(String xorKey) {
        Hawk.put("xor_key", xorKey);
    }

    public void setServerIp(String serverIp) {
        Hawk.put("server_ip", serverIp);
    }

    public void setFinancialUrl(String financialUrl) {
        Hawk.put("financial_url", financialUrl);
    }

    public void setSelectedMenuCode(String menuCode) {
        Hawk.put("selected_menu_code", menuCode);
    }

    public void setTotalScore(String totalScore) {
        Hawk.put("total_score", totalScore);
    }

    public void setConfigLoaded(boolean configLoaded) {
        Hawk.put("config_loaded", configLoaded);
    }

    public void setProfileCompleted(boolean profileCompleted) {
        Hawk.put("profile_completed", profileCompleted);
    }

    public void setUpdateCounter(int updateCounter) {
        preferences.edit().putInt("update_counter", updateCounter).apply();
    }

    public int getAppState() {
        return preferences.getInt("app_state", 0);
    }
}
