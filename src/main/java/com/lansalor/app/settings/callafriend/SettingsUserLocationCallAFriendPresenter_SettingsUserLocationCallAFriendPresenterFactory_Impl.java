/*
 * Implements the presenter's factory interface by forwarding create() arguments unchanged to
 * SettingsUserLocationCallAFriendPresenter_Factory, which adds the repository. The static create()
 * wraps one implementation in an InstanceFactory, so the same factory object is returned from
 * every get() on that Provider.
 */
package com.lansalor.app.settings.callafriend;

import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor;
import com.lansalor.emergencyaccess.domain.contacts.SetCallAFriendContactsInteractor;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SettingsUserLocationCallAFriendPresenter_SettingsUserLocationCallAFriendPresenterFactory_Impl implements SettingsUserLocationCallAFriendPresenter.SettingsUserLocationCallAFriendPresenterFactory {
  private final SettingsUserLocationCallAFriendPresenter_Factory delegateFactory;

  SettingsUserLocationCallAFriendPresenter_SettingsUserLocationCallAFriendPresenterFactory_Impl(
      SettingsUserLocationCallAFriendPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SettingsUserLocationCallAFriendPresenter create(String userLocationId,
      PhoneContactProvider phoneContactProvider,
      GetCallAFriendContactsInteractor getCallAFriendContactsInteractor,
      SetCallAFriendContactsInteractor setCallAFriendContactsInteractor) {
    // Each call builds a new presenter through the delegate; no presenter is kept here.
    return delegateFactory.get(userLocationId, phoneContactProvider, getCallAFriendContactsInteractor, setCallAFriendContactsInteractor);
  }

  public static Provider<SettingsUserLocationCallAFriendPresenter.SettingsUserLocationCallAFriendPresenterFactory> create(
      SettingsUserLocationCallAFriendPresenter_Factory delegateFactory) {
    return InstanceFactory.create(new SettingsUserLocationCallAFriendPresenter_SettingsUserLocationCallAFriendPresenterFactory_Impl(delegateFactory));
  }
}
