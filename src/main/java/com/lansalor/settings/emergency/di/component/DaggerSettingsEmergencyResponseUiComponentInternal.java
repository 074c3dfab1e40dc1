/*
 * Wires the emergency-response settings screens to the interactors that an outside Dependencies
 * object supplies, using Dagger. A caller gets a Factory from factory(), passes a Dependencies
 * instance to create(), and receives a component whose constructor builds every provider and
 * presenter factory once, in initialize(). Each inject(...) overload then hands one fragment its
 * presenter factory, a fresh router and any directly needed interactor through that fragment's
 * MembersInjector. Nothing here is cached or scoped: each provider asks Dependencies again on
 * every get() and rejects a null answer with a NullPointerException.
 */
package com.lansalor.settings.emergency.di.component;

import com.lansalor.commonaccount.domain.interactors.GetUserInfoInteractor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.domain.interactor.GetLocationDevicesInteractor;
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.GetPhoneWithoutCountryPrefixInteractor;
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor;
import com.lansalor.emergencyaccess.domain.location.ResendVerificationCodeInteractor;
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationAddressInteractor;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor;
import com.lansalor.emergencyaccess.domain.location.VerifyPhoneNumberInteractor;
import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetLocalizedAddressMetadataInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetPhoneCodeByCountryCodeInteractor;
import com.lansalor.location.countrycode.domain.interactor.GetStatesModeByCountryCodeInteractor;
import com.lansalor.locations.domain.GetPostalCodeTypeInteractor;
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor;
import com.lansalor.locations.domain.RefreshUserLocationsInteractor;
import com.lansalor.servicesfactories.geo.places.GetPlaceDetailsInteractor;
import com.lansalor.servicesfactories.geo.places.GetPlacePredictionsInteractor;
import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingDialogFragment;
import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingDialogFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingPresenter;
import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory;
import com.lansalor.settings.emergency.ui.contact.fillcontact.SettingsEmergencyResponseEmergencyContactsFillingPresenter_SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.domain.interactor.GetTermsOfServiceUrlInteractor;
import com.lansalor.settings.emergency.ui.domain.interactor.IsLocationAddressCorrectInteractor;
import com.lansalor.settings.emergency.ui.domain.interactor.IsVideoVerificationAllowedInteractor;
import com.lansalor.settings.emergency.ui.location.LocationInformationFragment;
import com.lansalor.settings.emergency.ui.location.LocationInformationFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.location.LocationInformationPresenter;
import com.lansalor.settings.emergency.ui.location.LocationInformationPresenter_Factory;
import com.lansalor.settings.emergency.ui.location.LocationInformationPresenter_LocationInformationPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.addfamilymember.AddFamilyMemberFragment;
import com.lansalor.settings.emergency.ui.setup.addfamilymember.AddFamilyMemberFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.addfamilymember.AddFamilyMemberPresenter;
import com.lansalor.settings.emergency.ui.setup.addfamilymember.AddFamilyMemberPresenter_AddFamilyMemberPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.addfamilymember.AddFamilyMemberPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.addfamilymember.AddFamilyMemberRouter;
import com.lansalor.settings.emergency.ui.setup.addfamilymember.mapper.UiFamilyMemberToFamilyMemberMapper_Factory;
import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetFragment;
import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetPresenter;
import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetPresenter_EmergencyResponseSetupPetFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.addpet.EmergencyResponseSetupPetPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.addpet.SetupPetRouter;
import com.lansalor.settings.emergency.ui.setup.addpet.mapper.UiPetToPetMapper_Factory;
import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationFragment;
import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationPresenter;
import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationPresenter_AddressCreationPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.addresscreation.AddressCreationPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.addressvalidation.AddressValidationFragment;
import com.lansalor.settings.emergency.ui.setup.addressvalidation.AddressValidationFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.addressvalidation.AddressValidationPresenter;
import com.lansalor.settings.emergency.ui.setup.addressvalidation.AddressValidationPresenter_AddressValidationPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.addressvalidation.AddressValidationPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.addressvalidation.UserLocationToAddressStatusAdapter_Factory;
import com.lansalor.settings.emergency.ui.setup.allset.AllSetFragment;
import com.lansalor.settings.emergency.ui.setup.allset.AllSetFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.allset.AllSetPresenter;
import com.lansalor.settings.emergency.ui.setup.allset.AllSetRouter;
import com.lansalor.settings.emergency.ui.setup.enterphone.EnterPhoneNumberFragment;
import com.lansalor.settings.emergency.ui.setup.enterphone.EnterPhoneNumberFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.enterphone.EnterPhoneNumberPresenter;
import com.lansalor.settings.emergency.ui.setup.enterphone.EnterPhoneNumberPresenter_EnterPhoneNumberPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.enterphone.EnterPhoneNumberPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.enterphone.EnterPhoneNumberRouter;
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment;
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowPresenter;
import com.lansalor.settings.emergency.ui.setup.howitworks.HowEmergencyResponseWorksHostFragment;
import com.lansalor.settings.emergency.ui.setup.howitworks.HowEmergencyResponseWorksHostFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.howitworks.HowItWorksPresenter;
import com.lansalor.settings.emergency.ui.setup.howitworks.HowItWorksPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.howitworks.HowItWorksPresenter_HowItWorksPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.phonevalidation.PhoneVerificationFragment;
import com.lansalor.settings.emergency.ui.setup.phonevalidation.PhoneVerificationFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.phonevalidation.PhoneVerificationPresenter;
import com.lansalor.settings.emergency.ui.setup.phonevalidation.PhoneVerificationPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.phonevalidation.PhoneVerificationPresenter_PhoneValidationPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.phonevalidation.PhoneVerificationRouter;
import com.lansalor.settings.emergency.ui.setup.provideinfoinenglish.ProvideInfoInEnglishDialogFragment;
import com.lansalor.settings.emergency.ui.setup.provideinfoinenglish.ProvideInfoInEnglishDialogFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.provideinfoinenglish.ProvideInfoInEnglishRouter;
import com.lansalor.settings.emergency.ui.setup.videoverification.education.SetUpVideoVerificationEducationFragment;
import com.lansalor.settings.emergency.ui.setup.videoverification.education.SetUpVideoVerificationEducationFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.videoverification.education.SetUpVideoVerificationEducationPresenter;
import com.lansalor.settings.emergency.ui.setup.videoverification.education.SetUpVideoVerificationEducationPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.videoverification.education.SetUpVideoVerificationEducationPresenter_SetUpVideoVerificationEducationPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.setup.videoverification.select.SetUpVideoVerificationSelectFragment;
import com.lansalor.settings.emergency.ui.setup.videoverification.select.SetUpVideoVerificationSelectFragment_MembersInjector;
import com.lansalor.settings.emergency.ui.setup.videoverification.select.SetUpVideoVerificationSelectPresenter;
import com.lansalor.settings.emergency.ui.setup.videoverification.select.SetUpVideoVerificationSelectPresenter_Factory;
import com.lansalor.settings.emergency.ui.setup.videoverification.select.SetUpVideoVerificationSelectPresenter_SetUpVideoVerificationSelectPresenterFactory_Impl;
import com.lansalor.settings.emergency.ui.sms.parser.EmergencyResponseOneTimeCodeParser_Factory;
import com.lansalor.settings.emergency.ui.sms.smsprovider.VerificationCodeProviderFragmentImpl;
import com.lansalor.settings.emergency.ui.sms.smsprovider.VerificationCodeProviderFragmentImpl_Factory;
import com.lansalor.settings.emergency.ui.sms.smsprovider.VerificationCodeProviderFragmentImpl_VerificationCodeProviderFactory_Impl;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component entry point: the only public member is factory(), so every component instance is
 * created through a Dependencies object that has been checked for null.
 */
