package com.lansalor.commonaccount;

/**
 * Result of CommonAccountManager.isTokenValid: isValid when the back end answered, onError when
 * the check itself failed.
 */
public interface isAccessTokenValidCallback {

    void isValid(boolean isTokenValid);

    void onError(String message);
}
