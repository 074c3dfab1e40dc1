/*
 * Builds AddFamilyMemberPresenter objects from two call-time values, the emergency user id and the
 * array of current family members, plus three collaborators taken from Dagger providers: the
 * location updater, the cached-location reader and the UI-to-domain family member mapper. get
 * combines both kinds of input and passes them to newInstance, which invokes the constructor.
 * create is the static way to build this factory.
 */
package com.lansalor.settings.emergency.ui.setup.addfamilymember;

import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor;
import com.lansalor.settings.emergency.ui.responders.UiFamilyMember;
import com.lansalor.settings.emergency.ui.setup.addfamilymember.mapper.UiFamilyMemberToFamilyMemberMapper;

import javax.inject.Provider;

public final class AddFamilyMemberPresenter_Factory {
  private final Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider;

  private final Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider;

  private final Provider<UiFamilyMemberToFamilyMemberMapper> uiFamilyMemberToFamilyMemberMapperProvider;

  /**
   * Only stores the providers; none of them is called until get runs.
   */
  public AddFamilyMemberPresenter_Factory(
      Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider,
      Provider<UiFamilyMemberToFamilyMemberMapper> uiFamilyMemberToFamilyMemberMapperProvider) {
    this.updateEmergencyLocationInteractorProvider = updateEmergencyLocationInteractorProvider;
    this.getEmergencyLocationFromCacheInteractorProvider = getEmergencyLocationFromCacheInteractorProvider;
    this.uiFamilyMemberToFamilyMemberMapperProvider = uiFamilyMemberToFamilyMemberMapperProvider;
  }

  /**
   * Each call asks every provider for an instance, so repeated calls share collaborators only when
   * a provider returns the same one. The caller's array is passed on as it is.
   */
  public AddFamilyMemberPresenter get(String emergencyUserId, UiFamilyMember[] currentUiFamilyMembers) {
    return newInstance(emergencyUserId, currentUiFamilyMembers, updateEmergencyLocationInteractorProvider.get(), getEmergencyLocationFromCacheInteractorProvider.get(), uiFamilyMemberToFamilyMemberMapperProvider.get());
  }

  public static AddFamilyMemberPresenter_Factory create(
      Provider<UpdateEmergencyLocationInteractor> updateEmergencyLocationInteractorProvider,
      Provider<GetEmergencyLocationFromCacheInteractor> getEmergencyLocationFromCacheInteractorProvider,
      Provider<UiFamilyMemberToFamilyMemberMapper> uiFamilyMemberToFamilyMemberMapperProvider) {
    return new AddFamilyMemberPresenter_Factory(updateEmergencyLocationInteractorProvider, getEmergencyLocationFromCacheInteractorProvider, uiFamilyMemberToFamilyMemberMapperProvider);
  }

  /**
   * The order differs from LocationInformationPresenter's: the two call-time values come first,
   * then the updater, the cache reader and the mapper, matching the AddFamilyMemberPresenter
   * constructor.
   */
  public static AddFamilyMemberPresenter newInstance(String emergencyUserId,
      UiFamilyMember[] currentUiFamilyMembers,
      UpdateEmergencyLocationInteractor updateEmergencyLocationInteractor,
      GetEmergencyLocationFromCacheInteractor getEmergencyLocationFromCacheInteractor,
      UiFamilyMemberToFamilyMemberMapper uiFamilyMemberToFamilyMemberMapper) {
    return new AddFamilyMemberPresenter(emergencyUserId, currentUiFamilyMembers, updateEmergencyLocationInteractor, getEmergencyLocationFromCacheInteractor, uiFamilyMemberToFamilyMemberMapper);
  }
}