public final class DaggerSettingsEmergencyResponseUiComponentInternal {
  /**
   * Private and empty so that no instances of this holder class can exist; all work happens in the
   * nested classes.
   */
  private DaggerSettingsEmergencyResponseUiComponentInternal() {
  }

  /**
   * Returns a new stateless Factory on each call; two components made from the same Dependencies
   * still get separate provider graphs, because all wiring lives in each component instance.
   */
  public static SettingsEmergencyResponseUiComponentInternal.Factory factory() {
    return new Factory();
  }

  /**
   * Factory holds no fields; create() does the null check and hands the Dependencies straight to
   * the component constructor.
   */
  private static final class Factory implements SettingsEmergencyResponseUiComponentInternal.Factory {
    @Override
    public SettingsEmergencyResponseUiComponentInternal create(
        SettingsEmergencyResponseUiComponentInternal.Dependencies dependencies) {
      // A null Dependencies fails here with a NullPointerException, before any provider captures
      // it, so the getter calls in the provider classes below never run on a null receiver.
      Preconditions.checkNotNull(dependencies);
      // Each call builds a whole new provider graph in the constructor; nothing is shared with
      // components created earlier.
      return new SettingsEmergencyResponseUiComponentInternalImpl(dependencies);
    }
  }

  /**
   * Holds the Dependencies and one field per provider or presenter factory; all of these are
   * assigned once in initialize() and only read afterwards, by the inject helpers.
   */
  private static final class SettingsEmergencyResponseUiComponentInternalImpl implements SettingsEmergencyResponseUiComponentInternal {
    private final SettingsEmergencyResponseUiComponentInternalImpl settingsEmergencyResponseUiComponentInternalImpl = this;

    /**
     * Kept in addition to the providers because two inject helpers, for the video verification
     * select fragment and the all-set fragment, read interactors from it directly rather than
     * through a Provider field.
     */
    private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependencies;

    /**
     * Shared by the most presenters in initialize(): address validation, how-it-works, address
     * creation, add family member, location information, pet setup, enter phone number and
     * emergency contacts filling all receive this same provider.
     */
    private Provider<GetEmergencyLocationFromCacheInteractor> getGetEmergencyLocationFromCacheInteractorProvider;

    /**
     * Consumed only by the how-it-works presenter factory.
     */
    private Provider<IsLocationAddressCorrectInteractor> isLocationAddressCorrectInteractorProvider;

    /**
     * Shared by the how-it-works, address creation, pet setup, enter phone number and phone
     * verification presenter factories.
     */
    private Provider<RefreshEmergencyLocationsInteractor> getRefreshEmergencyLocationsInteractorProvider;

    /**
     * This field and the next five feed only the address creation presenter factory, alongside the
     * place lookup providers.
     */
    private Provider<GetStatesModeByCountryCodeInteractor> getGetStatesModeByCountryCodeInteractorProvider;

    private Provider<GetLocalizedAddressMetadataInteractor> getGetLocalizedAddressMetadataInteractorProvider;

    private Provider<GetPostalCodeTypeInteractor> getGetPostalCodeTypeInteractorProvider;

    /**
     * Only the address creation presenter factory receives this provider; other presenters that
     * change a location use the UpdateEmergencyLocation provider instead.
     */
    private Provider<UpdateEmergencyLocationAddressInteractor> getUpdateEmergencyLocationAddressInteractorProvider;

    /**
     * Shared by the address creation and phone verification presenter factories.
     */
    private Provider<RefreshUserLocationsInteractor> getRefreshUserLocationsInteractorProvider;

    /**
     * This field and the next back the place lookups of the address creation presenter only.
     */
    private Provider<GetPlaceDetailsInteractor> getGetPlaceDetailsInteractorProvider;

    private Provider<GetPlacePredictionsInteractor> getGetPlacePredictionsInteractorProvider;

    /**
     * Shared by the add family member, location information and pet setup presenter factories.
     */
    private Provider<UpdateEmergencyLocationInteractor> getUpdateEmergencyLocationInteractorProvider;

    /**
     * Given only to the location information presenter factory.
     */
    private Provider<IsEmergencyLocationModificationAllowedInteractor> isEmergencyLocationModificationAllowedInteractorProvider;

    /**
     * The object actually injected into AddressValidationFragment; it wraps the concrete presenter
     * factory in the next field.
     */
    private Provider<AddressValidationPresenter.AddressValidationPresenterFactory> addressValidationPresenterFactoryProvider;

    /**
     * Typed as the concrete presenter factory class rather than Provider, because the matching
     * _Impl.create call takes that concrete class; it is read only inside initialize().
     */
    private AddressValidationPresenter_Factory addressValidationPresenterProvider;

    /**
     * Injected into HowEmergencyResponseWorksHostFragment; wraps the concrete factory in the next
     * field.
     */
    private Provider<HowItWorksPresenter.HowItWorksPresenterFactory> howItWorksPresenterFactoryProvider;

    /**
     * Built from three providers: address correctness, cached emergency location and emergency
     * location refresh.
     */
    private HowItWorksPresenter_Factory howItWorksPresenterProvider;

    /**
     * Injected into AddressCreationFragment; wraps the concrete factory below.
     */
    private Provider<AddressCreationPresenter.AddressCreationPresenterFactory> addressCreationPresenterFactoryProvider;

