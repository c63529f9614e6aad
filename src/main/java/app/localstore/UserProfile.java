/*
 * Realm-persisted user record holding identity, contact, address and card fields, written by
 * RealmDataStore.saveProfile and edited in place by copyUserToProfile. It declares no primary key,
 * so each saveProfile adds a row and getProfile returns the first one.
 */
package app.localstore;

import io.realm.RealmObject;

public class UserProfile extends RealmObject {

    /**
     * Has a setter but no getter, like status, nationalId and versionCode. copyUserToProfile finds
     * its row by querying the "userId" field name for 1000, so renaming this field, or having no
     * stored row with that id, makes that method return -1.
     */
    private int userId;
    /**
     * Primitive ints default to 0 when never set, while the boxed Integer fields below stay null.
     */
    private int status;
    private int genderCode;
    private String firstName;
    private String mobile;
    private String nationalId;
    private String address;
    private String postalCode;
    private String city;
    private String country;
    private String province;
    private String birthDate;
    private Integer versionCode;
    private Integer retryCount;
    private Integer attempts;
    private String cardType;
    private String serial;

    public UserProfile() {
    }

    public void setSerial(String d) {
        serial = d;
    }

    public void setBirthDate(String d) {
        birthDate = d;
    }

    public void setPostalCode(String d) {
        postalCode = d;
    }

    public void setFirstName(String d) {
        firstName = d;
    }

    public void setCity(String d) {
        city = d;
    }

    public void setMobile(String d) {
        mobile = d;
    }

    public void setCardType(String d) {
        cardType = d;
    }

    public void setAddress(String d) {
        address = d;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getSerial() {
       return serial;
    }

    public String getBirthDate() {
       return birthDate;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public int getGenderCode() {
        return genderCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public Integer getAttempts() {
        return attempts;
    }

    public String getCardType() {
        return cardType;
    }

    public String getAddress() {
        return address;
    }

    public void setGenderCode(int u) {
        genderCode = u;
    }

    public void setUserId(int u) {
        userId = u;
    }

    /**
     * Writes the same field as setUserId, which it only delegates to.
     */
    public void setUserId2(int u) {
        setUserId(u);
    }

    public void setStatus(int u) {
        status = u;
    }

    public void setRetryCount(Integer u) {
        retryCount = u;
    }

    public void setAttempts(Integer u) {
        attempts = u;
    }

    public void setVersionCode(Integer u) {
        versionCode = u;
    }

    public void setCountry(String u) {
        country = u;
    }

    public void setProvince(String u) {
        province = u;
    }

    public void setNationalId(String u) {
        nationalId = u;
    }

}
