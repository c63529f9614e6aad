/*
 * Holds one customer's profile as Gson reads it from a JSON object. Each private field is filled
 * from the key named in its @SerializedName. The class has getters only, so nothing here changes a
 * value after deserialization. @Expose matters only if the Gson instance is built with
 * excludeFieldsWithoutExposeAnnotation. LoginDataModel carries a list of these under "Info".
 */
package com.solmevo.apan.entity.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerInfoModel {

    @SerializedName("HashId")
    @Expose
    private String hashId;
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    /**
     * IsCustomer is an Integer, not a boolean, so an absent key leaves null, and unboxing it in a
     * comparison such as getIsCustomer() == 1 then throws NullPointerException.
     */
    @SerializedName("IsCustomer")
    @Expose
    private Integer isCustomer;
    @SerializedName("ENidCustomer")
    @Expose
    private String eNidCustomer;
    @SerializedName("CardNumber")
    @Expose
    private String cardNumber;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    /**
     * Gender, Score, NidProvince and NidCity are boxed too, so each may be null when its key is
     * missing from the JSON.
     */
    @SerializedName("Gender")
    @Expose
    private Integer gender;
    @SerializedName("BirthDate")
    @Expose
    private String birthDate;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Score")
    @Expose
    private Integer score;
    /**
     * NidProvince and NidCity are numeric ids that arrive next to the ProvinceName and CityName
     * text, and nothing here links or checks the pairs.
     */
    @SerializedName("NidProvince")
    @Expose
    private Integer nidProvince;
    @SerializedName("NidCity")
    @Expose
    private Integer nidCity;
    @SerializedName("ProvinceName")
    @Expose
    private String provinceName;
    @SerializedName("CityName")
    @Expose
    private String cityName;

    public String getAddress() {
        return address;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCityName() {
        return cityName;
    }

    public String getENidCustomer() {
        return eNidCustomer;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getGender() {
        return gender;
    }

    public String getHashId() {
        return hashId;
    }

    public Integer getIsCustomer() {
        return isCustomer;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public Integer getNidCity() {
        return nidCity;
    }

    public Integer getNidProvince() {
        return nidProvince;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public Integer getScore() {
        return score;
    }
}
