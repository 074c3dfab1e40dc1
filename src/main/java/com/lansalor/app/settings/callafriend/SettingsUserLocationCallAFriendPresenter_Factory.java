/*
 * Builds SettingsUserLocationCallAFriendPresenter by combining one injected dependency, the user
 * locations repository taken from a Provider, with four values the caller supplies at creation
 * time: the location id, the phone contact provider and the get and set contact interactors. get()
 * resolves the repository and passes everything to newInstance, which calls the presenter
 * constructor with the repository placed second.
 */
package com.lansalor.app.settings.callafriend;

import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor;
import com.lansalor.emergencyaccess.domain.contacts.SetCallAFriendContactsInteractor;
import com.lansalor.locations.data.repo.UserLocationsRepository;

import javax.inject.Provider;

public final class SettingsUserLocationCallAFriendPresenter_Factory {
  private final Provider<UserLocationsRepository> locationRepositoryProvider;

  public SettingsUserLocationCallAFriendPresenter_Factory(
      Provider<UserLocationsRepository> locationRepositoryProvider) {
    this.locationRepositoryProvider = locationRepositoryProvider;
  }

  public SettingsUserLocationCallAFriendPresenter get(String userLocationId,
      PhoneContactProvider phoneContactProvider,
      GetCallAFriendContactsInteractor getCallAFriendContactsInteractor,
      SetCallAFriendContactsInteractor setCallAFriendContactsInteractor) {
    // The repository is fetched from the provider on each call, so each presenter gets whatever
    // instance the provider's scope yields.
    return newInstance(userLocationId, locationRepositoryProvider.get(), phoneContactProvider, getCallAFriendContactsInteractor, setCallAFriendContactsInteractor);
  }

  public static SettingsUserLocationCallAFriendPresenter_Factory create(
      Provider<UserLocationsRepository> locationRepositoryProvider) {
    return new SettingsUserLocationCallAFriendPresenter_Factory(locationRepositoryProvider);
  }

  public static SettingsUserLocationCallAFriendPresenter newInstance(String userLocationId,
      UserLocationsRepository locationRepository, PhoneContactProvider phoneContactProvider,
      GetCallAFriendContactsInteractor getCallAFriendContactsInteractor,
      SetCallAFriendContactsInteractor setCallAFriendContactsInteractor) {
    return new SettingsUserLocationCallAFriendPresenter(userLocationId, locationRepository, phoneContactProvider, getCallAFriendContactsInteractor, setCallAFriendContactsInteractor);
  }
}
