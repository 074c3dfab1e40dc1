/*
 * Builds the emergency-response API component: a factory validates two dependency sets and creates
 * a component whose accessor methods hand out repositories and interactors. Each value takes one
 * of three routes. It is passed straight through from Dependencies or
 * EmergencyApiInverseDependencies after a null check, built by an InteractorModule or
 * RepositoryModule companion method, or constructed with new. Provider fields, assigned once in
 * initialize during construction, give module methods deferred inputs, and every get() on them
 * reads the underlying dependency again instead of caching it. Panic and alarm-state inputs come
 * from Dependencies, while network configuration, country code and user id come from the inverse
 * dependencies and meet in the emergency locations repository.
 */
package com.lansalor.emergencyaccess.di.component;

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository;
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository;
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.di.inverse.EmergencyApiInverseDependencies;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideActivateAudibleEmergencyInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideActivateEmergencyResponseInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideCreateEmergencyContactInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideDeactivateAllSirensInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideDeactivateAudibleEmergencyInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideDeactivateDirectDispatchInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideGetEmergencyLocationFromCacheInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideGetEmergencyLocationsInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideGetEmergencySettingsInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideGetPanicStateInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideLegacyActivateEmergencyResponseInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideLegacyDeactivateAllSirensInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideRefreshEmergencyLocationsInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideSaveEmergencyContactInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideSaveVerificationDevicesInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideUpdateEmergencyLocationAddressInteractorFactory;
import com.lansalor.emergencyaccess.di.module.InteractorModule_Companion_ProvideUpdateEmergencyLocationInteractorFactory;
import com.lansalor.emergencyaccess.di.module.RepositoryModule_Companion_ProvideEmergencyLocationsRepositoryFactory;
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor;
import com.lansalor.emergencyaccess.domain.alarm.dispatch.LegacyActivateEmergencyResponseInteractor;
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor;
import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor;
import com.lansalor.emergencyaccess.domain.caf.GetCAFCurrentStateInteractor;
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor;
import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor;
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor;
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor;
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.ActivateEmergencyResponseInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor;
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractorImpl;
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor;
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor;
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationsInteractor;
import com.lansalor.emergencyaccess.domain.location.GetPhoneWithoutCountryPrefixInteractor;
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor;
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor;
import com.lansalor.emergencyaccess.domain.location.ResendVerificationCodeInteractor;
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor;
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationAddressInteractor;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor;
import com.lansalor.emergencyaccess.domain.location.VerifyPhoneNumberInteractor;
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor;
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor;
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor;
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor;
import com.lansalor.emergencyaccess.domain.user.GetUserCountryCodeInteractor;
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.networking.di.GetNetworkClientConfigurationInteractor;
import com.lansalor.routines.domain.panic.PanicRepository;
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor;
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor;
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor;
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor;
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Raw and unchecked warnings are silenced for the whole class, so the raw Provider wiring below
 * passes without warnings.
 */
@SuppressWarnings({"cast", "rawtypes", "unchecked"})
public final class DaggerEmergencyResponseApiComponentInternal {
  // Private, so the holder class is never instantiated and components can only be obtained through
  // factory().
  private DaggerEmergencyResponseApiComponentInternal() {
  }

  // Returns a new Factory on every call; the factory has no fields, so separate instances behave
  // identically and each create() builds its own component.
  public static EmergencyResponseApiComponentInternal.Factory factory() {
    return new Factory();
  }

  // Validates both inputs before passing them to the component constructor, so a component never
  // exists with a missing dependency set.
  private static final class Factory implements EmergencyResponseApiComponentInternal.Factory {
    @Override
    public EmergencyResponseApiComponentInternal create(
        EmergencyResponseApiComponentInternal.Dependencies dependencies,
        EmergencyApiInverseDependencies emergencyApiInverseDependencies) {
      // Both dependency sets are required: a null argument throws NullPointerException here, at
      // creation, rather than later when an accessor or provider first dereferences it.
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(emergencyApiInverseDependencies);
      // Each call yields a new component with its own Provider objects, even when the same
      // dependency sets are passed again.
      return new EmergencyResponseApiComponentInternalImpl(dependencies, emergencyApiInverseDependencies);
    }
  }

