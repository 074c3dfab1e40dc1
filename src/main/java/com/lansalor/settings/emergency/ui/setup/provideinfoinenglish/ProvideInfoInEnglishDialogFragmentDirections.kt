/*
 * Builds the NavDirections for moving from this step to the add-family-member step, pairing an
 * action id with an argument Bundle. The private data class is reached only through the companion
 * factory, which returns it as plain NavDirections.
 */
package com.lansalor.settings.emergency.ui.setup.provideinfoinenglish

import android.os.Bundle

import androidx.navigation.NavDirections

import com.lansalor.settings.emergency.ui.responders.UiFamilyMember
import com.lansalor.settingsemergencyresponse.R

class ProvideInfoInEnglishDialogFragmentDirections private constructor() {
  private data class ActionProvideInfoInEnglishStepToAddFamilyMemberStep(
    val userLocationId: String,
    val addedFamilyMembers: Array<UiFamilyMember>?
  ) : NavDirections {
    override val actionId: Int = R.id.action_provideInfoInEnglishStep_to_addFamilyMemberStep

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("userLocationId", this.userLocationId)
        // A null array is still written under its key, so the target sees the key present with a
        // null value.
        result.putParcelableArray("addedFamilyMembers", this.addedFamilyMembers)
        return result
      }
  }

  companion object {
    fun actionProvideInfoInEnglishStepToAddFamilyMemberStep(userLocationId: String,
        addedFamilyMembers: Array<UiFamilyMember>?): NavDirections =
        ActionProvideInfoInEnglishStepToAddFamilyMemberStep(userLocationId, addedFamilyMembers)
  }
}