    /**
     * Has the largest input list in initialize(), nine providers, covering address metadata,
     * postal codes, place lookups, address updates and both refresh interactors.
     */
    private AddressCreationPresenter_Factory addressCreationPresenterProvider;

    /**
     * Injected into AddFamilyMemberFragment together with a fresh AddFamilyMemberRouter.
     */
    private Provider<AddFamilyMemberPresenter.AddFamilyMemberPresenterFactory> addFamilyMemberPresenterFactoryProvider;

    /**
     * Takes the location update and cached location providers plus a mapper factory that needs no
     * inputs of its own.
     */
    private AddFamilyMemberPresenter_Factory addFamilyMemberPresenterProvider;

    /**
     * Injected into LocationInformationFragment.
     */
    private Provider<LocationInformationPresenter.LocationInformationPresenterFactory> locationInformationPresenterFactoryProvider;

    /**
     * Combines the cached location, location update and modification-allowed providers.
     */
    private LocationInformationPresenter_Factory locationInformationPresenterProvider;

    /**
     * Injected into EmergencyResponseSetupPetFragment after its router.
     */
    private Provider<EmergencyResponseSetupPetPresenter.EmergencyResponseSetupPetFactory> emergencyResponseSetupPetFactoryProvider;

    /**
     * Takes three location providers plus a pet mapper factory that needs no inputs.
     */
    private EmergencyResponseSetupPetPresenter_Factory emergencyResponseSetupPetPresenterProvider;

    /**
     * Injected into EnterPhoneNumberFragment together with a fresh EnterPhoneNumberRouter.
     */
    private Provider<EnterPhoneNumberPresenter.EnterPhoneNumberPresenterFactory> enterPhoneNumberPresenterFactoryProvider;

    /**
     * Consumed only by the enter phone number presenter factory.
     */
    private Provider<GetUserInfoInteractor> getGetUserInfoInteractorProvider;

    /**
     * Shared by the enter phone number and emergency contacts filling presenter factories.
     */
    private Provider<GetPhoneCodeByCountryCodeInteractor> getGetPhoneCodeByCountryCodeInteractorProvider;

    /**
     * Shared by the enter phone number and emergency contacts filling presenter factories, so both
     * screens can create contacts through the same provider.
     */
    private Provider<CreateEmergencyContactInteractor> getCreateEmergencyContactInteractorProvider;

    /**
     * Shared by the enter phone number and phone verification presenter factories.
     */
    private Provider<IsVideoVerificationAllowedInteractor> isVideoVerificationAllowedInteractorProvider;

    /**
     * Built from six providers; it must be assigned after all of them, because it captures their
     * current field values.
     */
    private EnterPhoneNumberPresenter_Factory enterPhoneNumberPresenterProvider;

    /**
     * Injected into PhoneVerificationFragment next to the verification code provider factory.
     */
    private Provider<PhoneVerificationPresenter.PhoneValidationPresenterFactory> phoneValidationPresenterFactoryProvider;

    /**
     * This field and the next are used only by the phone verification presenter factory.
     */
    private Provider<VerifyPhoneNumberInteractor> getVerifyPhoneNumberInteractorProvider;

    private Provider<ResendVerificationCodeInteractor> getResendVerificationCodeInteractorProvider;

    /**
     * Combines code verification, code resend, video verification permission and both refresh
     * providers.
     */
    private PhoneVerificationPresenter_Factory phoneVerificationPresenterProvider;

    /**
     * Second factory injected into PhoneVerificationFragment; it is built only from the one-time
     * code parser factory.
     */
    private Provider<VerificationCodeProviderFragmentImpl.VerificationCodeProviderFactory> verificationCodeProviderFactoryProvider;

    /**
     * Concrete factory behind the field above; its only input is the one-time code parser factory.
     */
    private VerificationCodeProviderFragmentImpl_Factory verificationCodeProviderFragmentImplProvider;

    /**
     * Injected into SetUpVideoVerificationEducationFragment.
     */
    private Provider<SetUpVideoVerificationEducationPresenter.SetUpVideoVerificationEducationPresenterFactory> setUpVideoVerificationEducationPresenterFactoryProvider;

    /**
     * Its create() call takes no providers, so this presenter draws nothing from Dependencies.
     */
    private SetUpVideoVerificationEducationPresenter_Factory setUpVideoVerificationEducationPresenterProvider;

    /**
     * This field and the next four are inputs only to the video verification select presenter
     * factory.
     */
    private Provider<SaveVerificationDevicesInteractor> getSaveVerificationDevicesInteractorProvider;

    private Provider<DeviceUtils> getDeviceUtilsProvider;

    private Provider<GetLocationDevicesInteractor> getGetLocationDevicesInteractorProvider;

    private Provider<GetUserLocationByIdFromCacheInteractor> getGetUserLocationByIdFromCacheInteractorProvider;

    private Provider<GetTermsOfServiceUrlInteractor> getGetTermsOfServiceUrlInteractorProvider;

    /**
     * Injected into SetUpVideoVerificationSelectFragment, which also receives the cached emergency
     * location interactor directly from Dependencies.
     */
    private Provider<SetUpVideoVerificationSelectPresenter.SetUpVideoVerificationSelectPresenterFactory> setUpVideoVerificationSelectPresenterFactoryProvider;

    /**
     * Built from five providers covering saved verification devices, device utilities, location
     * devices, cached user location and the terms-of-service URL.
     */
    private SetUpVideoVerificationSelectPresenter_Factory setUpVideoVerificationSelectPresenterProvider;

    /**
     * This field and the next two are used only by the emergency contacts filling presenter
     * factory.
     */
    private Provider<SaveEmergencyContactInteractor> getSaveEmergencyContactInteractorProvider;

    private Provider<DeleteEmergencyContactInteractor> getDeleteEmergencyContactInteractorProvider;

    private Provider<GetPhoneWithoutCountryPrefixInteractor> getGetPhoneWithoutCountryPrefixInteractorProvider;

    /**
     * Injected into SettingsEmergencyResponseEmergencyContactsFillingDialogFragment.
     */
    private Provider<SettingsEmergencyResponseEmergencyContactsFillingPresenter.SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory> settingsEmergencyResponseEmergencyContactsFillingPresenterFactoryProvider;

    /**
     * Combines phone code lookup, cached location, and create, save and delete contact providers
     * with the prefix-stripping interactor.
     */
    private SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory settingsEmergencyResponseEmergencyContactsFillingPresenterProvider;

