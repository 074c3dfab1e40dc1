/*
 * Adapts VerificationCodeProviderFragmentImpl_Factory to the VerificationCodeProviderFactory
 * interface. Callers that hold only a Fragment can then get a provider whose parser is supplied by
 * the wrapped factory.
 */
package com.lansalor.settings.emergency.ui.sms.smsprovider;

import androidx.fragment.app.Fragment;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class VerificationCodeProviderFragmentImpl_VerificationCodeProviderFactory_Impl implements VerificationCodeProviderFragmentImpl.VerificationCodeProviderFactory {
    private final VerificationCodeProviderFragmentImpl_Factory delegateFactory;

    VerificationCodeProviderFragmentImpl_VerificationCodeProviderFactory_Impl(VerificationCodeProviderFragmentImpl_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override
    public VerificationCodeProviderFragmentImpl create(Fragment fragment) {
        return delegateFactory.get(fragment);
    }

    /**
     * Wraps one adapter in an InstanceFactory, so every get on the returned Provider yields that
     * same adapter object.
     */
    public static Provider<VerificationCodeProviderFragmentImpl.VerificationCodeProviderFactory> create(VerificationCodeProviderFragmentImpl_Factory delegateFactory) {
        return InstanceFactory.create(new VerificationCodeProviderFragmentImpl_VerificationCodeProviderFactory_Impl(delegateFactory));
    }
}
