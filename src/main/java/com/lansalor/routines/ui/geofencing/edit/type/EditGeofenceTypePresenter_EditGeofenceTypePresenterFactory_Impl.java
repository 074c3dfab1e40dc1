/*
 * Adapts EditGeofenceTypePresenter_Factory to the EditGeofenceTypePresenterFactory interface. This
 * lets a caller pass the initial event type, which no provider supplies, while the other
 * constructor arguments come from the delegate's providers.
 */
package com.lansalor.routines.ui.geofencing.edit.type;

import com.lansalor.routines.domain.geofences.GeofenceEventType;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class EditGeofenceTypePresenter_EditGeofenceTypePresenterFactory_Impl implements EditGeofenceTypePresenter.EditGeofenceTypePresenterFactory {
  private final EditGeofenceTypePresenter_Factory delegateFactory;

  EditGeofenceTypePresenter_EditGeofenceTypePresenterFactory_Impl(
      EditGeofenceTypePresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EditGeofenceTypePresenter create(GeofenceEventType initialEventType) {
    return delegateFactory.get(initialEventType);
  }

  public static Provider<EditGeofenceTypePresenter.EditGeofenceTypePresenterFactory> create(
      EditGeofenceTypePresenter_Factory delegateFactory) {
    // InstanceFactory hands back this same adapter on every get(), so one adapter and one delegate
    // serve all callers.
    return InstanceFactory.create(new EditGeofenceTypePresenter_EditGeofenceTypePresenterFactory_Impl(delegateFactory));
  }
}