    /**
     * Stores the Dependencies before wiring; initialize() receives the same object as a parameter,
     * so both paths read one instance.
     */
    private SettingsEmergencyResponseUiComponentInternalImpl(
        SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
      this.dependencies = dependenciesParam;
      initialize(dependenciesParam);
    }

    /**
     * Order matters: Java passes a field's current value, so every interactor provider must be
     * assigned before the presenter factory that takes it. Moving a create() call above its inputs
     * would hand it null.
     */
    private void initialize(final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
      // Assigned first because the address validation factory on the next line, and seven later
      // presenter factories, capture this provider.
      this.getGetEmergencyLocationFromCacheInteractorProvider = new GetGetEmergencyLocationFromCacheInteractorProvider(dependenciesParam);
      // The status adapter factory needs no Dependencies, so it is created inline rather than
      // stored in a field.
      this.addressValidationPresenterProvider = AddressValidationPresenter_Factory.create(getGetEmergencyLocationFromCacheInteractorProvider, UserLocationToAddressStatusAdapter_Factory.create());
      this.addressValidationPresenterFactoryProvider = AddressValidationPresenter_AddressValidationPresenterFactory_Impl.create(addressValidationPresenterProvider);
      // Both providers created here must exist before the how-it-works factory below captures
      // them.
      this.isLocationAddressCorrectInteractorProvider = new IsLocationAddressCorrectInteractorProvider(dependenciesParam);
      this.getRefreshEmergencyLocationsInteractorProvider = new GetRefreshEmergencyLocationsInteractorProvider(dependenciesParam);
      this.howItWorksPresenterProvider = HowItWorksPresenter_Factory.create(isLocationAddressCorrectInteractorProvider, getGetEmergencyLocationFromCacheInteractorProvider, getRefreshEmergencyLocationsInteractorProvider);
      this.howItWorksPresenterFactoryProvider = HowItWorksPresenter_HowItWorksPresenterFactory_Impl.create(howItWorksPresenterProvider);
      // These seven providers are all assigned before the address creation factory that takes
      // them; the emergency refresh and cached location providers were already set above.
      this.getGetStatesModeByCountryCodeInteractorProvider = new GetGetStatesModeByCountryCodeInteractorProvider(dependenciesParam);
      this.getGetLocalizedAddressMetadataInteractorProvider = new GetGetLocalizedAddressMetadataInteractorProvider(dependenciesParam);
      this.getGetPostalCodeTypeInteractorProvider = new GetGetPostalCodeTypeInteractorProvider(dependenciesParam);
      this.getUpdateEmergencyLocationAddressInteractorProvider = new GetUpdateEmergencyLocationAddressInteractorProvider(dependenciesParam);
      this.getRefreshUserLocationsInteractorProvider = new GetRefreshUserLocationsInteractorProvider(dependenciesParam);
      this.getGetPlaceDetailsInteractorProvider = new GetGetPlaceDetailsInteractorProvider(dependenciesParam);
      this.getGetPlacePredictionsInteractorProvider = new GetGetPlacePredictionsInteractorProvider(dependenciesParam);
      // Argument order follows the create() signature; swapping two providers of different types
      // would not compile, which guards this call.
      this.addressCreationPresenterProvider = AddressCreationPresenter_Factory.create(getGetStatesModeByCountryCodeInteractorProvider, getGetLocalizedAddressMetadataInteractorProvider, getGetPostalCodeTypeInteractorProvider, getUpdateEmergencyLocationAddressInteractorProvider, getRefreshEmergencyLocationsInteractorProvider, getRefreshUserLocationsInteractorProvider, getGetPlaceDetailsInteractorProvider, getGetPlacePredictionsInteractorProvider, getGetEmergencyLocationFromCacheInteractorProvider);
      this.addressCreationPresenterFactoryProvider = AddressCreationPresenter_AddressCreationPresenterFactory_Impl.create(addressCreationPresenterProvider);
      // Assigned here, before the three presenter factories that share it: add family member,
      // location information and pet setup.
      this.getUpdateEmergencyLocationInteractorProvider = new GetUpdateEmergencyLocationInteractorProvider(dependenciesParam);
      this.addFamilyMemberPresenterProvider = AddFamilyMemberPresenter_Factory.create(getUpdateEmergencyLocationInteractorProvider, getGetEmergencyLocationFromCacheInteractorProvider, UiFamilyMemberToFamilyMemberMapper_Factory.create());
      this.addFamilyMemberPresenterFactoryProvider = AddFamilyMemberPresenter_AddFamilyMemberPresenterFactory_Impl.create(addFamilyMemberPresenterProvider);
      // Needed by the location information factory just below and by no other presenter.
      this.isEmergencyLocationModificationAllowedInteractorProvider = new IsEmergencyLocationModificationAllowedInteractorProvider(dependenciesParam);
      this.locationInformationPresenterProvider = LocationInformationPresenter_Factory.create(getGetEmergencyLocationFromCacheInteractorProvider, getUpdateEmergencyLocationInteractorProvider, isEmergencyLocationModificationAllowedInteractorProvider);
      this.locationInformationPresenterFactoryProvider = LocationInformationPresenter_LocationInformationPresenterFactory_Impl.create(locationInformationPresenterProvider);
      // Reuses three providers created earlier; only the pet mapper factory is new.
      this.emergencyResponseSetupPetPresenterProvider = EmergencyResponseSetupPetPresenter_Factory.create(getGetEmergencyLocationFromCacheInteractorProvider, getUpdateEmergencyLocationInteractorProvider, getRefreshEmergencyLocationsInteractorProvider, UiPetToPetMapper_Factory.create());
      this.emergencyResponseSetupPetFactoryProvider = EmergencyResponseSetupPetPresenter_EmergencyResponseSetupPetFactory_Impl.create(emergencyResponseSetupPetPresenterProvider);
      // These four providers are created together because the enter phone number factory needs
      // them all; two of them are reused later.
      this.getGetUserInfoInteractorProvider = new GetGetUserInfoInteractorProvider(dependenciesParam);
      this.getGetPhoneCodeByCountryCodeInteractorProvider = new GetGetPhoneCodeByCountryCodeInteractorProvider(dependenciesParam);
      this.getCreateEmergencyContactInteractorProvider = new GetCreateEmergencyContactInteractorProvider(dependenciesParam);
      this.isVideoVerificationAllowedInteractorProvider = new IsVideoVerificationAllowedInteractorProvider(dependenciesParam);
      this.enterPhoneNumberPresenterProvider = EnterPhoneNumberPresenter_Factory.create(getRefreshEmergencyLocationsInteractorProvider, getGetUserInfoInteractorProvider, getGetPhoneCodeByCountryCodeInteractorProvider, getCreateEmergencyContactInteractorProvider, getGetEmergencyLocationFromCacheInteractorProvider, isVideoVerificationAllowedInteractorProvider);
      this.enterPhoneNumberPresenterFactoryProvider = EnterPhoneNumberPresenter_EnterPhoneNumberPresenterFactory_Impl.create(enterPhoneNumberPresenterProvider);
      // Code verification and resend providers, set before the phone verification factory that
      // takes them.
      this.getVerifyPhoneNumberInteractorProvider = new GetVerifyPhoneNumberInteractorProvider(dependenciesParam);
      this.getResendVerificationCodeInteractorProvider = new GetResendVerificationCodeInteractorProvider(dependenciesParam);
      this.phoneVerificationPresenterProvider = PhoneVerificationPresenter_Factory.create(getVerifyPhoneNumberInteractorProvider, getResendVerificationCodeInteractorProvider, isVideoVerificationAllowedInteractorProvider, getRefreshEmergencyLocationsInteractorProvider, getRefreshUserLocationsInteractorProvider);
      this.phoneValidationPresenterFactoryProvider = PhoneVerificationPresenter_PhoneValidationPresenterFactory_Impl.create(phoneVerificationPresenterProvider);
      // The parser factory is created inline, with no inputs, and is the sole input of the
      // verification code provider factory.
      this.verificationCodeProviderFragmentImplProvider = VerificationCodeProviderFragmentImpl_Factory.create((Provider) EmergencyResponseOneTimeCodeParser_Factory.create());
      this.verificationCodeProviderFactoryProvider = VerificationCodeProviderFragmentImpl_VerificationCodeProviderFactory_Impl.create(verificationCodeProviderFragmentImplProvider);
      // No providers are passed, so this presenter factory would keep working even if Dependencies
      // supplied nothing.
      this.setUpVideoVerificationEducationPresenterProvider = SetUpVideoVerificationEducationPresenter_Factory.create();
      this.setUpVideoVerificationEducationPresenterFactoryProvider = SetUpVideoVerificationEducationPresenter_SetUpVideoVerificationEducationPresenterFactory_Impl.create(setUpVideoVerificationEducationPresenterProvider);
      // The last five interactor providers for the video verification select factory, all set
      // before it on the next lines.
      this.getSaveVerificationDevicesInteractorProvider = new GetSaveVerificationDevicesInteractorProvider(dependenciesParam);
      this.getDeviceUtilsProvider = new GetDeviceUtilsProvider(dependenciesParam);
      this.getGetLocationDevicesInteractorProvider = new GetGetLocationDevicesInteractorProvider(dependenciesParam);
      this.getGetUserLocationByIdFromCacheInteractorProvider = new GetGetUserLocationByIdFromCacheInteractorProvider(dependenciesParam);
      this.getGetTermsOfServiceUrlInteractorProvider = new GetGetTermsOfServiceUrlInteractorProvider(dependenciesParam);
      this.setUpVideoVerificationSelectPresenterProvider = SetUpVideoVerificationSelectPresenter_Factory.create(getSaveVerificationDevicesInteractorProvider, getDeviceUtilsProvider, getGetLocationDevicesInteractorProvider, getGetUserLocationByIdFromCacheInteractorProvider, getGetTermsOfServiceUrlInteractorProvider);
      this.setUpVideoVerificationSelectPresenterFactoryProvider = SetUpVideoVerificationSelectPresenter_SetUpVideoVerificationSelectPresenterFactory_Impl.create(setUpVideoVerificationSelectPresenterProvider);
      // Save, delete and prefix-stripping providers, created just before the contacts filling
      // factory, which also reuses phone code, cached location and create-contact providers from
      // above.
      this.getSaveEmergencyContactInteractorProvider = new GetSaveEmergencyContactInteractorProvider(dependenciesParam);
      this.getDeleteEmergencyContactInteractorProvider = new GetDeleteEmergencyContactInteractorProvider(dependenciesParam);
      this.getGetPhoneWithoutCountryPrefixInteractorProvider = new GetGetPhoneWithoutCountryPrefixInteractorProvider(dependenciesParam);
      this.settingsEmergencyResponseEmergencyContactsFillingPresenterProvider = SettingsEmergencyResponseEmergencyContactsFillingPresenter_Factory.create(getGetPhoneCodeByCountryCodeInteractorProvider, getGetEmergencyLocationFromCacheInteractorProvider, getCreateEmergencyContactInteractorProvider, getSaveEmergencyContactInteractorProvider, getDeleteEmergencyContactInteractorProvider, getGetPhoneWithoutCountryPrefixInteractorProvider);
      this.settingsEmergencyResponseEmergencyContactsFillingPresenterFactoryProvider = SettingsEmergencyResponseEmergencyContactsFillingPresenter_SettingsEmergencyResponseEmergencyContactsFillingPresenterFactory_Impl.create(settingsEmergencyResponseEmergencyContactsFillingPresenterProvider);
    }

