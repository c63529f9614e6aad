/*
 * Gson-mapped subscriber record returned by the mobile-number lookup. TransferScoreDialog puts the
 * first and last name into its confirmation dialog. It sends ENidCustomerDestination as the
 * transfer target. Every field is a boxed or reference type, so a key missing from the JSON reads
 * back as null.
 */
package com.solmevo.apan.view.ui.exchange_scores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solmevo.apan.global.DontObsfcate;

@DontObsfcate
public class SubscriberInfo {

    @SerializedName("ENidCustomerDestination")
    @Expose
    private String eNidCustomerDestination;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    /**
     * An Integer rather than an int, so a missing Gender key leaves null instead of 0, and any
     * caller that unboxes it must check for null first.
     */
    @SerializedName("Gender")
    @Expose
    private Integer gender;
    @SerializedName("LastName")
    @Expose
    private String lastName;

    public String getENidCustomerDestination() {
        return eNidCustomerDestination;
    }

    public String getFirstName() {
        return firstName;
    }

    public Integer getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public void setENidCustomerDestination(String eNidCustomerDestination) {
        this.eNidCustomerDestination = eNidCustomerDestination;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
