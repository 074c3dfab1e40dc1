/*
 * Fills the three injected fields of an EmergencyPanelFragment: its presenter and two routers, one
 * for the 911 settings setup and one for the emergency response setup. The constructor and create
 * store three Providers. injectMembers pulls a value from each in a fixed order and assigns it
 * through the matching static helper. Each helper writes one field and can be used alone.
 */
package com.lansalor.ui.presentation.fragment.panel;

import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter;
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyPanelFragment_MembersInjector implements MembersInjector<EmergencyPanelFragment> {
  /**
   * Provider for the panel's presenter, asked once per injectMembers call.
   */
  private final Provider<EmergencyPanelPresenter> emergencyPanelPresenterProvider;

  private final Provider<StartSetUp911SettingsRouter> startSetUp911SettingsRouterProvider;

  private final Provider<StartEmergencyResponseSetUpRouter> startEmergencyResponseSetUpRouterProvider;

  public EmergencyPanelFragment_MembersInjector(
      Provider<EmergencyPanelPresenter> emergencyPanelPresenterProvider,
      Provider<StartSetUp911SettingsRouter> startSetUp911SettingsRouterProvider,
      Provider<StartEmergencyResponseSetUpRouter> startEmergencyResponseSetUpRouterProvider) {
    this.emergencyPanelPresenterProvider = emergencyPanelPresenterProvider;
    this.startSetUp911SettingsRouterProvider = startSetUp911SettingsRouterProvider;
    this.startEmergencyResponseSetUpRouterProvider = startEmergencyResponseSetUpRouterProvider;
  }

  public static MembersInjector<EmergencyPanelFragment> create(
      Provider<EmergencyPanelPresenter> emergencyPanelPresenterProvider,
      Provider<StartSetUp911SettingsRouter> startSetUp911SettingsRouterProvider,
      Provider<StartEmergencyResponseSetUpRouter> startEmergencyResponseSetUpRouterProvider) {
    return new EmergencyPanelFragment_MembersInjector(emergencyPanelPresenterProvider, startSetUp911SettingsRouterProvider, startEmergencyResponseSetUpRouterProvider);
  }

  @Override
  public void injectMembers(EmergencyPanelFragment instance) {
    // Fields are set in this order: presenter, then the 911 settings router, then the emergency
    // response router. If a later Provider throws, the fields already written stay set and the
    // rest remain as they were.
    injectEmergencyPanelPresenter(instance, emergencyPanelPresenterProvider.get());
    injectStartSetUp911SettingsRouter(instance, startSetUp911SettingsRouterProvider.get());
    injectStartEmergencyResponseSetUpRouter(instance, startEmergencyResponseSetUpRouterProvider.get());
  }

  public static void injectEmergencyPanelPresenter(EmergencyPanelFragment instance,
      EmergencyPanelPresenter emergencyPanelPresenter) {
    instance.emergencyPanelPresenter = emergencyPanelPresenter;
  }

  public static void injectStartSetUp911SettingsRouter(EmergencyPanelFragment instance,
      StartSetUp911SettingsRouter startSetUp911SettingsRouter) {
    instance.startSetUp911SettingsRouter = startSetUp911SettingsRouter;
  }

  public static void injectStartEmergencyResponseSetUpRouter(EmergencyPanelFragment instance,
      StartEmergencyResponseSetUpRouter startEmergencyResponseSetUpRouter) {
    // Assigns the field directly, with no null check, so a null from the Provider is stored as is.
    instance.startEmergencyResponseSetUpRouter = startEmergencyResponseSetUpRouter;
  }
}
