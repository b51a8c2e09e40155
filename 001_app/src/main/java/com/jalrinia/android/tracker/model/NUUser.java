/*
 * User profile model for Gson, where firstName, lastName, birthYear and customerID map to the JSON
 * names firstname, lastname, birthyear and uid, and the other fields keep their own names. Custom
 * key/value variables live in an NUUserVariables holder that the first addVariable call creates.
 * getIdentifier picks email or customer id as the user's identifier.
 */
package com.jalrinia.android.tracker.model;

import com.google.gson.annotations.SerializedName;
import com.jalrinia.android.util.StringUtil;

public class NUUser {

    private String email;

    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    @SerializedName("birthyear")
    private String birthYear;

    @SerializedName("uid")
    private String customerID;
    private NUGender gender;
    private NUUserVariables userVariables;

    private String subscription;

    /**
     * Prefers the email. When StringUtil.isEmpty reports the email empty, it returns customerID
     * instead, which may itself be null.
     */
    public String getIdentifier() {
        return !StringUtil.isEmpty(email) ? email : customerID;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getSubscription() {
        return subscription;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public NUGender getGender() {
        return gender;
    }

    public void setGender(NUGender gender) {
        this.gender = gender;
    }

    public NUUserVariables getUserVariables() {
        return userVariables;
    }

    public void setUserVariables(NUUserVariables userVariables) {
        this.userVariables = userVariables;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCustomerID(String uid) {
        this.customerID = uid;
    }

    /**
     * The holder is created only on the first call, so a user who never gets a variable keeps
     * userVariables as null.
     */
    public void addVariable(String key, String value) {

        if(null == userVariables) {
            userVariables = new NUUserVariables();
        }

        userVariables.addVariable(key, value);
    }

    /**
     * Returns null when no variables exist or the key is empty. Otherwise it returns the map
     * lookup, which is also null for a key that was never added.
     */
    public String getVariable(String key) {
        String value = null;

        if(null != userVariables && !StringUtil.isEmpty(key)) {
            value = userVariables.getVariables().get(key);
        }
        return value;
    }
}
