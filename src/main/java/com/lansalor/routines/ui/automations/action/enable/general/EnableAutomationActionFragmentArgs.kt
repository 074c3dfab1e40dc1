/*
 * Holds this screen's navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "automationId" and "enabled". automationId is required, and
 * enabled is optional with a default of null. In each direction a runtime check on whether the
 * type implements Parcelable or Serializable picks the matching put or cast. Both readers throw on
 * a missing or null automationId, while a missing enabled key gives null, so any object written by
 * toBundle or toSavedStateHandle can be read back by its matching reader.
 */
package com.lansalor.routines.ui.automations.action.enable.general

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.automations.AutomationId
import com.lansalor.routines.ui.automations.action.enable.CurrentEnabledState
import java.io.Serializable

data class EnableAutomationActionFragmentArgs(
    val automationId: AutomationId,
    val enabled: CurrentEnabledState? = null,
) : NavArgs {
    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(AutomationId::class.java)) {
            result.putParcelable("automationId", this.automationId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AutomationId::class.java)) {
            result.putSerializable("automationId", this.automationId as Serializable)
        } else {
            // A type that is neither Parcelable nor Serializable cannot be stored, so writing
            // fails at once rather than dropping the required id.
            throw UnsupportedOperationException(AutomationId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
            // A null enabled is still written under its key, so fromBundle finds the key present
            // and reads null back.
            result.putParcelable("enabled", this.enabled as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
            result.putSerializable("enabled", this.enabled as Serializable?)
        }
        return result
    }

    @Suppress("CyclomaticComplexMethod")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(AutomationId::class.java)) {
            result.set("automationId", this.automationId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AutomationId::class.java)) {
            result.set("automationId", this.automationId as Serializable)
        } else {
            throw UnsupportedOperationException(AutomationId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
            result.set("enabled", this.enabled as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)) {
            result.set("enabled", this.enabled as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): EnableAutomationActionFragmentArgs {
            // Setting the class loader before any read lets the bundle rebuild the app's own
            // Parcelable or Serializable classes when unparcelling.
            bundle.classLoader = EnableAutomationActionFragmentArgs::class.java.classLoader
            val __automationId: AutomationId?
            if (bundle.containsKey("automationId")) {
                if (Parcelable::class.java.isAssignableFrom(AutomationId::class.java) ||
                    Serializable::class.java.isAssignableFrom(AutomationId::class.java)
                ) {
                    // Bundle.get returns the stored object whichever put was used, so one cast
                    // covers both the Parcelable and the Serializable case.
                    __automationId = bundle.get("automationId") as AutomationId?
                } else {
                    throw UnsupportedOperationException(AutomationId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, because the constructor needs
                // a non-null automationId.
                if (__automationId == null) {
                    throw IllegalArgumentException("Argument \"automationId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"automationId\" is missing and does not have an android:defaultValue")
            }
            val __enabled: CurrentEnabledState?
            if (bundle.containsKey("enabled")) {
                if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java) ||
                    Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)
                ) {
                    __enabled = bundle.get("enabled") as CurrentEnabledState?
                } else {
                    throw UnsupportedOperationException(CurrentEnabledState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // An absent key falls back to null, the same value as the constructor default.
                __enabled = null
            }
            return EnableAutomationActionFragmentArgs(__automationId, __enabled)
        }

        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EnableAutomationActionFragmentArgs {
            val __automationId: AutomationId?
            if (savedStateHandle.contains("automationId")) {
                if (Parcelable::class.java.isAssignableFrom(AutomationId::class.java) ||
                    Serializable::class.java.isAssignableFrom(AutomationId::class.java)
                ) {
                    // The stored type is inferred from the declared AutomationId? variable, so no
                    // explicit cast is needed here.
                    __automationId = savedStateHandle["automationId"]
                } else {
                    throw UnsupportedOperationException(AutomationId::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // As in fromBundle, a stored null counts as invalid even though the key exists.
                if (__automationId == null) {
                    throw IllegalArgumentException("Argument \"automationId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"automationId\" is missing and does not have an android:defaultValue")
            }
            val __enabled: CurrentEnabledState?
            if (savedStateHandle.contains("enabled")) {
                if (Parcelable::class.java.isAssignableFrom(CurrentEnabledState::class.java) ||
                    Serializable::class.java.isAssignableFrom(CurrentEnabledState::class.java)
                ) {
                    __enabled = savedStateHandle["enabled"]
                } else {
                    throw UnsupportedOperationException(CurrentEnabledState::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __enabled = null
            }
            return EnableAutomationActionFragmentArgs(__automationId, __enabled)
        }
    }
}
