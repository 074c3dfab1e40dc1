package com.lansalor.commonaccount;

/**
 * Outcome of Util.handleResponseCodeParsing for one answer of the account back end. onFailure gets
 * the message to show; an empty message means nothing is to be shown.
 */
public interface handleResponseParsingListener {

    void onSuccess();

    void onFailure(String errorMessage);
}
