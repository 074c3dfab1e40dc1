/*
 * Implements the EmergencyMapPresenterFactory interface by forwarding create(mapInfo) to an
 * EmergencyMapPresenter_Factory, which adds the two interactors to the given MapInfo. The static
 * create wraps a single new instance in an InstanceFactory, so that Provider returns the same
 * factory object on every get.
 */
package com.lansalor.ui.presentation.fragment.map;

import com.lansalor.ui.presentation.model.MapInfo;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class EmergencyMapPresenter_EmergencyMapPresenterFactory_Impl implements EmergencyMapPresenter.EmergencyMapPresenterFactory {
  private final EmergencyMapPresenter_Factory delegateFactory;

  EmergencyMapPresenter_EmergencyMapPresenterFactory_Impl(
      EmergencyMapPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmergencyMapPresenter create(MapInfo mapInfo) {
    return delegateFactory.get(mapInfo);
  }

  public static Provider<EmergencyMapPresenter.EmergencyMapPresenterFactory> create(
      EmergencyMapPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new EmergencyMapPresenter_EmergencyMapPresenterFactory_Impl(delegateFactory));
  }
}