  // The component implementation keeps both dependency sets for its whole lifetime and resolves
  // each accessor on demand, with no caching in this class. Repeated calls can therefore return
  // different instances wherever the underlying dependency or construction does.
  private static final class EmergencyResponseApiComponentInternalImpl implements EmergencyResponseApiComponentInternal {
    /**
     * Supplies the network client configuration, user country code and user id.
     * emergencyLocationsRepository() and getUserIdInteractor() read it directly, and the three
     * inverse-dependency providers read it on each get().
     */
    private final EmergencyApiInverseDependencies emergencyApiInverseDependencies;

    /**
     * Supplies the panic and alarm-state repositories and every pass-through interactor that
     * accessors return after a null check.
     */
    private final EmergencyResponseApiComponentInternal.Dependencies dependencies;

    private final EmergencyResponseApiComponentInternalImpl emergencyResponseApiComponentInternalImpl =
        this;

    /**
     * Assigned once in initialize and reused by every panic-based interactor factory and accessor;
     * its get() calls dependencies.getPanicRepository() anew each time.
     */
    private Provider<PanicRepository> getPanicRepositoryProvider;

    /**
     * Only deactivateAllSirensInteractor consumes this provider and the next two; they exist so
     * that method can pass its interactor inputs as providers rather than instances.
     */
    private Provider<GetPanicStateInteractor> provideGetPanicStateInteractorProvider;

    private Provider<GetEmergencySettingsInteractor> provideGetEmergencySettingsInteractorProvider;

    private Provider<DeactivateAudibleEmergencyInteractor> provideDeactivateAudibleEmergencyInteractorProvider;

    /**
     * Feeds legacyDeactivateAllSirensInteractor, legacyActivatedEmergencyResponse and the legacy
     * siren provider that deactivateAllSirensInteractor consumes.
     */
    private Provider<EmergencyAlarmStateRepository> getEmergencyAlarmStateRepositoryProvider;

    private Provider<LegacyDeactivateAllSirensInteractor> provideLegacyDeactivateAllSirensInteractorProvider;

    /**
     * This provider and the next two wrap inverse dependencies and serve only as inputs to the
     * repository factory stored in provideEmergencyLocationsRepositoryProvider.
     */
    private Provider<GetNetworkClientConfigurationInteractor> getBaseNetworkClientConfigurationProvider;

    private Provider<GetUserCountryCodeInteractor> getUserCountryCodeInteractorProvider;

    private Provider<GetUserIdInteractor> getUserIdInteractorProvider;

    /**
     * Consumed by the cache lookup, refresh and address-update interactors; the module factory
     * built from the three providers above decides how a repository is produced when get() is
     * called.
     */
    private Provider<EmergencyLocationsRepository> provideEmergencyLocationsRepositoryProvider;

    private EmergencyResponseApiComponentInternalImpl(
        EmergencyResponseApiComponentInternal.Dependencies dependenciesParam,
        EmergencyApiInverseDependencies emergencyApiInverseDependenciesParam) {
      // The fields are assigned before initialize runs, although initialize works from its
      // parameters rather than these fields.
      this.dependencies = dependenciesParam;
      this.emergencyApiInverseDependencies = emergencyApiInverseDependenciesParam;
      // Must run inside the constructor: accessor methods pass the provider fields to module
      // methods, and those fields stay null until this call completes.
      initialize(dependenciesParam, emergencyApiInverseDependenciesParam);
    }

    /**
     * Builds the delete interactor over a repository assembled by emergencyLocationsRepository(),
     * so each call fetches and null-checks the three inverse dependencies again.
     */
    @SuppressWarnings("unchecked")
    private DeleteEmergencyContactInteractorImpl deleteEmergencyContactInteractorImpl() {
      return new DeleteEmergencyContactInteractorImpl(emergencyLocationsRepository());
    }

