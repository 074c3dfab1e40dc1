/*
 * Supplies the three navigation actions that lead from the delete step screen to the reset
 * devices, delete cloud content and delete account screens. Each action wraps only an action id,
 * so no arguments travel with the navigation. The private constructor leaves the companion
 * functions as the only way to get these actions.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.lansalor.privacycenter.R

class StepDeleteAccountFragmentDirections private constructor() {
    companion object {
        fun actionStepDeleteAccountFragmentToResetAllDevicesFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_stepDeleteAccountFragment_to_resetAllDevicesFragment)

        fun actionStepDeleteAccountFragmentToDeleteAllCloudContentFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_stepDeleteAccountFragment_to_deleteAllCloudContentFragment)

        fun actionStepDeleteAccountFragmentToDeleteAccountFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_stepDeleteAccountFragment_to_deleteAccountFragment)
    }
}
