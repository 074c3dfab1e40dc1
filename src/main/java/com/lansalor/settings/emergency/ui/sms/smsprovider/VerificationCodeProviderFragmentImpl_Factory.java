/*
 * Does the same job as the activity factory, but for a Fragment host. get pairs the caller's
 * Fragment with a parser taken from the stored Provider, and newInstance passes both to the
 * VerificationCodeProviderFragmentImpl constructor.
 */
package com.lansalor.settings.emergency.ui.sms.smsprovider;

import androidx.fragment.app.Fragment;

import com.lansalor.app.OneTimeVerificationCodeSmsParser;

import javax.inject.Provider;

public final class VerificationCodeProviderFragmentImpl_Factory {
    private final Provider<OneTimeVerificationCodeSmsParser> verificationCodeSmsParserProvider;

    public VerificationCodeProviderFragmentImpl_Factory(Provider<OneTimeVerificationCodeSmsParser> verificationCodeSmsParserProvider) {

        this.verificationCodeSmsParserProvider = verificationCodeSmsParserProvider;

    }

    /**
     * The parser is fetched here rather than in the constructor, so creating this factory never
     * builds a parser; each get call obtains one.
     */
    public VerificationCodeProviderFragmentImpl get(Fragment fragment) {
        return newInstance(fragment, verificationCodeSmsParserProvider.get());
    }

    public static VerificationCodeProviderFragmentImpl_Factory create(Provider<OneTimeVerificationCodeSmsParser> verificationCodeSmsParserProvider) {
        return new VerificationCodeProviderFragmentImpl_Factory(verificationCodeSmsParserProvider);
    }

    public static VerificationCodeProviderFragmentImpl newInstance(Fragment fragment, OneTimeVerificationCodeSmsParser verificationCodeSmsParser) {
        return new VerificationCodeProviderFragmentImpl(fragment, verificationCodeSmsParser);
    }
}