    /**
     * Builds the provider graph in dependency order. Each factory create() receives the provider
     * currently held in the field, so a provider must be assigned before any factory that consumes
     * it. Moving the panic repository line below the three interactor factories, for example,
     * would hand them null.
     */
    private void initialize(final EmergencyResponseApiComponentInternal.Dependencies dependenciesParam,
        final EmergencyApiInverseDependencies emergencyApiInverseDependenciesParam) {
      // Wraps dependencies so the panic repository is fetched and null-checked each time a
      // consumer calls get(), not once here.
      this.getPanicRepositoryProvider = new GetPanicRepositoryProvider(dependenciesParam);
      this.provideGetPanicStateInteractorProvider = InteractorModule_Companion_ProvideGetPanicStateInteractorFactory.create(getPanicRepositoryProvider);
      this.provideGetEmergencySettingsInteractorProvider = InteractorModule_Companion_ProvideGetEmergencySettingsInteractorFactory.create(getPanicRepositoryProvider);
      this.provideDeactivateAudibleEmergencyInteractorProvider = InteractorModule_Companion_ProvideDeactivateAudibleEmergencyInteractorFactory.create(getPanicRepositoryProvider);
      // Must be assigned before the legacy siren factory on the next line captures it.
      this.getEmergencyAlarmStateRepositoryProvider = new GetEmergencyAlarmStateRepositoryProvider(dependenciesParam);
      this.provideLegacyDeactivateAllSirensInteractorProvider = InteractorModule_Companion_ProvideLegacyDeactivateAllSirensInteractorFactory.create(getEmergencyAlarmStateRepositoryProvider);
      this.getBaseNetworkClientConfigurationProvider = new GetBaseNetworkClientConfigurationProvider(emergencyApiInverseDependenciesParam);
      this.getUserCountryCodeInteractorProvider = new GetUserCountryCodeInteractorProvider(emergencyApiInverseDependenciesParam);
      this.getUserIdInteractorProvider = new GetUserIdInteractorProvider(emergencyApiInverseDependenciesParam);
      // Passes providers rather than resolved values, so reading the three inverse dependencies is
      // left to the repository factory.
      this.provideEmergencyLocationsRepositoryProvider = RepositoryModule_Companion_ProvideEmergencyLocationsRepositoryFactory.create(getBaseNetworkClientConfigurationProvider, getUserCountryCodeInteractorProvider, getUserIdInteractorProvider);
    }

    @Override
    public EmergencyAlarmStateRepository emergencyAlarmStateRepository() {
      // Passes the repository through from dependencies; if getEmergencyAlarmStateRepository()
      // returns null, checkNotNullFromComponent throws NullPointerException instead of handing
      // null to the caller.
      return Preconditions.checkNotNullFromComponent(dependencies.getEmergencyAlarmStateRepository());
    }

    @Override
    public CallAFriendContactsRepository callAFriendContactsRepository() {
      return Preconditions.checkNotNullFromComponent(dependencies.getCallAFriendContactsRepository());
    }

    @Override
    public EmergencyLocationsRepository emergencyLocationsRepository() {
      // Null-checks each of the three inverse dependencies, then calls the module's provide
      // method, all on every call. The update, save, create, verification and delete interactors
      // therefore receive a repository resolved at call time. The cache lookup, refresh and
      // address-update interactors instead receive provideEmergencyLocationsRepositoryProvider.
      return RepositoryModule_Companion_ProvideEmergencyLocationsRepositoryFactory.provideEmergencyLocationsRepository(Preconditions.checkNotNullFromComponent(emergencyApiInverseDependencies.getBaseNetworkClientConfiguration()), Preconditions.checkNotNullFromComponent(emergencyApiInverseDependencies.getUserCountryCodeInteractor()), Preconditions.checkNotNullFromComponent(emergencyApiInverseDependencies.getUserIdInteractor()));
    }

