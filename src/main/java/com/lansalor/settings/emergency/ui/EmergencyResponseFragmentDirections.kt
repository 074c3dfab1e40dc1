/*
 * Builds navigation actions that leave the emergency response screen for one of three
 * destinations. Each action carries the location id as a string argument under the key
 * "locationId". The companion factories are the only way to get these actions, because the outer
 * constructor and the action classes are all private. Each action pairs a resource id from the
 * navigation graph with a fresh argument bundle.
 */
package com.lansalor.settings.emergency.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.settingsemergencyresponse.R

class EmergencyResponseFragmentDirections private constructor() {
    companion object {
        fun actionEmergencyResponseFragmentToPhoneNumberFragment(locationId: String): NavDirections =
            ActionEmergencyResponseFragmentToPhoneNumberFragment(locationId)

        fun toLocationInformation(locationId: String): NavDirections =
            ToLocationInformation(locationId)

        fun toInformationForResponders(locationId: String): NavDirections =
            ToInformationForResponders(locationId)
    }

    private data class ActionEmergencyResponseFragmentToPhoneNumberFragment(
        val locationId: String,
    ) : NavDirections {
        override val actionId = R.id.action_emergencyResponseFragment_to_phoneNumberFragment
        /**
         * A new Bundle is built on every read, so each caller gets its own instance.
         */
        override val arguments get() = Bundle().apply {
            putString("locationId", this@ActionEmergencyResponseFragmentToPhoneNumberFragment.locationId)
        }
    }

    private data class ToLocationInformation(
        val locationId: String,
    ) : NavDirections {
        override val actionId = R.id.toLocationInformation
        override val arguments get() = Bundle().apply {
            putString("locationId", this@ToLocationInformation.locationId)
        }
    }

    private data class ToInformationForResponders(
        val locationId: String,
    ) : NavDirections {
        override val actionId = R.id.toInformationForResponders
        override val arguments get() = Bundle().apply {
            putString("locationId", this@ToInformationForResponders.locationId)
        }
    }
}
