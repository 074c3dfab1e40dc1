/*
 * Creates emergency contact filling presenters that need both call-time values and injected
 * services. The three strings (title, noValueTitle, phoneButtonTitle) come from the caller of get,
 * while the six interactors come from Providers stored at construction. get reads each Provider
 * once per call and passes everything to newInstance. newInstance calls the presenter constructor
 * in one fixed order: the three strings first, then the interactors in the same order as the
 * fields.
 */
package com.lansalor.settings.emergency.ui.contact.fillcontact;

import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.GetPhoneWithoutCountryPrefixInteractor;
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor;

import javax.inject.Provider;

/**
 * It does not implement Dagger's Factory because get needs arguments; the PresenterFactory_Impl
 * adapter reaches it instead.
 */
public final class SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory {
  /**
   * Each Provider is read on every get call, so whether presenters share an interactor depends on
   * how that Provider is scoped.
   */
  private final Provider<GetPhoneCodeByCountryCodeInteractor> getPhoneCodeByCountryCodeInteractorProvider;

  private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;

  private final Provider<CreateEmergencyContactInteractor> createEmergencyContactInteractorProvider;

  private final Provider<SaveEmergencyContactInteractor> saveEmergencyContactInteractorProvider;

  private final Provider<DeleteEmergencyContactInteractor> deleteEmergencyContactInteractorProvider;

  private final Provider<GetPhoneWithoutCountryPrefixInteractor> getPhoneWithoutCountryPrefixInteractorProvider;

  public SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory(
      Provider<GetPhoneCodeByCountryCodeInteractor> getPhoneCodeByCountryCodeInteractorProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider,
      Provider<CreateEmergencyContactInteractor> createEmergencyContactInteractorProvider,
      Provider<SaveEmergencyContactInteractor> saveEmergencyContactInteractorProvider,
      Provider<DeleteEmergencyContactInteractor> deleteEmergencyContactInteractorProvider,
      Provider<GetPhoneWithoutCountryPrefixInteractor> getPhoneWithoutCountryPrefixInteractorProvider) {
    this.getPhoneCodeByCountryCodeInteractorProvider = getPhoneCodeByCountryCodeInteractorProvider;
    this.getEmergencyLocationFromCacheInteractorProvider = getEmergencyLocationFromCacheInteractorProvider;
    this.createEmergencyContactInteractorProvider = createEmergencyContactInteractorProvider;
    this.saveEmergencyContactInteractorProvider = saveEmergencyContactInteractorProvider;
    this.deleteEmergencyContactInteractorProvider = deleteEmergencyContactInteractorProvider;
    this.getPhoneWithoutCountryPrefixInteractorProvider = getPhoneWithoutCountryPrefixInteractorProvider;
  }

  /**
   * For example, get("Contact", "No contact", "Call") yields a presenter built with those three
   * strings plus one object from each of the six Providers. The objects are fetched in field
   * order, from the phone code interactor to the phone-without-prefix interactor.
   */
  public SettingsEmergencyResponseEmergencyContactsFillingPresenter get(String title,
      String noValueTitle, String phoneButtonTitle) {
    // The Providers are called here rather than at construction, so a failing Provider surfaces as
    // an exception from get.
    return newInstance(title, noValueTitle, phoneButtonTitle, getPhoneCodeByCountryCodeInteractorProvider.get(), getEmergencyLocationFromCacheInteractorProvider.get(), createEmergencyContactInteractorProvider.get(), saveEmergencyContactInteractorProvider.get(), deleteEmergencyContactInteractorProvider.get(), getPhoneWithoutCountryPrefixInteractorProvider.get());
  }

  /**
   * Static entry point that only stores the given Providers; nothing is fetched until get is
   * called.
   */
  public static SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory create(
      Provider<GetPhoneCodeByCountryCodeInteractor> getPhoneCodeByCountryCodeInteractorProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider,
      Provider<CreateEmergencyContactInteractor> createEmergencyContactInteractorProvider,
      Provider<SaveEmergencyContactInteractor> saveEmergencyContactInteractorProvider,
      Provider<DeleteEmergencyContactInteractor> deleteEmergencyContactInteractorProvider,
      Provider<GetPhoneWithoutCountryPrefixInteractor> getPhoneWithoutCountryPrefixInteractorProvider) {
    return new SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory(getPhoneCodeByCountryCodeInteractorProvider, getEmergencyLocationFromCacheInteractorProvider, createEmergencyContactInteractorProvider, saveEmergencyContactInteractorProvider, deleteEmergencyContactInteractorProvider, getPhoneWithoutCountryPrefixInteractorProvider);
  }

  /**
   * The argument order here must match the presenter constructor exactly. The first three
   * parameters are all String, so swapping two of them would still compile and pass the wrong
   * value.
   */
  public static SettingsEmergencyResponseEmergencyContactsFillingPresenter newInstance(String title,
      String noValueTitle, String phoneButtonTitle,
      GetPhoneCodeByCountryCodeInteractor getPhoneCodeByCountryCodeInteractor,
      GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor,
      CreateEmergencyContactInteractor createEmergencyContactInteractor,
      SaveEmergencyContactInteractor saveEmergencyContactInteractor,
      DeleteEmergencyContactInteractor deleteEmergencyContactInteractor,
      GetPhoneWithoutCountryPrefixInteractor getPhoneWithoutCountryPrefixInteractor) {
    return new SettingsEmergencyResponseEmergencyContactsFillingPresenter(title, noValueTitle, phoneButtonTitle, getPhoneCodeByCountryCodeInteractor, getEmergencyLocationFromCacheInteractor, createEmergencyContactInteractor, saveEmergencyContactInteractor, deleteEmergencyContactInteractor, getPhoneWithoutCountryPrefixInteractor);
  }
}