    /**
     * Each inject overload delegates to a matching private helper; the helper returns the
     * instance, but these methods discard that return value.
     */
    @Override
    public void inject(AddressValidationFragment addressValidationFragment) {
      injectAddressValidationFragment(addressValidationFragment);
    }

    @Override
    public void inject(HowEmergencyResponseWorksHostFragment howEmergencyResponseWorksHostFragment) {
      injectHowEmergencyResponseWorksHostFragment(howEmergencyResponseWorksHostFragment);
    }

    /**
     * Routed to a helper that creates a new flow presenter, with no factory involved.
     */
    @Override
    public void inject(EmergencyResponseSetupFlowFragment emergencyResponseSetupFlowFragment) {
      injectEmergencyResponseSetupFlowFragment(emergencyResponseSetupFlowFragment);
    }

    @Override
    public void inject(AddressCreationFragment addressCreationFragment) {
      injectAddressCreationFragment(addressCreationFragment);
    }

    @Override
    public void inject(AddFamilyMemberFragment addFamilyMemberFragment) {
      injectAddFamilyMemberFragment(addFamilyMemberFragment);
    }

    /**
     * Only a router is injected for this dialog, so it draws nothing from Dependencies.
     */
    @Override
    public void inject(ProvideInfoInEnglishDialogFragment provideInfoInEnglishDialogFragment) {
      injectProvideInfoInEnglishDialogFragment(provideInfoInEnglishDialogFragment);
    }

    @Override
    public void inject(LocationInformationFragment locationInformationFragment) {
      injectLocationInformationFragment(locationInformationFragment);
    }

