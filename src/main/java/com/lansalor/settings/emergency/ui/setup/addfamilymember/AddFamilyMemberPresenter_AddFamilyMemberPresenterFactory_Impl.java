/*
 * Implements AddFamilyMemberPresenterFactory by forwarding to AddFamilyMemberPresenter_Factory:
 * callers supply the user id and the current family-member array, and the delegate supplies the
 * injected collaborators.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember;

import com.lansalor.settings.emergency.ui.responders.UiFamilyMember;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AddFamilyMemberPresenter_AddFamilyMemberPresenterFactory_Impl implements AddFamilyMemberPresenter.AddFamilyMemberPresenterFactory {
  private final AddFamilyMemberPresenter_Factory delegateFactory;

  AddFamilyMemberPresenter_AddFamilyMemberPresenterFactory_Impl(
      AddFamilyMemberPresenter_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AddFamilyMemberPresenter create(String emergencyUserId,
      UiFamilyMember[] currentUiFamilyMembers) {
    // Both arguments go through in the same order, without checks.
    return delegateFactory.get(emergencyUserId, currentUiFamilyMembers);
  }

  public static Provider<AddFamilyMemberPresenter.AddFamilyMemberPresenterFactory> create(
      AddFamilyMemberPresenter_Factory delegateFactory) {
    // InstanceFactory holds this single adapter, so every get on the Provider returns the same
    // object.
    return InstanceFactory.create(new AddFamilyMemberPresenter_AddFamilyMemberPresenterFactory_Impl(delegateFactory));
  }
}
