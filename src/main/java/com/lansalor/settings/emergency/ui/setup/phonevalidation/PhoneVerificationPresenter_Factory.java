/*
 * Builds PhoneVerificationPresenter objects from three call-time values (the phone number, the
 * country code and a OneTimeVerificationCodeProvider) plus five interactors drawn from providers.
 * get fetches one instance from each provider and passes all eight values to newInstance, which
 * forwards them positionally to the presenter constructor. Because get takes arguments, the class
 * does not implement Dagger's Factory.
 * PhoneVerificationPresenter_PhoneValidationPresenterFactory_Impl wraps it as the
 * PhoneValidationPresenterFactory type that PhoneVerificationFragment's injector supplies.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation;

import com.lansalor.app.OneTimeVerificationCodeProvider;
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor;
import com.lansalor.emergencyaccess.domain.location.ResendVerificationCodeInteractor;
import com.lansalor.emergencyaccess.domain.location.VerifyPhoneNumberInteractor;
import com.lansalor.locations.domain.RefreshUserLocationsInteractor;
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PhoneVerificationPresenter_Factory {
  // The five providers stay untouched until get runs, and each get queries all of them again, so
  // whether presenters share interactors depends on how each provider is bound.
  private final Provider<VerifyPhoneNumberInteractor> verifyPhoneNumberInteractorProvider;

  private final Provider<ResendVerificationCodeInteractor> resendVerificationCodeInteractorProvider;

  private final Provider<IsVideoVerificationAllowedInteractor> isVideoVerificationAllowedInteractorProvider;

  private final Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider;

  private final Provider<RefreshUserLocationsInteractor> refreshUserLocationsInteractorProvider;

  // The five parameters have distinct types, so a mistake in their order fails to compile, whereas
  // the two String arguments of get and newInstance have no such guard.
  public PhoneVerificationPresenter_Factory(
      Provider<VerifyPhoneNumberInteractor> verifyPhoneNumberInteractorProvider,
       Provider<ResendVerificationCodeInteractor> resendVerificationCodeInteractorProvider,
       Provider<IsVideoVerificationAllowedInteractor> isVideoVerificationAllowedInteractorProvider,
       Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider,
      Provider<RefreshUserLocationsInteractor> refreshUserLocationsInteractorProvider) {
    this.verifyPhoneNumberInteractorProvider = verifyPhoneNumberInteractorProvider;

    this.resendVerificationCodeInteractorProvider = resendVerificationCodeInteractorProvider;
    this.isVideoVerificationAllowedInteractorProvider = isVideoVerificationAllowedInteractorProvider;
    this.refreshEmergencyLocationsInteractorProvider = refreshEmergencyLocationsInteractorProvider;
    this.refreshUserLocationsInteractorProvider = refreshUserLocationsInteractorProvider;
  }

  // phoneNumber and countryCode are both String, so swapping them at a call site or in the
  // forwarding below still compiles; passing the country code first would make the presenter
  // receive it as the phone number.
  public PhoneVerificationPresenter get(String phoneNumber, String countryCode,
      OneTimeVerificationCodeProvider oneTimeVerificationCodeProvider) {
    // The three caller values are placed ahead of the five provider results, and nothing here
    // checks for null, so a null phone number or code provider reaches the presenter unchanged.
    return newInstance(phoneNumber, countryCode, oneTimeVerificationCodeProvider, verifyPhoneNumberInteractorProvider.get(), resendVerificationCodeInteractorProvider.get(), isVideoVerificationAllowedInteractorProvider.get(), refreshEmergencyLocationsInteractorProvider.get(), refreshUserLocationsInteractorProvider.get());
  }

  public static PhoneVerificationPresenter_Factory create(
      Provider<VerifyPhoneNumberInteractor> verifyPhoneNumberInteractorProvider,
       Provider<ResendVerificationCodeInteractor> resendVerificationCodeInteractorProvider,
       Provider<IsVideoVerificationAllowedInteractor> isVideoVerificationAllowedInteractorProvider,
       Provider<RefreshEmergencyLocationsInteractor> refreshEmergencyLocationsInteractorProvider,
      Provider<RefreshUserLocationsInteractor> refreshUserLocationsInteractorProvider) {
    return new PhoneVerificationPresenter_Factory(verifyPhoneNumberInteractorProvider, resendVerificationCodeInteractorProvider, isVideoVerificationAllowedInteractorProvider, refreshEmergencyLocationsInteractorProvider, refreshUserLocationsInteractorProvider);
  }

  public static PhoneVerificationPresenter newInstance(String phoneNumber, String countryCode,
      OneTimeVerificationCodeProvider oneTimeVerificationCodeProvider,
      VerifyPhoneNumberInteractor verifyPhoneNumberInteractor,
      ResendVerificationCodeInteractor resendVerificationCodeInteractor,
      IsVideoVerificationAllowedInteractor isVideoVerificationAllowedInteractor,
      RefreshEmergencyLocationsInteractor refreshEmergencyLocationsInteractor, RefreshUserLocationsInteractor refreshUserLocationsInteractor) {
    // Forwards the arguments in exactly this method's parameter order, so any reordering here must
    // match the PhoneVerificationPresenter constructor.
    return new PhoneVerificationPresenter(phoneNumber, countryCode, oneTimeVerificationCodeProvider, verifyPhoneNumberInteractor, resendVerificationCodeInteractor, isVideoVerificationAllowedInteractor, refreshEmergencyLocationsInteractor, refreshUserLocationsInteractor);
  }
}