    @Override
    public void inject(EmergencyResponseSetupPetFragment emergencyResponseSetupPetFragment) {
      injectEmergencyResponseSetupPetFragment(emergencyResponseSetupPetFragment);
    }

    @Override
    public void inject(EnterPhoneNumberFragment enterPhoneNumberFragment) {
      injectEnterPhoneNumberFragment(enterPhoneNumberFragment);
    }

    @Override
    public void inject(PhoneVerificationFragment phoneVerificationFragment) {
      injectPhoneVerificationFragment(phoneVerificationFragment);
    }

    @Override
    public void inject(
        SetUpVideoVerificationEducationFragment setUpVideoVerificationEducationFragment) {
      injectSetUpVideoVerificationEducationFragment(setUpVideoVerificationEducationFragment);
    }

    @Override
    public void inject(
        SetUpVideoVerificationSelectFragment setUpVideoVerificationSelectFragment) {
      injectSetUpVideoVerificationSelectFragment(setUpVideoVerificationSelectFragment);
    }

    /**
     * The helper combines two fresh objects with an outer router taken from Dependencies at
     * injection time.
     */
    @Override
    public void inject(AllSetFragment allSetFragment) {
      injectAllSetFragment(allSetFragment);
    }

    @Override
    public void inject(
        SettingsEmergencyResponseEmergencyContactsFillingDialogFragment settingsEmergencyResponseEmergencyContactsFillingDialogFragment) {
      injectSettingsEmergencyResponseEmergencyContactsFillingDialogFragment(settingsEmergencyResponseEmergencyContactsFillingDialogFragment);
    }

    /**
     * Calls get() on the stored provider at injection time, so each injection asks the provider
     * again rather than keeping an object in the component.
     */
    private AddressValidationFragment injectAddressValidationFragment(AddressValidationFragment instance) {
      AddressValidationFragment_MembersInjector.injectPresenterFactory(instance, addressValidationPresenterFactoryProvider.get());
      return instance;
    }

    /**
     * Sets the single how-it-works presenter factory field on the host fragment.
     */
    private HowEmergencyResponseWorksHostFragment injectHowEmergencyResponseWorksHostFragment(
        HowEmergencyResponseWorksHostFragment instance) {
      HowEmergencyResponseWorksHostFragment_MembersInjector.injectHowItWorksPresenterFactory(instance, howItWorksPresenterFactoryProvider.get());
      return instance;
    }

    private EmergencyResponseSetupFlowFragment injectEmergencyResponseSetupFlowFragment(
        EmergencyResponseSetupFlowFragment instance) {
      // A new EmergencyResponseSetupFlowPresenter is created on each injection, so two fragments
      // never share one.
      EmergencyResponseSetupFlowFragment_MembersInjector.injectEmergencyResponseSetupFlowPresenter(instance, new EmergencyResponseSetupFlowPresenter());
      return instance;
    }

    /**
     * Sets only the presenter factory; address creation has no router injected here.
     */
    private AddressCreationFragment injectAddressCreationFragment(AddressCreationFragment instance) {
      AddressCreationFragment_MembersInjector.injectAddressCreationPresenterFactory(instance, addressCreationPresenterFactoryProvider.get());
      return instance;
    }

    private AddFamilyMemberFragment injectAddFamilyMemberFragment(AddFamilyMemberFragment instance) {
      // Presenter factory first, then a new router; the two setters touch different fields, so
      // their order has no effect on the result.
      AddFamilyMemberFragment_MembersInjector.injectAddFamilyMemberPresenterFactory(instance, addFamilyMemberPresenterFactoryProvider.get());
      AddFamilyMemberFragment_MembersInjector.injectRouter(instance, new AddFamilyMemberRouter());
      return instance;
    }

    private ProvideInfoInEnglishDialogFragment injectProvideInfoInEnglishDialogFragment(
        ProvideInfoInEnglishDialogFragment instance) {
      // A new ProvideInfoInEnglishRouter is created per injection.
      ProvideInfoInEnglishDialogFragment_MembersInjector.injectRouter(instance, new ProvideInfoInEnglishRouter());
      return instance;
    }

    private LocationInformationFragment injectLocationInformationFragment(
        LocationInformationFragment instance) {
      // Location information gets only its presenter factory; any modification check lives inside
      // the presenter that factory builds.
      LocationInformationFragment_MembersInjector.injectPresenterFactory(instance, locationInformationPresenterFactoryProvider.get());
      return instance;
    }

    private EmergencyResponseSetupPetFragment injectEmergencyResponseSetupPetFragment(
        EmergencyResponseSetupPetFragment instance) {
      // Here the router is set before the presenter factory, the reverse of the other helpers;
      // each setter writes its own field.
      EmergencyResponseSetupPetFragment_MembersInjector.injectRouter(instance, new SetupPetRouter());
      EmergencyResponseSetupPetFragment_MembersInjector.injectEmergencyResponseSetupPetFactory(instance, emergencyResponseSetupPetFactoryProvider.get());
      return instance;
    }

    private EnterPhoneNumberFragment injectEnterPhoneNumberFragment(EnterPhoneNumberFragment instance) {
      // Sets the presenter factory and a new router; the factory's inputs were fixed once in
      // initialize().
      EnterPhoneNumberFragment_MembersInjector.injectEnterPhoneNumberPresenterFactory(instance, enterPhoneNumberPresenterFactoryProvider.get());
      EnterPhoneNumberFragment_MembersInjector.injectRouter(instance, new EnterPhoneNumberRouter());
      return instance;
    }

    private PhoneVerificationFragment injectPhoneVerificationFragment(
        PhoneVerificationFragment instance) {
      // Three members are set: presenter factory, verification code provider factory and a new
      // router.
      PhoneVerificationFragment_MembersInjector.injectPhoneValidationPresenterFactory(instance, phoneValidationPresenterFactoryProvider.get());
      PhoneVerificationFragment_MembersInjector.injectVerificationCodeProviderFactory(instance, verificationCodeProviderFactoryProvider.get());
      PhoneVerificationFragment_MembersInjector.injectRouter(instance, new PhoneVerificationRouter());
      return instance;
    }

    private SetUpVideoVerificationEducationFragment injectSetUpVideoVerificationEducationFragment(
        SetUpVideoVerificationEducationFragment instance) {
      // Sets the education presenter factory, whose underlying factory took no providers.
      SetUpVideoVerificationEducationFragment_MembersInjector.injectVerificationPresenterFactory(instance, setUpVideoVerificationEducationPresenterFactoryProvider.get());
      return instance;
    }

