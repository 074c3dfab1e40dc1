/*
 * Wires the emergency-response screens to their presenters, routers and interactors, all drawn
 * from one Dependencies object supplied by the caller. A caller gets a factory from factory() and
 * passes Dependencies to create, which rejects null and builds the component. The component's
 * constructor stores the dependencies and runs initialize once to build its provider graph. Each
 * inject overload then fills one fragment's members: seven fragment types get a newly built
 * presenter on every call, while the map and activated screens get a presenter factory backed by
 * providers. The nested provider classes put off each Dependencies lookup until get is called and
 * null-check the result at that moment.
 */
package com.lansalor.ui.di.component;

import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor;
import com.lansalor.emergencyaccess.domain.alarm.dispatch.LegacyActivateEmergencyResponseInteractor;
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.ActivateEmergencyResponseInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor;
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor;
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor;
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor;
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor;
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor;
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor;
import com.lansalor.servicesfactories.geo.map.HasServicesForConfigurationMapInteractor;
import com.lansalor.ui.presentation.fragment.activated.ActivatedEmergencyFragment;
import com.lansalor.ui.presentation.fragment.activated.ActivatedEmergencyFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.activated.ActivatedEmergencyPresenter;
import com.lansalor.ui.presentation.fragment.activated.ActivatedEmergencyPresenter_ActivatedEmergencyPresenterFactory_Impl;
import com.lansalor.ui.presentation.fragment.activated.ActivatedEmergencyPresenter_Factory;
import com.lansalor.ui.presentation.fragment.cancel.CancelEmergencyFragment;
import com.lansalor.ui.presentation.fragment.cancel.CancelEmergencyFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.cancel.CancelEmergencyPresenter;
import com.lansalor.ui.presentation.fragment.canceled.CanceledEmergencyFragment;
import com.lansalor.ui.presentation.fragment.canceled.CanceledEmergencyFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.canceled.CanceledEmergencyPresenter;
import com.lansalor.ui.presentation.fragment.confirm.ConfirmEmergencyFragment;
import com.lansalor.ui.presentation.fragment.confirm.ConfirmEmergencyFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.confirm.ConfirmEmergencyPresenter;
import com.lansalor.ui.presentation.fragment.friends.FriendsListFragment;
import com.lansalor.ui.presentation.fragment.friends.FriendsListFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.friends.FriendsListPresenter;
import com.lansalor.ui.presentation.fragment.map.EmergencyMapFragment;
import com.lansalor.ui.presentation.fragment.map.EmergencyMapFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.map.EmergencyMapPresenter;
import com.lansalor.ui.presentation.fragment.map.EmergencyMapPresenter_EmergencyMapPresenterFactory_Impl;
import com.lansalor.ui.presentation.fragment.map.EmergencyMapPresenter_Factory;
import com.lansalor.ui.presentation.fragment.panel.EmergencyPanelFragment;
import com.lansalor.ui.presentation.fragment.panel.EmergencyPanelFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.panel.EmergencyPanelPresenter;
import com.lansalor.ui.presentation.fragment.response.EmergencyResponseFragment;
import com.lansalor.ui.presentation.fragment.response.EmergencyResponseFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.response.EmergencyResponsePresenter;
import com.lansalor.ui.presentation.fragment.response.wrapper.EmergencyResponseFlowContainerFragment;
import com.lansalor.ui.presentation.fragment.response.wrapper.EmergencyResponseFlowContainerFragment_MembersInjector;
import com.lansalor.ui.presentation.fragment.response.wrapper.EmergencyResponseFlowPresenter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerEmergencyResponseUiComponentInternal {
  // Private so that no instance is ever made; all access goes through the static factory() method.
  private DaggerEmergencyResponseUiComponentInternal() {
  }

  // Returns a new stateless Factory on each call, so callers may keep one or ask again; every
  // component it creates is independent of the others.
  public static EmergencyResponseUiComponentInternal.Factory factory() {
    return new Factory();
  }

  // Sole entry point that turns a Dependencies object into a working component; it holds no
  // fields, so one Factory can create any number of components.
  private static final class Factory implements EmergencyResponseUiComponentInternal.Factory {
    @Override
    public EmergencyResponseUiComponentInternal create(
        EmergencyResponseUiComponentInternal.Dependencies dependencies) {
      // Fails here with a NullPointerException on null input, instead of later inside a provider's
      // get or an inject call, where the cause would be harder to trace.
      Preconditions.checkNotNull(dependencies);
      return new EmergencyResponseUiComponentInternalImpl(dependencies);
    }
  }

  private static final class EmergencyResponseUiComponentInternalImpl implements EmergencyResponseUiComponentInternal {
    private final EmergencyResponseUiComponentInternalImpl emergencyResponseUiComponentInternalImpl = this;

    /**
     * The one source for every interactor, repository and router this component hands out;
     * inject-time builders read it directly and the nested providers keep their own reference to
     * it.
     */
    private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

    /**
     * Passed to CancelEmergencyPresenter as a provider rather than an instance, so the deactivate
     * interactor is looked up only when that presenter calls get.
     */
    private Provider<DeactivateEmergencyResponseInteractor> getDeactivateEmergencyResponseInteractorProvider;

    private Provider<GetEmergencyResponseStateInteractor> getGetEmergencyResponseStateInteractorProvider;

    private Provider<HasServicesForConfigurationMapInteractor> getHasServicesForConfigurationMapInteractorProvider;

    /**
     * Holds the response-state and map-services providers; it is kept as a field only so that the
     * presenter factory on the next line can wrap it.
     */
    private EmergencyMapPresenter_Factory emergencyMapPresenterProvider;

    private Provider<EmergencyMapPresenter.EmergencyMapPresenterFactory> emergencyMapPresenterFactoryProvider;

    private Provider<LegacyActivateEmergencyResponseInteractor> getLegacyActivatedEmergencyResponseProvider;

    private Provider<GetUserIdInteractor> getGetUserIdInteractorProvider;

    private Provider<ActivateEmergencyResponseInteractor> getActivateEmergencyResponseInteractorProvider;

    private Provider<GetAlarmsForLocationInteractor> getGetAlarmsForLocationInteractorProvider;

    /**
     * Shared by the activated-emergency presenter factory only; the panel presenter does not use
     * this provider.
     */
    private Provider<HasActiveSirensInteractor> getHasActiveSirensInteractorProvider;

    /**
     * Shared by two consumers: the activated-emergency presenter factory and the panel presenter
     * both receive this same provider object.
     */
    private Provider<DeactivateAllSirensInteractor> getDeactivateAllSirensInteractorProvider;

    private Provider<GetActivatesAlarmSirensIdInteractor> getGetActivatesAlarmSirensIdInteractorProvider;

    private Provider<GetSharedLocationContactTypeInteractor> getGetSharedLocationContactTypeInteractorProvider;

    private ActivatedEmergencyPresenter_Factory activatedEmergencyPresenterProvider;

    private Provider<ActivatedEmergencyPresenter.ActivatedEmergencyPresenterFactory> activatedEmergencyPresenterFactoryProvider;

    /**
     * Handed to both the panel presenter and the response-flow presenter, so both resolve panic
     * state lazily through the same provider.
     */
    private Provider<GetPanicStateInteractor> getGetPanicStateInteractorProvider;

    private Provider<GetEmergencySettingsInteractor> getGetEmergencySettingsInteractorProvider;

    private Provider<HasActiveSirenInEmergencyAlarmStateInteractor> getHasActiveSirenInEmergencyAlarmStateInteractorProvider;

    /**
     * Stays private; only Factory.create builds instances, after the null check on its argument.
     */
    private EmergencyResponseUiComponentInternalImpl(EmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {

      // Must run before initialize, because initialize reads the dependencies field, not its
      // parameter; swapping the two lines would give every provider a null Dependencies, and the
      // first get would throw.
      this.dependencies = dependenciesParam;
      initialize(dependenciesParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final EmergencyResponseUiComponentInternal.Dependencies dependenciesParam) {
      this.getDeactivateEmergencyResponseInteractorProvider = new GetDeactivateEmergencyResponseInteractorProvider(dependencies);
      this.getGetEmergencyResponseStateInteractorProvider = new GetGetEmergencyResponseStateInteractorProvider(dependencies);
      this.getHasServicesForConfigurationMapInteractorProvider = new GetHasServicesForConfigurationMapInteractorProvider(dependencies);
      // The map presenter needs two lazily resolved inputs: the emergency-response state
      // interactor and the map-services interactor.
      this.emergencyMapPresenterProvider = EmergencyMapPresenter_Factory.create(getGetEmergencyResponseStateInteractorProvider, getHasServicesForConfigurationMapInteractorProvider);
      // Wraps the presenter provider in the factory type that EmergencyMapFragment expects, so the
      // fragment builds its presenter itself instead of getting a finished one.
      this.emergencyMapPresenterFactoryProvider = EmergencyMapPresenter_EmergencyMapPresenterFactory_Impl.create(emergencyMapPresenterProvider);
      this.getLegacyActivatedEmergencyResponseProvider = new GetLegacyActivatedEmergencyResponseProvider(dependencies);
      this.getGetUserIdInteractorProvider = new GetGetUserIdInteractorProvider(dependencies);
      this.getActivateEmergencyResponseInteractorProvider = new GetActivateEmergencyResponseInteractorProvider(dependencies);
      this.getGetAlarmsForLocationInteractorProvider = new GetGetAlarmsForLocationInteractorProvider(dependencies);
      this.getHasActiveSirensInteractorProvider = new GetHasActiveSirensInteractorProvider(dependencies);
      this.getDeactivateAllSirensInteractorProvider = new GetDeactivateAllSirensInteractorProvider(dependencies);
      this.getGetActivatesAlarmSirensIdInteractorProvider = new GetGetActivatesAlarmSirensIdInteractorProvider(dependencies);
      this.getGetSharedLocationContactTypeInteractorProvider = new GetGetSharedLocationContactTypeInteractorProvider(dependencies);
      // Passes eight providers positionally; their order must match the factory's create
      // signature. The types are distinct, so a mismatch would fail to compile rather than swap
      // values silently.
      this.activatedEmergencyPresenterProvider = ActivatedEmergencyPresenter_Factory.create(getLegacyActivatedEmergencyResponseProvider, getGetUserIdInteractorProvider, getActivateEmergencyResponseInteractorProvider, getGetAlarmsForLocationInteractorProvider, getHasActiveSirensInteractorProvider, getDeactivateAllSirensInteractorProvider, getGetActivatesAlarmSirensIdInteractorProvider, getGetSharedLocationContactTypeInteractorProvider);
      // Gives ActivatedEmergencyFragment the factory type it expects; no presenter is built until
      // the fragment asks for one.
      this.activatedEmergencyPresenterFactoryProvider = ActivatedEmergencyPresenter_ActivatedEmergencyPresenterFactory_Impl.create(activatedEmergencyPresenterProvider);
      // The last three providers feed no factory here; the panel and flow presenters read them
      // later, at inject time.
      this.getGetPanicStateInteractorProvider = new GetGetPanicStateInteractorProvider(dependencies);
      this.getGetEmergencySettingsInteractorProvider = new GetGetEmergencySettingsInteractorProvider(dependencies);
      this.getHasActiveSirenInEmergencyAlarmStateInteractorProvider = new GetHasActiveSirenInEmergencyAlarmStateInteractorProvider(dependencies);
    }

    /**
     * Each inject overload forwards to a private helper that returns the same instance; the return
     * value is dropped because the fragment is changed in place.
     */
    @Override
    public void inject(CancelEmergencyFragment fragment) {
      injectCancelEmergencyFragment(fragment);
    }

    @Override
    public void inject(CanceledEmergencyFragment fragment) {
      injectCanceledEmergencyFragment(fragment);
    }

    @Override
    public void inject(ConfirmEmergencyFragment fragment) {
      injectConfirmEmergencyFragment(fragment);
    }

    @Override
    public void inject(FriendsListFragment fragment) {
      injectFriendsListFragment(fragment);
    }

    @Override
    public void inject(EmergencyMapFragment fragment) {
      injectEmergencyMapFragment(fragment);
    }

    @Override
    public void inject(ActivatedEmergencyFragment fragment) {
      injectActivatedEmergencyFragment(fragment);
    }

    @Override
    public void inject(EmergencyPanelFragment fragment) {
      injectEmergencyPanelFragment(fragment);
    }

    @Override
    public void inject(EmergencyResponseFragment fragment) {
      injectEmergencyResponseFragment(fragment);
    }

    @Override
    public void inject(EmergencyResponseFlowContainerFragment fragment) {
      injectEmergencyResponseFlowContainerFragment(fragment);
    }

    /**
     * Builds a new presenter on every injection. The deactivate interactor stays lazy behind its
     * provider, while the last-known alarm state interactor is fetched now, and a null from
     * Dependencies throws before the presenter exists.
     */
    private CancelEmergencyPresenter cancelEmergencyPresenter() {
      return new CancelEmergencyPresenter(getDeactivateEmergencyResponseInteractorProvider, Preconditions.checkNotNullFromComponent(dependencies.getGetLastKnownEmergencyAlarmStateInteractor()));
    }

    private CancelEmergencyFragment injectCancelEmergencyFragment(CancelEmergencyFragment instance) {
      CancelEmergencyFragment_MembersInjector.injectCancelEmergencyPresenter(instance, cancelEmergencyPresenter());
      return instance;
    }

    private CanceledEmergencyFragment injectCanceledEmergencyFragment(CanceledEmergencyFragment instance) {
      // CanceledEmergencyPresenter takes no dependencies; a new instance is created per injection,
      // so two fragments never share one.
      CanceledEmergencyFragment_MembersInjector.injectCancelEmergencyPresenter(instance, new CanceledEmergencyPresenter());
      return instance;
    }

    private ConfirmEmergencyPresenter confirmEmergencyPresenter() {
      // The audible-activation interactor is resolved and null-checked once, at injection time,
      // and the presenter keeps that instance.
      return new ConfirmEmergencyPresenter(Preconditions.checkNotNullFromComponent(dependencies.getActivateAudibleInteractor()));
    }

    private ConfirmEmergencyFragment injectConfirmEmergencyFragment(ConfirmEmergencyFragment instance) {
      ConfirmEmergencyFragment_MembersInjector.injectConfirmEmergencyPresenter(instance, confirmEmergencyPresenter());
      // The E911 router comes straight from Dependencies, after the presenter is set; a null
      // router throws after the presenter field has already been set.
      ConfirmEmergencyFragment_MembersInjector.injectE911Router(instance, Preconditions.checkNotNullFromComponent(dependencies.getE911Router()));
      return instance;
    }

    private FriendsListPresenter friendsListPresenter() {
      // Needs only the call-a-friend contacts interactor, which is fetched eagerly and
      // null-checked.
      return new FriendsListPresenter(Preconditions.checkNotNullFromComponent(dependencies.getGetCallAFriendContactsInteractor()));
    }

    private FriendsListFragment injectFriendsListFragment(FriendsListFragment instance) {
      FriendsListFragment_MembersInjector.injectFriendsListPresenter(instance, friendsListPresenter());
      return instance;
    }

    private EmergencyMapFragment injectEmergencyMapFragment(EmergencyMapFragment instance) {
      // Calls get on the factory provider at injection time; the state and map-services
      // interactors are not looked up until the fragment uses that factory to build its presenter.
      EmergencyMapFragment_MembersInjector.injectPresenterFactory(instance, emergencyMapPresenterFactoryProvider.get());
      return instance;
    }

    private ActivatedEmergencyFragment injectActivatedEmergencyFragment(ActivatedEmergencyFragment instance) {
      // Same deferred pattern as the map screen: the eight interactors behind the factory are
      // resolved only when the fragment builds its presenter.
      ActivatedEmergencyFragment_MembersInjector.injectActivatedEmergencyPresenterFactory(instance, activatedEmergencyPresenterFactoryProvider.get());
      return instance;
    }

    private EmergencyPanelPresenter emergencyPanelPresenter() {
      // Passes 28 positional arguments, which are evaluated left to right, so the first null
      // returned by Dependencies throws before any later lookup. Four of them are providers (panic
      // state, deactivate-all-sirens, emergency settings, active siren in alarm state) and stay
      // lazy; the rest are concrete instances fetched now. The alarms-for-location and
      // active-siren-id interactors arrive here as instances, while the activated presenter
      // receives them through providers.
      return new EmergencyPanelPresenter(Preconditions.checkNotNullFromComponent(dependencies.getCurrentSelectedLocationIdRepository()), Preconditions.checkNotNullFromComponent(dependencies.getEmergencyAlarmStateRepository()), Preconditions.checkNotNullFromComponent(dependencies.getCallAFriendContactsRepository()), Preconditions.checkNotNullFromComponent(dependencies.getEmergencyLocationsRepository()), Preconditions.checkNotNullFromComponent(dependencies.getGetEmergencyResponseStateInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetE911StateInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getHasProvisionedSirenModulesInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getHasProvisionedSirenModulesInLocationInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getHasCallAFriendBoughtInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getHasLocationsEnabledInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentSelectedLocationInteractor()), getGetPanicStateInteractorProvider, Preconditions.checkNotNullFromComponent(dependencies.isE911CallActiveInteractor()), getDeactivateAllSirensInteractorProvider, Preconditions.checkNotNullFromComponent(dependencies.getGetActivatesAlarmSirensIdInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentE911SelectedEmergencyLocationInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentSelectedUserLocationFromCacheInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetAlarmsForLocationInteractor()), getGetEmergencySettingsInteractorProvider, Preconditions.checkNotNullFromComponent(dependencies.getGetCAFCurrentStateInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getHasCallAFriendSetUpBeenFinishedInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetLastKnownEmergencyAlarmStateInteractor()), getHasActiveSirenInEmergencyAlarmStateInteractorProvider, Preconditions.checkNotNullFromComponent(dependencies.getAlarmIsActiveInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetSharedLocationContactTypeInteractor()), Preconditions.checkNotNullFromComponent(dependencies.isEmergencyResponceMigrationRequiredInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getHasProvisionedSirenModulesOnlineInLocationInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getDeviceNotificationManager()));
    }

    /**
     * Sets the presenter first, then two routers; if a router lookup returns null, the fragment is
     * left with only its presenter set.
     */
    private EmergencyPanelFragment injectEmergencyPanelFragment(EmergencyPanelFragment instance) {
      EmergencyPanelFragment_MembersInjector.injectEmergencyPanelPresenter(instance, emergencyPanelPresenter());
      EmergencyPanelFragment_MembersInjector.injectStartSetUp911SettingsRouter(instance, Preconditions.checkNotNullFromComponent(dependencies.getStartSetUp911SettingsRouter()));
      // The emergency-response set-up router slot is filled from
      // getStartDirectDispatchSetUpActivityRouter on Dependencies.
      EmergencyPanelFragment_MembersInjector.injectStartEmergencyResponseSetUpRouter(instance, Preconditions.checkNotNullFromComponent(dependencies.getStartDirectDispatchSetUpActivityRouter()));
      return instance;
    }

    private EmergencyResponsePresenter emergencyResponsePresenter() {
      // Depends only on the cached current-user-location interactor, which is fetched now; a new
      // presenter is built on every injection.
      return new EmergencyResponsePresenter(Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentSelectedUserLocationFromCacheInteractor()));
    }

    private EmergencyResponseFragment injectEmergencyResponseFragment(EmergencyResponseFragment instance) {
      EmergencyResponseFragment_MembersInjector.injectEmergencyResponsePresenter(instance, emergencyResponsePresenter());
      return instance;
    }

    private EmergencyResponseFlowPresenter emergencyResponseFlowPresenter() {
      // Panic state stays behind the shared provider, while the alarms, selected-location,
      // cached-user-location and alarm-active interactors are fetched eagerly in argument order.
      return new EmergencyResponseFlowPresenter(Preconditions.checkNotNullFromComponent(dependencies.getGetAlarmsForLocationInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentSelectedLocationInteractor()), getGetPanicStateInteractorProvider, Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentSelectedUserLocationFromCacheInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getAlarmIsActiveInteractor()));
    }

    private EmergencyResponseFlowContainerFragment injectEmergencyResponseFlowContainerFragment(EmergencyResponseFlowContainerFragment instance) {
      // The container fragment's injector method takes the flow presenter built on the previous
      // method.
      EmergencyResponseFlowContainerFragment_MembersInjector.injectEmergencyResponsePresenter(instance, emergencyResponseFlowPresenter());
      return instance;
    }

    /**
     * Each nested provider class follows the same pattern: it keeps the Dependencies reference and
     * on every get asks Dependencies again, so nothing is cached here and whether callers see one
     * instance or many depends on Dependencies.
     */
    private static final class GetDeactivateEmergencyResponseInteractorProvider implements Provider<DeactivateEmergencyResponseInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetDeactivateEmergencyResponseInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public DeactivateEmergencyResponseInteractor get() {
        // Throws a NullPointerException if Dependencies returns null; with a provider this happens
        // on the first get call, not when the component is created.
        return Preconditions.checkNotNullFromComponent(dependencies.getDeactivateEmergencyResponseInteractor());
      }
    }

    private static final class GetGetEmergencyResponseStateInteractorProvider implements Provider<GetEmergencyResponseStateInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetGetEmergencyResponseStateInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetEmergencyResponseStateInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetEmergencyResponseStateInteractor());
      }
    }

    private static final class GetHasServicesForConfigurationMapInteractorProvider implements Provider<HasServicesForConfigurationMapInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetHasServicesForConfigurationMapInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public HasServicesForConfigurationMapInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getHasServicesForConfigurationMapInteractor());
      }
    }

    private static final class GetLegacyActivatedEmergencyResponseProvider implements Provider<LegacyActivateEmergencyResponseInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetLegacyActivatedEmergencyResponseProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public LegacyActivateEmergencyResponseInteractor get() {
        // The getter name on Dependencies is getLegacyActivatedEmergencyResponse, though the type
        // it must return is LegacyActivateEmergencyResponseInteractor.
        return Preconditions.checkNotNullFromComponent(dependencies.getLegacyActivatedEmergencyResponse());
      }
    }

    private static final class GetGetUserIdInteractorProvider implements Provider<GetUserIdInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetGetUserIdInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetUserIdInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetUserIdInteractor());
      }
    }

    private static final class GetActivateEmergencyResponseInteractorProvider implements Provider<ActivateEmergencyResponseInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetActivateEmergencyResponseInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public ActivateEmergencyResponseInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getActivateEmergencyResponseInteractor());
      }
    }

    private static final class GetGetAlarmsForLocationInteractorProvider implements Provider<GetAlarmsForLocationInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetGetAlarmsForLocationInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetAlarmsForLocationInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetAlarmsForLocationInteractor());
      }
    }

    private static final class GetHasActiveSirensInteractorProvider implements Provider<HasActiveSirensInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetHasActiveSirensInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public HasActiveSirensInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getHasActiveSirensInteractor());
      }
    }

    /**
     * One instance of this class is shared by the activated-emergency presenter factory and the
     * panel presenter; each get call queries Dependencies again.
     */
    private static final class GetDeactivateAllSirensInteractorProvider implements Provider<DeactivateAllSirensInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetDeactivateAllSirensInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public DeactivateAllSirensInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getDeactivateAllSirensInteractor());
      }
    }

    private static final class GetGetActivatesAlarmSirensIdInteractorProvider implements Provider<GetActivatesAlarmSirensIdInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetGetActivatesAlarmSirensIdInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetActivatesAlarmSirensIdInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetActivatesAlarmSirensIdInteractor());
      }
    }

    private static final class GetGetSharedLocationContactTypeInteractorProvider implements Provider<GetSharedLocationContactTypeInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetGetSharedLocationContactTypeInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetSharedLocationContactTypeInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetSharedLocationContactTypeInteractor());
      }
    }

    /**
     * Shared by the panel presenter and the response-flow presenter; the null check happens only
     * when either of them calls get.
     */
    private static final class GetGetPanicStateInteractorProvider implements Provider<GetPanicStateInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetGetPanicStateInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetPanicStateInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetPanicStateInteractor());
      }
    }

    private static final class GetGetEmergencySettingsInteractorProvider implements Provider<GetEmergencySettingsInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetGetEmergencySettingsInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public GetEmergencySettingsInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getGetEmergencySettingsInteractor());
      }
    }

    /**
     * Used only by the panel presenter, which receives this provider rather than a resolved
     * interactor, so a null from Dependencies surfaces only on its first get.
     */
    private static final class GetHasActiveSirenInEmergencyAlarmStateInteractorProvider implements Provider<HasActiveSirenInEmergencyAlarmStateInteractor> {
      private final EmergencyResponseUiComponentInternal.Dependencies dependencies;

      GetHasActiveSirenInEmergencyAlarmStateInteractorProvider(EmergencyResponseUiComponentInternal.Dependencies dependencies) {
        this.dependencies = dependencies;
      }

      @Override
      public HasActiveSirenInEmergencyAlarmStateInteractor get() {
        return Preconditions.checkNotNullFromComponent(dependencies.getHasActiveSirenInEmergencyAlarmStateInteractor());
      }
    }
  }
}
