package com.lansalor.commonaccount;

/**
 * Tells the caller of CommonAccountManager.initAccountManagement when the account page has loaded.
 */
public interface onPageLoadedCallback {

    void complete();

    void error(String errorMessage);
}
