/*
 * Builds AddressValidationPresenter objects that combine a caller-supplied string with two
 * dependencies drawn from Providers. get(String) resolves both providers at call time and forwards
 * everything to newInstance, which calls the constructor; create is a static shortcut for the
 * constructor. The class implements no Provider interface, since a string is needed per presenter,
 * and is reached through the adapter that implements AddressValidationPresenterFactory.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation;

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;

import javax.inject.Provider;

public final class AddressValidationPresenter_Factory {

    public AddressValidationPresenter_Factory(Provider<GetEmergencyLocationFromCacheInteractor> provider, Provider<UserLocationToAddressStatusAdapter> provider1) {
        getEmergencyLocationFromCacheInteractorProvider = provider;
        userLocationToAddressStatusAdapterProvider = provider1;
    }

    public AddressValidationPresenter get(String s) {
        // Both providers are asked again on each call, so whether presenters share an interactor
        // or adapter depends on what those providers return each time.
        return newInstance(s, getEmergencyLocationFromCacheInteractorProvider.get(), userLocationToAddressStatusAdapterProvider.get());
    }

    public static AddressValidationPresenter_Factory create(Provider<GetEmergencyLocationFromCacheInteractor> provider, Provider<UserLocationToAddressStatusAdapter> provider1) {
        return new AddressValidationPresenter_Factory(provider, provider1);
    }

    public static AddressValidationPresenter newInstance(String s, GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor, UserLocationToAddressStatusAdapter userLocationToAddressStatusAdapter) {
        return new AddressValidationPresenter(s, getEmergencyLocationFromCacheInteractor, userLocationToAddressStatusAdapter);
    }

    private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;
    private final Provider<UserLocationToAddressStatusAdapter> userLocationToAddressStatusAdapterProvider;
}
