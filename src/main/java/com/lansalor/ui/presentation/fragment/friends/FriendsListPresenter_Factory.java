/*
 * Builds a FriendsListPresenter from a GetCallAFriendContactsInteractor. The factory holds a
 * Provider of the interactor. get obtains an interactor from it and hands it to newInstance, which
 * runs the presenter constructor, so every get yields a new presenter.
 */
package com.lansalor.ui.presentation.fragment.friends;

import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsListPresenter_Factory implements Factory<FriendsListPresenter> {
  private final Provider<GetCallAFriendContactsInteractor> getCallAFriendContactsInteractorProvider;

  public FriendsListPresenter_Factory(
      Provider<GetCallAFriendContactsInteractor> getCallAFriendContactsInteractorProvider) {
    this.getCallAFriendContactsInteractorProvider = getCallAFriendContactsInteractorProvider;
  }

  @Override
  public FriendsListPresenter get() {
    // The interactor is fetched per call rather than stored, which leaves its scoping to the
    // interactor's own binding.
    return newInstance(getCallAFriendContactsInteractorProvider.get());
  }

  public static FriendsListPresenter_Factory create(
      Provider<GetCallAFriendContactsInteractor> getCallAFriendContactsInteractorProvider) {
    return new FriendsListPresenter_Factory(getCallAFriendContactsInteractorProvider);
  }

  public static FriendsListPresenter newInstance(
      GetCallAFriendContactsInteractor getCallAFriendContactsInteractor) {
    return new FriendsListPresenter(getCallAFriendContactsInteractor);
  }
}
