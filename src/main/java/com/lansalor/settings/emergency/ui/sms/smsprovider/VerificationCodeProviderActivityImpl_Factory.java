/*
 * Builds VerificationCodeProviderActivityImpl objects from two inputs: a FragmentActivity that is
 * known only when get is called, and an injected OneTimeVerificationCodeSmsParser. The parser
 * comes from a Provider that is resolved on each get call, and newInstance passes both arguments
 * to the constructor.
 */
package com.lansalor.settings.emergency.ui.sms.smsprovider;

import androidx.fragment.app.FragmentActivity;

import com.lansalor.app.OneTimeVerificationCodeSmsParser;

import javax.inject.Provider;

public final class VerificationCodeProviderActivityImpl_Factory {
    private final Provider<OneTimeVerificationCodeSmsParser> verificationCodeSmsParserProvider;

    public VerificationCodeProviderActivityImpl_Factory(Provider<OneTimeVerificationCodeSmsParser> verificationCodeSmsParserProvider) {

        this.verificationCodeSmsParserProvider = verificationCodeSmsParserProvider;

    }

    /**
     * Asks the Provider for a parser on every call, so each new provider object gets whatever
     * instance the parser binding's scope yields.
     */
    public VerificationCodeProviderActivityImpl get(FragmentActivity activity) {
        return newInstance(activity, verificationCodeSmsParserProvider.get());
    }

    public static VerificationCodeProviderActivityImpl_Factory create(Provider<OneTimeVerificationCodeSmsParser> verificationCodeSmsParserProvider) {
        return new VerificationCodeProviderActivityImpl_Factory(verificationCodeSmsParserProvider);
    }

    public static VerificationCodeProviderActivityImpl newInstance(FragmentActivity fragment, OneTimeVerificationCodeSmsParser verificationCodeSmsParser) {
        return new VerificationCodeProviderActivityImpl(fragment, verificationCodeSmsParser);
    }
}