    @Override
    public GetLastKnownEmergencyAlarmStateInteractor getLastKnownEmergencyAlarmStateInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetLastKnownEmergencyAlarmStateInteractor());
    }

    @Override
    public DeactivateEmergencyResponseInteractor deactivateEmergencyResponseInteractor() {
      // Passes the panic repository provider itself rather than a resolved repository, leaving
      // when the repository is fetched to the module method.
      return InteractorModule_Companion_ProvideDeactivateDirectDispatchInteractorFactory.provideDeactivateDirectDispatchInteractor(getPanicRepositoryProvider);
    }

    @Override
    public ActivateAudibleEmergencyInteractor activateAudibleEmergencyInteractor() {
      // Same input as the deactivation accessor above: the shared panic repository provider.
      return InteractorModule_Companion_ProvideActivateAudibleEmergencyInteractorFactory.provideActivateAudibleEmergencyInteractor(getPanicRepositoryProvider);
    }

    @Override
    public GetCallAFriendContactsInteractor getCallAFriendContactsInteractor() {
      // Pass-through: the component adds only the null check on what Dependencies returns.
      return Preconditions.checkNotNullFromComponent(dependencies.getGetCallAFriendContactsInteractor());
    }

    @Override
    public GetEmergencyResponseStateInteractor getEmergencyResponseStateInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetEmergencyResponseStateInteractor());
    }

    @Override
    public GetUserIdInteractor getUserIdInteractor() {
      // Returns the same inverse-dependency interactor that GetUserIdInteractorProvider wraps and
      // that feeds the emergency locations repository.
      return Preconditions.checkNotNullFromComponent(emergencyApiInverseDependencies.getUserIdInteractor());
    }

    @Override
    public ActivateEmergencyResponseInteractor activateEmergencyResponseInteractor() {
      // Built from the panic repository provider, unlike legacyActivatedEmergencyResponse, which
      // is built from the alarm-state repository provider.
      return InteractorModule_Companion_ProvideActivateEmergencyResponseInteractorFactory.provideActivateEmergencyResponseInteractor(getPanicRepositoryProvider);
    }

    @Override
    public GetAlarmsForLocationInteractor getAlarmsForLocationInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetAlarmsForLocationInteractor());
    }

    @Override
    public HasActiveSirensInteractor hasActiveSirensInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getHasActiveSirensInteractor());
    }

    @Override
    public DeactivateAllSirensInteractor deactivateAllSirensInteractor() {
      // Assembles the sirens shutdown from four providers. Panic state, emergency settings and
      // audible deactivation all rest on the panic repository provider, while the legacy siren
      // provider rests on the alarm-state repository provider. Because every input is a provider,
      // the module method decides which inputs are resolved and when.
      return InteractorModule_Companion_ProvideDeactivateAllSirensInteractorFactory.provideDeactivateAllSirensInteractor(provideGetPanicStateInteractorProvider, provideGetEmergencySettingsInteractorProvider, provideDeactivateAudibleEmergencyInteractorProvider, provideLegacyDeactivateAllSirensInteractorProvider);
    }

    @Override
    public GetActivatesAlarmSirensIdInteractor getActivatesAlarmSirensIdInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetActivatesAlarmSirensIdInteractor());
    }

    @Override
    public GetSharedLocationContactTypeInteractor getSharedLocationContactTypeInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetSharedLocationContactTypeInteractor());
    }

    @Override
    public LegacyActivateEmergencyResponseInteractor legacyActivatedEmergencyResponse() {
      // This legacy activation path draws on the alarm-state repository provider rather than the
      // panic repository provider used by activateEmergencyResponseInteractor.
      return InteractorModule_Companion_ProvideLegacyActivateEmergencyResponseInteractorFactory.provideLegacyActivateEmergencyResponseInteractor(getEmergencyAlarmStateRepositoryProvider);
    }

    @Override
    public GetPanicStateInteractor getPanicStateInteractor() {
      // Calls the module method directly with the repository provider. It is separate from
      // provideGetPanicStateInteractorProvider, which only deactivateAllSirensInteractor consumes.
      return InteractorModule_Companion_ProvideGetPanicStateInteractorFactory.provideGetPanicStateInteractor(getPanicRepositoryProvider);
    }

    @Override
    public DeactivateAudibleEmergencyInteractor deactivateAudibleEmergencyInteractor() {
      // Takes the same input as provideDeactivateAudibleEmergencyInteractorProvider, but this
      // accessor calls the module method directly instead of going through that provider.
      return InteractorModule_Companion_ProvideDeactivateAudibleEmergencyInteractorFactory.provideDeactivateAudibleEmergencyInteractor(getPanicRepositoryProvider);
    }

    @Override
    public LegacyDeactivateAllSirensInteractor legacyDeactivateAllSirensInteractor() {
      // Uses the alarm-state repository provider, the same input wired into
      // provideLegacyDeactivateAllSirensInteractorProvider in initialize.
      return InteractorModule_Companion_ProvideLegacyDeactivateAllSirensInteractorFactory.provideLegacyDeactivateAllSirensInteractor(getEmergencyAlarmStateRepositoryProvider);
    }

    @Override
    public GetE911StateInteractor getE911StateInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetE911StateInteractor());
    }

    @Override
    public HasProvisionedSirenModulesInteractor hasProvisionedSirenModulesInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getHasProvisionedSirenModulesInteractor());
    }

    @Override
    public HasProvisionedSirenModulesInLocationInteractor hasProvisionedSirenModulesInLocationInteractor(
        ) {
      return Preconditions.checkNotNullFromComponent(dependencies.getHasProvisionedSirenModulesInLocationInteractor());
    }

    @Override
    public HasCallAFriendBoughtInteractor hasCallAFriendBoughtInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getHasCallAFriendBoughtInteractor());
    }

    @Override
    public HasLocationsEnabledInteractor hasLocationsEnabledInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getHasLocationsEnabledInteractor());
    }

    @Override
    public GetCurrentSelectedLocationInteractor getCurrentSelectedLocationInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentSelectedLocationInteractor());
    }

    @Override
    public IsE911CallActiveInteractor isE911CallActiveInteractor() {
      // The Dependencies method here is isE911CallActiveInteractor, without the get prefix the
      // other pass-through accessors call.
      return Preconditions.checkNotNullFromComponent(dependencies.isE911CallActiveInteractor());
    }

    @Override
    public GetCurrentE911SelectedEmergencyLocationInteractor getCurrentE911SelectedEmergencyLocationInteractor(
        ) {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentE911SelectedEmergencyLocationInteractor());
    }

    @Override
    public GetCurrentSelectedUserLocationFromCacheInteractor getCurrentSelectedUserLocationFromCacheInteractor(
        ) {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentSelectedUserLocationFromCacheInteractor());
    }

    @Override
    public GetCAFCurrentStateInteractor getCAFCurrentStateInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getGetCAFCurrentStateInteractor());
    }

    @Override
    public HasCallAFriendSetUpBeenFinishedInteractor hasCallAFriendSetUpBeenFinishedInteractor(
        ) {
      return Preconditions.checkNotNullFromComponent(dependencies.getHasCallAFriendSetUpBeenFinishedInteractor());
    }

    @Override
    public AlarmIsActiveInteractor alarmIsActiveInteractor() {
      return Preconditions.checkNotNullFromComponent(dependencies.getAlarmIsActiveInteractor());
    }

    @Override
    public GetEmergencySettingsInteractor getEmergencySettingsInteractor() {
      // Direct module call over the panic repository provider;
      // provideGetEmergencySettingsInteractorProvider, built from the same factory, is only
      // consumed by deactivateAllSirensInteractor.
      return InteractorModule_Companion_ProvideGetEmergencySettingsInteractorFactory.provideGetEmergencySettingsInteractor(getPanicRepositoryProvider);
    }

    @Override
    public HasActiveSirenInEmergencyAlarmStateInteractor hasActiveSirenInEmergencyAlarmStateInteractor(
        ) {
      return Preconditions.checkNotNullFromComponent(dependencies.getHasActiveSirenInEmergencyAlarmStateInteractor());
    }

    @Override
    public GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor() {
      // Receives the factory-backed repository provider, so this interactor, like refresh and
      // address update, obtains its repository through provideEmergencyLocationsRepositoryProvider
      // rather than through emergencyLocationsRepository().
      return InteractorModule_Companion_ProvideGetEmergencyLocationFromCacheInteractorFactory.provideGetEmergencyLocationFromCacheInteractor(provideEmergencyLocationsRepositoryProvider);
    }

    @Override
    public RefreshEmergencyLocationsInteractor refreshEmergencyLocationsInteractor() {
      // Shares the provider input with the cache lookup above; neither accessor touches the
      // inverse dependencies directly.
      return InteractorModule_Companion_ProvideRefreshEmergencyLocationsInteractorFactory.provideRefreshEmergencyLocationsInteractor(provideEmergencyLocationsRepositoryProvider);
    }

    @Override
    public UpdateEmergencyLocationAddressInteractor updateEmergencyLocationAddressInteractor() {
      return InteractorModule_Companion_ProvideUpdateEmergencyLocationAddressInteractorFactory.provideUpdateEmergencyLocationAddressInteractor(provideEmergencyLocationsRepositoryProvider);
    }

    @Override
    public UpdateEmergencyLocationInteractor updateEmergencyLocationInteractor() {
      // Unlike the address update above, this interactor receives a repository already built by
      // emergencyLocationsRepository(). All three inverse dependencies are therefore fetched and
      // null-checked before the interactor is created, and a null among them throws here.
      return InteractorModule_Companion_ProvideUpdateEmergencyLocationInteractorFactory.provideUpdateEmergencyLocationInteractor(emergencyLocationsRepository());
    }

    @Override
    public SaveEmergencyContactInteractor saveEmergencyContactInteractor() {
      return InteractorModule_Companion_ProvideSaveEmergencyContactInteractorFactory.provideSaveEmergencyContactInteractor(emergencyLocationsRepository());
    }

    @Override
    public GetEmergencyLocationsInteractor getEmergencyLocationsInteractor() {
      // Passes a repository resolved at call time, so each returned interactor gets the repository
      // built by this particular call.
      return InteractorModule_Companion_ProvideGetEmergencyLocationsInteractorFactory.provideGetEmergencyLocationsInteractor(emergencyLocationsRepository());
    }

    @Override
    public CreateEmergencyContactInteractor createEmergencyContactInteractor() {
      return InteractorModule_Companion_ProvideCreateEmergencyContactInteractorFactory.provideCreateEmergencyContactInteractor(emergencyLocationsRepository());
    }

    @Override
    public SaveVerificationDevicesInteractor saveVerificationDevicesInteractor() {
      return InteractorModule_Companion_ProvideSaveVerificationDevicesInteractorFactory.provideSaveVerificationDevicesInteractor(emergencyLocationsRepository());
    }

    @Override
    public VerifyPhoneNumberInteractor provideVerifyPhoneNumberInteractor() {
      // Constructed with new on each call over a newly resolved repository, with no module method
      // in between.
      return new VerifyPhoneNumberInteractor(emergencyLocationsRepository());
    }

    @Override
    public ResendVerificationCodeInteractor provideResendVerificationCodeInteractor() {
      // Same construction as the verify interactor: new instance, repository resolved per call.
      return new ResendVerificationCodeInteractor(emergencyLocationsRepository());
    }

    @Override
    public DeleteEmergencyContactInteractor deleteEmergencyContactInteractor() {
      // Exposes the concrete DeleteEmergencyContactInteractorImpl through its interface type by
      // delegating to the private builder.
      return deleteEmergencyContactInteractorImpl();
    }

    @Override
    public GetPhoneWithoutCountryPrefixInteractor getPhoneWithoutCountryPrefixInteractor() {
      // Needs no inputs; a new instance is created on every call.
      return new GetPhoneWithoutCountryPrefixInteractor();
    }

    /**
     * Adapts Dependencies to Provider so module factories can fetch the panic repository on
     * demand. It holds the same Dependencies object the component keeps.
     */
    private static final class GetPanicRepositoryProvider implements Provider<PanicRepository> {
      private final EmergencyResponseApiComponentInternal.Dependencies dependencies;

      GetPanicRepositoryProvider(EmergencyResponseApiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public PanicRepository get() {
        // No caching: each get() asks dependencies again and throws NullPointerException if the
        // result is null.
        return Preconditions.checkNotNullFromComponent(dependencies.getPanicRepository());
      }
    }

    /**
     * Same pattern as GetPanicRepositoryProvider, for the alarm-state repository; both legacy
     * siren and legacy activation factories share the single instance built in initialize.
     */
    private static final class GetEmergencyAlarmStateRepositoryProvider implements Provider<EmergencyAlarmStateRepository> {
      private final EmergencyResponseApiComponentInternal.Dependencies dependencies;

      GetEmergencyAlarmStateRepositoryProvider(
          EmergencyResponseApiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public EmergencyAlarmStateRepository get() {
        // Re-reads the repository on every get(), so a consumer calling twice may receive
        // different instances if Dependencies returns them.
        return Preconditions.checkNotNullFromComponent(dependencies.getEmergencyAlarmStateRepository());
      }
    }

    /**
     * Adapts the inverse dependency's base network client configuration; only the repository
     * provider built in initialize consumes it.
     */
    private static final class GetBaseNetworkClientConfigurationProvider implements Provider<GetNetworkClientConfigurationInteractor> {
      private final EmergencyApiInverseDependencies emergencyApiInverseDependencies;

      GetBaseNetworkClientConfigurationProvider(
          EmergencyApiInverseDependencies emergencyApiInverseDependencies) {
        this.emergencyApiInverseDependencies = emergencyApiInverseDependencies;
      }

      @Override
      public GetNetworkClientConfigurationInteractor get() {
        // Null-checked on every get(), so a missing configuration surfaces when the repository
        // factory asks for it.
        return Preconditions.checkNotNullFromComponent(emergencyApiInverseDependencies.getBaseNetworkClientConfiguration());
      }
    }

    /**
     * Wraps the country code interactor for the repository factory, following the same
     * fetch-and-check pattern as the other providers.
     */
    private static final class GetUserCountryCodeInteractorProvider implements Provider<GetUserCountryCodeInteractor> {
      private final EmergencyApiInverseDependencies emergencyApiInverseDependencies;

      GetUserCountryCodeInteractorProvider(
          EmergencyApiInverseDependencies emergencyApiInverseDependencies) {
        this.emergencyApiInverseDependencies = emergencyApiInverseDependencies;
      }

      @Override
      public GetUserCountryCodeInteractor get() {
        // Fetched anew on each get(); a null from the inverse dependency throws
        // NullPointerException.
        return Preconditions.checkNotNullFromComponent(emergencyApiInverseDependencies.getUserCountryCodeInteractor());
      }
    }

    /**
     * Wraps the user id interactor for the repository factory; the getUserIdInteractor() accessor
     * reads the same source directly.
     */
    private static final class GetUserIdInteractorProvider implements Provider<GetUserIdInteractor> {
      private final EmergencyApiInverseDependencies emergencyApiInverseDependencies;

      GetUserIdInteractorProvider(
          EmergencyApiInverseDependencies emergencyApiInverseDependencies) {
        this.emergencyApiInverseDependencies = emergencyApiInverseDependencies;
      }

      @Override
      public GetUserIdInteractor get() {
        // Fetched and null-checked on each get(), like the accessor that exposes the same
        // interactor.
        return Preconditions.checkNotNullFromComponent(emergencyApiInverseDependencies.getUserIdInteractor());
      }
    }
  }
}
