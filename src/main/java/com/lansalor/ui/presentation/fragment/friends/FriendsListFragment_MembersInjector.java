/*
 * Sets the FriendsListPresenter field of a FriendsListFragment. create or the constructor stores a
 * Provider, and injectMembers fetches a presenter from it and assigns it through the static helper
 * injectFriendsListPresenter.
 */
package com.lansalor.ui.presentation.fragment.friends;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendsListFragment_MembersInjector implements MembersInjector<FriendsListFragment> {
  private final Provider<FriendsListPresenter> friendsListPresenterProvider;

  public FriendsListFragment_MembersInjector(
      Provider<FriendsListPresenter> friendsListPresenterProvider) {
    this.friendsListPresenterProvider = friendsListPresenterProvider;
  }

  public static MembersInjector<FriendsListFragment> create(
      Provider<FriendsListPresenter> friendsListPresenterProvider) {
    return new FriendsListFragment_MembersInjector(friendsListPresenterProvider);
  }

  @Override
  public void injectMembers(FriendsListFragment instance) {
    injectFriendsListPresenter(instance, friendsListPresenterProvider.get());
  }

  public static void injectFriendsListPresenter(FriendsListFragment instance,
      FriendsListPresenter friendsListPresenter) {
    // Writes the field directly, so the field must not be private in FriendsListFragment, and it
    // is overwritten if injection runs twice.
    instance.friendsListPresenter = friendsListPresenter;
  }
}
