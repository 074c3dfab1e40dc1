package com.lansalor.commonaccount.Model.Mfa;

import java.util.List;

/**
 * Body of an MFA answer: the registered factors and, once pairing finished, the full token.
 */
public class MfaData {

    private List<Item> items;
    private String token;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
