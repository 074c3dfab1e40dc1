/*
 * Injects three collaborators into PhoneVerificationFragment: a presenter factory, a verification
 * code provider factory and a router. injectMembers asks each provider once, in a fixed order, and
 * writes each result straight into the matching fragment field through one of the static inject
 * methods. The two factories let the fragment build its presenter and code provider later with
 * runtime arguments, while the router arrives ready to use. Each static method sets one field
 * alone and leaves the other two untouched.
 */
package com.lansalor.settings.emergency.ui.setup.phonevalidation;

import com.lansalor.settings.emergency.ui.sms.smsprovider.VerificationCodeProviderFragmentImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PhoneVerificationFragment_MembersInjector implements MembersInjector<PhoneVerificationFragment> {
  private final Provider<PhoneVerificationPresenter.PhoneValidationPresenterFactory> phoneValidationPresenterFactoryProvider;

  private final Provider<VerificationCodeProviderFragmentImpl.VerificationCodeProviderFactory> verificationCodeProviderFactoryProvider;

  // PhoneVerificationRouter_Factory.get builds a new router on every call, so unless the binding
  // behind this provider is scoped, each injected fragment receives its own router.
  private final Provider<PhoneVerificationRouter> routerProvider;

  public PhoneVerificationFragment_MembersInjector(
      Provider<PhoneVerificationPresenter.PhoneValidationPresenterFactory> phoneValidationPresenterFactoryProvider,
       Provider<VerificationCodeProviderFragmentImpl.VerificationCodeProviderFactory> verificationCodeProviderFactoryProvider, Provider<PhoneVerificationRouter> routerProvider) {
    this.phoneValidationPresenterFactoryProvider = phoneValidationPresenterFactoryProvider;
    this.verificationCodeProviderFactoryProvider = verificationCodeProviderFactoryProvider;
    this.routerProvider = routerProvider;
  }

  public static MembersInjector<PhoneVerificationFragment> create(
      Provider<PhoneVerificationPresenter.PhoneValidationPresenterFactory> phoneValidationPresenterFactoryProvider,
      Provider<VerificationCodeProviderFragmentImpl.VerificationCodeProviderFactory> verificationCodeProviderFactoryProvider, Provider<PhoneVerificationRouter> routerProvider) {
    return new PhoneVerificationFragment_MembersInjector(phoneValidationPresenterFactoryProvider, verificationCodeProviderFactoryProvider, routerProvider);
  }

  @Override
  public void injectMembers(PhoneVerificationFragment instance) {
    // The lookups run in this order, and each field is assigned before the next provider is asked;
    // if a provider throws, the fields before it are already set and the ones after it are not.
    injectPhoneValidationPresenterFactory(instance, phoneValidationPresenterFactoryProvider.get());
    injectVerificationCodeProviderFactory(instance, verificationCodeProviderFactoryProvider.get());
    injectRouter(instance, routerProvider.get());
  }

  public static void injectPhoneValidationPresenterFactory(PhoneVerificationFragment instance,
      PhoneVerificationPresenter.PhoneValidationPresenterFactory phoneValidationPresenterFactory) {
    instance.phoneValidationPresenterFactory = phoneValidationPresenterFactory;
  }

  public static void injectVerificationCodeProviderFactory(PhoneVerificationFragment instance,
      VerificationCodeProviderFragmentImpl.VerificationCodeProviderFactory verificationCodeProviderFactory) {
    // Plain field assignments with no null check, so a provider that yields null leaves the field
    // null.
    instance.verificationCodeProviderFactory = verificationCodeProviderFactory;
  }

  public static void injectRouter(PhoneVerificationFragment instance,
      PhoneVerificationRouter router) {
    instance.router = router;
  }
}