    private SetUpVideoVerificationSelectFragment injectSetUpVideoVerificationSelectFragment(
        SetUpVideoVerificationSelectFragment instance) {
      SetUpVideoVerificationSelectFragment_MembersInjector.injectSetUpVideoVerificationSelectPresenterFactory(instance, setUpVideoVerificationSelectPresenterFactoryProvider.get());
      SetUpVideoVerificationSelectFragment_MembersInjector.injectGetEmergencyLocationFromCacheInteractor(instance, Preconditions.checkNotNullFromComponent(dependencies.getGetEmergencyLocationFromCacheInteractor()));
      return instance;
    }

    private AllSetFragment injectAllSetFragment(AllSetFragment instance) {
      // The presenter and router are created fresh; the outer router comes from Dependencies and
      // is checked for null right then, so a missing outer router fails at injection, not later.
      AllSetFragment_MembersInjector.injectAllSetPresenter(instance, new AllSetPresenter());
      AllSetFragment_MembersInjector.injectRouter(instance, new AllSetRouter());
      AllSetFragment_MembersInjector.injectOuterRouter(instance, Preconditions.checkNotNullFromComponent(dependencies.getEmergencyResponseSetupOuterRouter()));
      return instance;
    }

    private SettingsEmergencyResponseEmergencyContactsFillingDialogFragment injectSettingsEmergencyResponseEmergencyContactsFillingDialogFragment(
        SettingsEmergencyResponseEmergencyContactsFillingDialogFragment instance) {
      // Only the presenter factory is injected; its inputs include the save and delete contact
      // providers.
      SettingsEmergencyResponseEmergencyContactsFillingDialogFragment_MembersInjector.injectPresenterFactory(instance, settingsEmergencyResponseEmergencyContactsFillingPresenterFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts Dependencies to a Provider so that presenter factories can fetch the cached emergency
     * location interactor lazily; this one provider instance is handed to eight presenter
     * factories.
     */
    private static final class GetGetEmergencyLocationFromCacheInteractorProvider implements Provider<GetEmergencyLocationFromCacheInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetEmergencyLocationFromCacheInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetEmergencyLocationFromCacheInteractor get() {
        // Calls the Dependencies getter anew on each get(); a null result raises
        // NullPointerException here instead of reaching a presenter.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetEmergencyLocationFromCacheInteractor());
      }
    }

    /**
     * Lazy source of the address correctness interactor for the how-it-works presenter factory.
     */
    private static final class IsLocationAddressCorrectInteractorProvider implements Provider<IsLocationAddressCorrectInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      IsLocationAddressCorrectInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public IsLocationAddressCorrectInteractor get() {
        // No caching: whatever the Dependencies method returns at that moment is checked for null
        // and handed out.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.isLocationAddressCorrectInteractor());
      }
    }

    /**
     * Supplies the emergency locations refresh interactor to five presenter factories through one
     * shared instance.
     */
    private static final class GetRefreshEmergencyLocationsInteractorProvider implements Provider<RefreshEmergencyLocationsInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetRefreshEmergencyLocationsInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public RefreshEmergencyLocationsInteractor get() {
        // Each get() delegates straight to Dependencies, so the component is only as consistent as
        // that getter.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getRefreshEmergencyLocationsInteractor());
      }
    }

