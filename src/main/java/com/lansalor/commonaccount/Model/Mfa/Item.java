/*
 * Holds one factor's id, type and nickname, each set and read on its own through a matching setter
 * and getter. Every field starts null and stays null until its setter runs.
 */
package com.lansalor.commonaccount.Model.Mfa;

/**
 * One second factor registered for the account.
 */
public class Item {

    private String factorId;
    private String factorType;
    private String factorNickName;

    public String getFactorId() {
        return factorId;
    }

    public void setFactorId(String factorId) {
        this.factorId = factorId;
    }

    public String getFactorType() {
        return factorType;
    }

    public void setFactorType(String factorType) {
        this.factorType = factorType;
    }

    public String getFactorNickName() {
        return factorNickName;
    }

    public void setFactorNickName(String factorNickName) {
        this.factorNickName = factorNickName;
    }
}
