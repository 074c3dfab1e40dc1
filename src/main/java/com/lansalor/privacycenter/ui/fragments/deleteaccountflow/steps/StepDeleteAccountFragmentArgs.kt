/*
 * Carries the delete step screen's two arguments, the step to show and the names of devices whose
 * local storage could not be cleared, into and out of a Bundle or a SavedStateHandle. Both readers
 * follow the same rules. A missing key takes the default, ResetDevices or an empty string, while a
 * key present with a null value throws IllegalArgumentException. The writers store stepKey as
 * Parcelable when DeleteStepModel implements it and otherwise as Serializable, so writing with
 * toBundle and reading with fromBundle gives back an equal value.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * These defaults apply both when the class is built without arguments and when a reader finds a
 * key absent.
 */
data class StepDeleteAccountFragmentArgs(
    val stepKey: DeleteStepModel = DeleteStepModel.ResetDevices,
    val clearLocalStorageFailedDeviceNames: String = ""
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The checks look at the class, not the value, so every call takes the same branch; if
        // DeleteStepModel implements neither type, stepKey is not written at all and a later read
        // yields ResetDevices.
        if (Parcelable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
            result.putParcelable("stepKey", this.stepKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
            result.putSerializable("stepKey", this.stepKey as Serializable)
        }
        // The device names are written even when empty, so a reader finds the key and takes the
        // stored value, not its own default.
        result.putString("clearLocalStorageFailedDeviceNames", this.clearLocalStorageFailedDeviceNames)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
            result.set("stepKey", this.stepKey as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
            result.set("stepKey", this.stepKey as Serializable)
        }
        result.set("clearLocalStorageFailedDeviceNames", this.clearLocalStorageFailedDeviceNames)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StepDeleteAccountFragmentArgs {
            // Set so that the Bundle can rebuild a Parcelable stepKey using this module's classes.
            bundle.classLoader = StepDeleteAccountFragmentArgs::class.java.classLoader
            val __stepKey : DeleteStepModel?
            if (bundle.containsKey("stepKey")) {
                if (Parcelable::class.java.isAssignableFrom(DeleteStepModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
                    __stepKey = bundle.get("stepKey") as DeleteStepModel?
                } else
                {
                    throw UnsupportedOperationException(DeleteStepModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Separates an explicit null, which fails, from an absent key, which falls to the
                // default in the else branch.
                if (__stepKey == null) {
                    throw IllegalArgumentException("Argument \"stepKey\" is marked as non-null but was passed a null value.")
                }
            } else {
                __stepKey = DeleteStepModel.ResetDevices
            }
            val clearLocalStorageFailedDeviceNames : String?
            if (bundle.containsKey("clearLocalStorageFailedDeviceNames")) {
                clearLocalStorageFailedDeviceNames = bundle.getString("clearLocalStorageFailedDeviceNames")
                if (clearLocalStorageFailedDeviceNames == null) {
                    throw IllegalArgumentException("Argument \"clearLocalStorageFailedDeviceNames\" is marked as non-null but was passed a null value.")
                }
            } else {
                // For example, a Bundle holding only clearLocalStorageFailedDeviceNames = "X"
                // yields (ResetDevices, "X"), and an empty Bundle yields (ResetDevices, "").
                clearLocalStorageFailedDeviceNames = ""
            }
            return StepDeleteAccountFragmentArgs(__stepKey, clearLocalStorageFailedDeviceNames)
        }

        /**
         * Mirrors fromBundle for a SavedStateHandle, with the same defaults and the same null
         * checks.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                StepDeleteAccountFragmentArgs {
            val __stepKey : DeleteStepModel?
            if (savedStateHandle.contains("stepKey")) {
                if (Parcelable::class.java.isAssignableFrom(DeleteStepModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeleteStepModel::class.java)) {
                    __stepKey = savedStateHandle.get<DeleteStepModel?>("stepKey")
                } else
                {
                    throw UnsupportedOperationException(DeleteStepModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__stepKey == null) {
                    throw IllegalArgumentException("Argument \"stepKey\" is marked as non-null but was passed a null value")
                }
            } else {
                __stepKey = DeleteStepModel.ResetDevices
            }
            val clearLocalStorageFailedDeviceNames : String?
            if (savedStateHandle.contains("clearLocalStorageFailedDeviceNames")) {
                clearLocalStorageFailedDeviceNames = savedStateHandle.get<String?>("clearLocalStorageFailedDeviceNames")
                if (clearLocalStorageFailedDeviceNames == null) {
                    throw IllegalArgumentException("Argument \"clearLocalStorageFailedDeviceNames\" is marked as non-null but was passed a null value")
                }
            } else {
                clearLocalStorageFailedDeviceNames = ""
            }
            return StepDeleteAccountFragmentArgs(__stepKey, clearLocalStorageFailedDeviceNames)
        }
    }
}
