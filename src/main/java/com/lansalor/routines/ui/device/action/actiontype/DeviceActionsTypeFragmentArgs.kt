/*
 * Carries four navigation arguments for a device action type screen and converts them to and from
 * a Bundle or a SavedStateHandle under fixed string keys. toBundle and fromBundle form one round
 * trip, and toSavedStateHandle and fromSavedStateHandle form the other. Each pair must agree on
 * the keys "actionSettingsMode", "action", "deviceActionsWrapper" and "sourceAddAction". For every
 * field the storage branch depends on whether the declared class implements Parcelable or
 * Serializable, so the class decides it, not the value held. Reading requires all four keys to be
 * present, and only action and deviceActionsWrapper may hold null.
 */
package com.lansalor.routines.ui.device.action.actiontype

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all four constructor properties, so two
 * argument sets compare equal exactly when each field does.
 */
data class DeviceActionsTypeFragmentArgs(
    val actionSettingsMode: ActionSettingsMode,
    val action: Action?,
    val deviceActionsWrapper: DeviceActionsWrapper?,
    val sourceAddAction: SourceAddingAction
) : NavArgs {
    /**
     * Writes every field, including a null action or deviceActionsWrapper, so that fromBundle
     * later finds each key present; a null is stored as a null value under its key rather than
     * leaving the key out.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // isAssignableFrom tests the declared class, not the runtime value, so a given class takes
        // the same branch on every call; an enum class lands in the Serializable branch because
        // Java enums implement Serializable, and a class that is neither throws before anything is
        // returned.
        if (Parcelable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
            result.putParcelable("actionSettingsMode", this.actionSettingsMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
            result.putSerializable("actionSettingsMode", this.actionSettingsMode as Serializable)
        } else {
            throw UnsupportedOperationException(ActionSettingsMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The nullable cast to Parcelable? lets a null action pass through to putParcelable, where
        // the non-null cast used for actionSettingsMode would throw on null.
        if (Parcelable::class.java.isAssignableFrom(Action::class.java)) {
            result.putParcelable("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Action::class.java)) {
            result.putSerializable("action", this.action as Serializable?)
        } else {
            throw UnsupportedOperationException(Action::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same pattern as action: if deviceActionsWrapper is null the key is still written, mapped
        // to null.
        if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
            result.putParcelable("deviceActionsWrapper", this.deviceActionsWrapper as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
            result.putSerializable("deviceActionsWrapper",
                    this.deviceActionsWrapper as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // sourceAddAction is non-null, so the cast is to plain Parcelable or Serializable and
        // never meets null here.
        if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
            result.putParcelable("sourceAddAction", this.sourceAddAction as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
            result.putSerializable("sourceAddAction", this.sourceAddAction as Serializable)
        } else {
            throw UnsupportedOperationException(SourceAddingAction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // If no branch threw, the Bundle holds exactly four entries.
        return result
    }

    /**
     * Mirrors toBundle key for key, so a handle built here can be read back with
     * fromSavedStateHandle; both branches call the same set and differ only in the static type of
     * the cast.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
            result.set("actionSettingsMode", this.actionSettingsMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
            result.set("actionSettingsMode", this.actionSettingsMode as Serializable)
        } else {
            throw UnsupportedOperationException(ActionSettingsMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // As in toBundle, a null action is set explicitly so that contains("action") is true on
        // the read side.
        if (Parcelable::class.java.isAssignableFrom(Action::class.java)) {
            result.set("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Action::class.java)) {
            result.set("action", this.action as Serializable?)
        } else {
            throw UnsupportedOperationException(Action::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
            result.set("deviceActionsWrapper", this.deviceActionsWrapper as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
            result.set("deviceActionsWrapper", this.deviceActionsWrapper as Serializable?)
        } else {
            throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
            result.set("sourceAddAction", this.sourceAddAction as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
            result.set("sourceAddAction", this.sourceAddAction as Serializable)
        } else {
            throw UnsupportedOperationException(SourceAddingAction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * The readers check keys in declaration order and throw on the first problem, so input missing
     * both action and sourceAddAction reports only action.
     */
    companion object {
        /**
         * Rebuilds the arguments from a Bundle; a missing key throws IllegalArgumentException for
         * all four fields, but only actionSettingsMode and sourceAddAction also reject a present
         * key whose value is null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceActionsTypeFragmentArgs {
            // Setting the class loader before any get lets the Bundle unmarshal Parcelable or
            // Serializable values of this app's own classes; without it, reading custom types from
            // a parcelled Bundle can fail with a class-not-found error.
            bundle.classLoader = DeviceActionsTypeFragmentArgs::class.java.classLoader
            // Declared nullable because bundle.get may return null; the null check below narrows
            // it so it can be passed to the non-null constructor parameter.
            val __actionSettingsMode : ActionSettingsMode?
            if (bundle.containsKey("actionSettingsMode")) {
                if (Parcelable::class.java.isAssignableFrom(ActionSettingsMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
                    // The cast throws ClassCastException if the key holds a value of another type,
                    // before the null check runs.
                    __actionSettingsMode = bundle.get("actionSettingsMode") as ActionSettingsMode?
                } else {
                    throw UnsupportedOperationException(ActionSettingsMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Example: a Bundle with "actionSettingsMode" mapped to null passes containsKey
                // but stops here, whereas the same null under "action" is accepted.
                if (__actionSettingsMode == null) {
                    throw IllegalArgumentException("Argument \"actionSettingsMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"actionSettingsMode\" is missing and does not have an android:defaultValue")
            }
            // No null check follows for action, matching its nullable property, yet the key itself
            // is still required; a Bundle from toBundle always meets this because it writes the
            // key even for null.
            val __action : Action?
            if (bundle.containsKey("action")) {
                if (Parcelable::class.java.isAssignableFrom(Action::class.java) ||
                        Serializable::class.java.isAssignableFrom(Action::class.java)) {
                    __action = bundle.get("action") as Action?
                } else {
                    throw UnsupportedOperationException(Action::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // This throws even though action may be null, so code that fills a Bundle by hand
                // must put the key with a null value rather than omit it.
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            // deviceActionsWrapper follows the same rule as action: the key is required and a null
            // value is allowed.
            val __deviceActionsWrapper : DeviceActionsWrapper?
            if (bundle.containsKey("deviceActionsWrapper")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
                    __deviceActionsWrapper =
                            bundle.get("deviceActionsWrapper") as DeviceActionsWrapper?
                } else {
                    throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceActionsWrapper\" is missing and does not have an android:defaultValue")
            }
            // sourceAddAction follows the actionSettingsMode rule: the key is required and the
            // value must be non-null.
            val __sourceAddAction : SourceAddingAction?
            if (bundle.containsKey("sourceAddAction")) {
                if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java) ||
                        Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
                    __sourceAddAction = bundle.get("sourceAddAction") as SourceAddingAction?
                } else {
                    throw UnsupportedOperationException(SourceAddingAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__sourceAddAction == null) {
                    throw IllegalArgumentException("Argument \"sourceAddAction\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceAddAction\" is missing and does not have an android:defaultValue")
            }
            // Every local reaching this line has been assigned, and the two non-null ones have
            // been smart-cast by their null checks.
            return DeviceActionsTypeFragmentArgs(__actionSettingsMode, __action,
                    __deviceActionsWrapper, __sourceAddAction)
        }

        /**
         * Reads the same four keys from a SavedStateHandle, with the same presence and null rules
         * and the same order of checks as fromBundle, but without setting any class loader.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceActionsTypeFragmentArgs {
            val __actionSettingsMode : ActionSettingsMode?
            if (savedStateHandle.contains("actionSettingsMode")) {
                if (Parcelable::class.java.isAssignableFrom(ActionSettingsMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
                    __actionSettingsMode =
                            savedStateHandle.get<ActionSettingsMode?>("actionSettingsMode")
                } else {
                    throw UnsupportedOperationException(ActionSettingsMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A handle whose "actionSettingsMode" entry was set to null fails here, while an
                // "action" entry set to null is accepted below.
                if (__actionSettingsMode == null) {
                    throw IllegalArgumentException("Argument \"actionSettingsMode\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"actionSettingsMode\" is missing and does not have an android:defaultValue")
            }
            // A key set to null still counts as present, so a handle from toSavedStateHandle with
            // a null action reads back as null rather than throwing.
            val __action : Action?
            if (savedStateHandle.contains("action")) {
                if (Parcelable::class.java.isAssignableFrom(Action::class.java) ||
                        Serializable::class.java.isAssignableFrom(Action::class.java)) {
                    __action = savedStateHandle.get<Action?>("action")
                } else {
                    throw UnsupportedOperationException(Action::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"action\" is missing and does not have an android:defaultValue")
            }
            val __deviceActionsWrapper : DeviceActionsWrapper?
            if (savedStateHandle.contains("deviceActionsWrapper")) {
                if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java) ||
                        Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
                    __deviceActionsWrapper =
                            savedStateHandle.get<DeviceActionsWrapper?>("deviceActionsWrapper")
                } else {
                    throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"deviceActionsWrapper\" is missing and does not have an android:defaultValue")
            }
            // Same non-null rule as actionSettingsMode: a missing key or a null value both throw
            // IllegalArgumentException.
            val __sourceAddAction : SourceAddingAction?
            if (savedStateHandle.contains("sourceAddAction")) {
                if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java) ||
                        Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
                    __sourceAddAction =
                            savedStateHandle.get<SourceAddingAction?>("sourceAddAction")
                } else {
                    throw UnsupportedOperationException(SourceAddingAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__sourceAddAction == null) {
                    throw IllegalArgumentException("Argument \"sourceAddAction\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"sourceAddAction\" is missing and does not have an android:defaultValue")
            }
            // For a handle made by toSavedStateHandle from args a, the result is built from the
            // same four keys, so it equals a whenever the stored values come back unchanged.
            return DeviceActionsTypeFragmentArgs(__actionSettingsMode, __action,
                    __deviceActionsWrapper, __sourceAddAction)
        }
    }
}
