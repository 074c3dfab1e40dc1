/*
 * Builds EnterPhoneNumberPresenter objects from two caller-supplied strings and six interactor
 * dependencies held as Providers. The constructor stores the providers; get(String, String)
 * resolves all six at call time and passes them, after the strings, to newInstance, which calls
 * the presenter constructor in a fixed order. Because of the string arguments the class implements
 * no Provider; EnterPhoneNumberPresenter_EnterPhoneNumberPresenterFactory_Impl wraps it to expose
 * the two-string create method.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone;

import com.lansalor.commonaccount.domain.interactors.GetUserInfoInteractor;
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor;
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor;

import javax.inject.Provider;

public final class EnterPhoneNumberPresenter_Factory {

    /**
     * Arguments are matched by position: provider through provider5 become the refresh-locations,
     * user-info, phone-code, create-contact, cached-location and video-verification providers in
     * that order, and each parameter has a distinct type, so the compiler rejects a misordered
     * call.
     */
    public EnterPhoneNumberPresenter_Factory(Provider<RefreshEmergencyLocationsInteractor> provider, Provider<GetUserInfoInteractor> provider1, Provider<GetPhoneCodeByCountryCodeInteractor> provider2, Provider<CreateEmergencyContactInteractor> provider3, Provider<GetEmergencyLocationFromCacheInteractor> provider4, Provider<IsVideoVerificationAllowedInteractor> provider5) {
        refreshEmergencyLocationsInteractorProvider = provider;
        getUserInfoInteractorProvider = provider1;
        getPhoneCodeByCountryCodeInteractorProvider = provider2;
        createEmergencyContactInteractorProvider = provider3;
        getEmergencyLocationFromCacheInteractorProvider = provider4;
        isVideoVerificationAllowedInteractorProvider = provider5;
    }

    public EnterPhoneNumberPresenter get(String s, String s1) {
        // All six providers are asked on every call, in declaration order, so presenters share
        // interactor instances only if a provider returns the same object each time; s and s1 keep
        // their order into the constructor.
        return newInstance(s, s1, refreshEmergencyLocationsInteractorProvider.get(), getUserInfoInteractorProvider.get(), getPhoneCodeByCountryCodeInteractorProvider.get(), createEmergencyContactInteractorProvider.get(), getEmergencyLocationFromCacheInteractorProvider.get(), isVideoVerificationAllowedInteractorProvider.get());
    }

    public static EnterPhoneNumberPresenter_Factory create(Provider<RefreshEmergencyLocationsInteractor> provider, Provider<GetUserInfoInteractor> provider1, Provider<GetPhoneCodeByCountryCodeInteractor> provider2, Provider<CreateEmergencyContactInteractor> provider3, Provider<GetEmergencyLocationFromCacheInteractor> provider4, Provider<IsVideoVerificationAllowedInteractor> provider5) {
        return new EnterPhoneNumberPresenter_Factory(provider, provider1, provider2, provider3, provider4, provider5);
    }

    /**
     * Static entry point that skips the providers, so a caller can build a presenter from
     * interactors it already holds; argument order must match the presenter constructor exactly.
     */
    public static EnterPhoneNumberPresenter newInstance(String s, String s1, RefreshEmergencyLocationsInteractor refreshEmergencyLocationsInteractor, GetUserInfoInteractor getUserInfoInteractor, GetPhoneCodeByCountryCodeInteractor getPhoneCodeByCountryCodeInteractor, CreateEmergencyContactInteractor createEmergencyContactInteractor, GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor, IsVideoVerificationAllowedInteractor isVideoVerificationAllowedInteractor) {
        return new EnterPhoneNumberPresenter(s, s1, refreshEmergencyLocationsInteractor, getUserInfoInteractor, getPhoneCodeByCountryCodeInteractor, createEmergencyContactInteractor, getEmergencyLocationFromCacheInteractor, isVideoVerificationAllowedInteractor);
    }

    private final Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider;
    private final Provider<GetUserInfoInteractor> getUserInfoInteractorProvider;
    private final Provider<GetPhoneCodeByCountryCodeInteractor> getPhoneCodeByCountryCodeInteractorProvider;
    private final Provider<CreateEmergencyContactInteractor> createEmergencyContactInteractorProvider;
    private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;
    private final Provider<IsVideoVerificationAllowedInteractor> isVideoVerificationAllowedInteractorProvider;
}
