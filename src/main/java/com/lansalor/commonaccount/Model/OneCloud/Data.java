/*
 * Holds the signed-in user's record. Only the fields from id through token have setters, so code
 * can change only those. The address, city, state, zipcode, mail-program and language fields get
 * values only when the object is filled from stored or received JSON, because Gson writes fields
 * directly.
 */
package com.lansalor.commonaccount.Model.OneCloud;

/**
 * The signed-in user as the account back end returns it. PreferenceManager stores it as JSON
 * (Gson), so the field names are the stored names.
 */
public class Data {

    private String id;
    private String email;
    private String firstName;
    private String lastName;
    private String country;
    /**
     * Boxed, so a record without this flag holds null, not false. Unboxing it into a boolean
     * without a null check throws NullPointerException; the same holds for mfa.
     */
    private Boolean emailConfirmed;
    private Boolean mfa;
    private String token;
    /**
     * From here down, the fields have getters but no setters, so code can read them but never
     * change them.
     */
    private String address;
    private String address2;
    private String city;
    private String state;
    private String zipcode;
    /**
     * Boxed Integer, null when the record carries no value. Unboxing it to int without a check
     * would throw.
     */
    private Integer mailProgram;
    private String language;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Boolean getEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmailConfirmed(Boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public Boolean getMfa() {
        return mfa;
    }

    public void setMfa(Boolean mfa) {
        this.mfa = mfa;
    }

    /**
     * The access token that came with this user record, if any.
     */
    public String getToken() {
        return token;
    }

    /**
     * Lets a token be attached to, or replaced in, a record after it has been built.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public Integer getMailProgram() {
        return mailProgram;
    }

    public String getLanguage() {
        return language;
    }
}