    /**
     * Lazy source of the states-mode lookup used by the address creation presenter factory.
     */
    private static final class GetGetStatesModeByCountryCodeInteractorProvider implements Provider<GetStatesModeByCountryCodeInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetStatesModeByCountryCodeInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetStatesModeByCountryCodeInteractor get() {
        // Null from Dependencies becomes a NullPointerException here; a non-null value passes
        // through unchanged.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetStatesModeByCountryCodeInteractor());
      }
    }

    /**
     * Supplies localized address metadata to the address creation presenter factory.
     */
    private static final class GetGetLocalizedAddressMetadataInteractorProvider implements Provider<GetLocalizedAddressMetadataInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetLocalizedAddressMetadataInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetLocalizedAddressMetadataInteractor get() {
        // Asks Dependencies again on every call rather than holding the interactor.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetLocalizedAddressMetadataInteractor());
      }
    }

    /**
     * Supplies the postal code type interactor to the address creation presenter factory only.
     */
    private static final class GetGetPostalCodeTypeInteractorProvider implements Provider<GetPostalCodeTypeInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetPostalCodeTypeInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetPostalCodeTypeInteractor get() {
        // Delegates to Dependencies and rejects a null result.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetPostalCodeTypeInteractor());
      }
    }

    /**
     * Supplies the address update interactor, used only by the address creation presenter factory.
     */
    private static final class GetUpdateEmergencyLocationAddressInteractorProvider implements Provider<UpdateEmergencyLocationAddressInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetUpdateEmergencyLocationAddressInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public UpdateEmergencyLocationAddressInteractor get() {
        // Calls the Dependencies getter each time; a null return throws here.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getUpdateEmergencyLocationAddressInteractor());
      }
    }

    /**
     * Supplies the user locations refresh interactor to the address creation and phone
     * verification presenter factories.
     */
    private static final class GetRefreshUserLocationsInteractorProvider implements Provider<RefreshUserLocationsInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetRefreshUserLocationsInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public RefreshUserLocationsInteractor get() {
        // Returns whatever Dependencies currently gives, checked for null on every call.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getRefreshUserLocationsInteractor());
      }
    }

    /**
     * Supplies place details lookups to the address creation presenter factory.
     */
    private static final class GetGetPlaceDetailsInteractorProvider implements Provider<GetPlaceDetailsInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetPlaceDetailsInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetPlaceDetailsInteractor get() {
        // No caching here; the null check runs on every get().
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetPlaceDetailsInteractor());
      }
    }

    /**
     * Supplies place prediction lookups to the address creation presenter factory.
     */
    private static final class GetGetPlacePredictionsInteractorProvider implements Provider<GetPlacePredictionsInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetPlacePredictionsInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetPlacePredictionsInteractor get() {
        // Delegates to Dependencies and throws NullPointerException if it returns null.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetPlacePredictionsInteractor());
      }
    }

    /**
     * Supplies the emergency location update interactor to the add family member, location
     * information and pet setup presenter factories.
     */
    private static final class GetUpdateEmergencyLocationInteractorProvider implements Provider<UpdateEmergencyLocationInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetUpdateEmergencyLocationInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public UpdateEmergencyLocationInteractor get() {
        // The same Provider instance is shared by those three presenter factories, but each get()
        // asks Dependencies afresh.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getUpdateEmergencyLocationInteractor());
      }
    }

    /**
     * Supplies the modification-allowed check to the location information presenter factory.
     */
    private static final class IsEmergencyLocationModificationAllowedInteractorProvider implements Provider<IsEmergencyLocationModificationAllowedInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      IsEmergencyLocationModificationAllowedInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public IsEmergencyLocationModificationAllowedInteractor get() {
        // Dependencies getter is called on each get(); null is rejected here.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.isEmergencyLocationModificationAllowedInteractor());
      }
    }

    /**
     * Supplies user info to the enter phone number presenter factory only.
     */
    private static final class GetGetUserInfoInteractorProvider implements Provider<GetUserInfoInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetUserInfoInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetUserInfoInteractor get() {
        // Delegates on every call, with the same null rejection as the other providers.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetUserInfoInteractor());
      }
    }

    /**
     * Supplies phone code lookup by country to the enter phone number and contacts filling
     * presenter factories.
     */
    private static final class GetGetPhoneCodeByCountryCodeInteractorProvider implements Provider<GetPhoneCodeByCountryCodeInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetPhoneCodeByCountryCodeInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetPhoneCodeByCountryCodeInteractor get() {
        // Fetched again from Dependencies on each get(); null throws.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetPhoneCodeByCountryCodeInteractor());
      }
    }

    /**
     * Supplies contact creation to the enter phone number and contacts filling presenter
     * factories.
     */
    private static final class GetCreateEmergencyContactInteractorProvider implements Provider<CreateEmergencyContactInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetCreateEmergencyContactInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public CreateEmergencyContactInteractor get() {
        // Each call reads Dependencies; a null result stops with a NullPointerException.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getCreateEmergencyContactInteractor());
      }
    }

    /**
     * Supplies the video verification permission check to the enter phone number and phone
     * verification presenter factories.
     */
    private static final class IsVideoVerificationAllowedInteractorProvider implements Provider<IsVideoVerificationAllowedInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      IsVideoVerificationAllowedInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public IsVideoVerificationAllowedInteractor get() {
        // Delegates to Dependencies on each call and rejects null.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.isVideoVerificationAllowedInteractor());
      }
    }

    /**
     * Supplies phone number verification to the phone verification presenter factory.
     */
    private static final class GetVerifyPhoneNumberInteractorProvider implements Provider<VerifyPhoneNumberInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetVerifyPhoneNumberInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public VerifyPhoneNumberInteractor get() {
        // Asks Dependencies anew per get(); null is not passed on.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getVerifyPhoneNumberInteractor());
      }
    }

    /**
     * Supplies verification code resending to the phone verification presenter factory.
     */
    private static final class GetResendVerificationCodeInteractorProvider implements Provider<ResendVerificationCodeInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetResendVerificationCodeInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public ResendVerificationCodeInteractor get() {
        // No stored value; each call goes to Dependencies and is null-checked.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getResendVerificationCodeInteractor());
      }
    }

    /**
     * Supplies saving of verification devices to the video verification select presenter factory.
     */
    private static final class GetSaveVerificationDevicesInteractorProvider implements Provider<SaveVerificationDevicesInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetSaveVerificationDevicesInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public SaveVerificationDevicesInteractor get() {
        // Delegates to Dependencies; a null return throws here.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getSaveVerificationDevicesInteractor());
      }
    }

    /**
     * Supplies DeviceUtils, the only non-interactor object in the video verification select
     * presenter's inputs.
     */
    private static final class GetDeviceUtilsProvider implements Provider<DeviceUtils> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetDeviceUtilsProvider(SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public DeviceUtils get() {
        // Fetched from Dependencies each time and checked for null.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getDeviceUtils());
      }
    }

    /**
     * Supplies location device lookup to the video verification select presenter factory.
     */
    private static final class GetGetLocationDevicesInteractorProvider implements Provider<GetLocationDevicesInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetLocationDevicesInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetLocationDevicesInteractor get() {
        // Delegates to Dependencies per call; null is rejected.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetLocationDevicesInteractor());
      }
    }

    /**
     * Supplies cached user location lookup by id to the video verification select presenter
     * factory.
     */
    private static final class GetGetUserLocationByIdFromCacheInteractorProvider implements Provider<GetUserLocationByIdFromCacheInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetUserLocationByIdFromCacheInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetUserLocationByIdFromCacheInteractor get() {
        // Each get() reaches Dependencies again and null-checks the result.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetUserLocationByIdFromCacheInteractor());
      }
    }

    /**
     * Supplies the terms-of-service URL interactor to the video verification select presenter
     * factory.
     */
    private static final class GetGetTermsOfServiceUrlInteractorProvider implements Provider<GetTermsOfServiceUrlInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetTermsOfServiceUrlInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetTermsOfServiceUrlInteractor get() {
        // Delegates per call; a null result throws instead of reaching the presenter.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetTermsOfServiceUrlInteractor());
      }
    }

    /**
     * Supplies contact saving to the contacts filling presenter factory only.
     */
    private static final class GetSaveEmergencyContactInteractorProvider implements Provider<SaveEmergencyContactInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetSaveEmergencyContactInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public SaveEmergencyContactInteractor get() {
        // Asks Dependencies on every get() and rejects null.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getSaveEmergencyContactInteractor());
      }
    }

    /**
     * Supplies contact deletion to the contacts filling presenter factory only.
     */
    private static final class GetDeleteEmergencyContactInteractorProvider implements Provider<DeleteEmergencyContactInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetDeleteEmergencyContactInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public DeleteEmergencyContactInteractor get() {
        // Delegates to Dependencies each time; a null return throws here.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getDeleteEmergencyContactInteractor());
      }
    }

    /**
     * Supplies the phone-without-country-prefix interactor to the contacts filling presenter
     * factory.
     */
    private static final class GetGetPhoneWithoutCountryPrefixInteractorProvider implements Provider<GetPhoneWithoutCountryPrefixInteractor> {
      private final SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam;

      GetGetPhoneWithoutCountryPrefixInteractorProvider(
          SettingsEmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
        this.dependenciesParam = dependenciesParam;
      }

      @Override
      public GetPhoneWithoutCountryPrefixInteractor get() {
        // Like every provider here, it holds nothing between calls: it reads Dependencies and
        // null-checks the result each time.
        return Preconditions.checkNotNullFromComponent(dependenciesParam.getGetPhoneWithoutCountryPrefixInteractor());
      }
    }
  }
}
