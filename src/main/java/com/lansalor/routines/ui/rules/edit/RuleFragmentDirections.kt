/*
 * Builds the NavDirections the rule screen uses to leave it: addAction carries four arguments to
 * the R.id.addAction navigation action, and backToModeSettings carries none. The class has a
 * private constructor, so only the companion factories create directions, and callers see the
 * private AddAction type only as NavDirections. AddAction packs its fields into a Bundle on each
 * read of arguments, choosing Parcelable or Serializable storage by declared type.
 */
package com.lansalor.routines.ui.rules.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.common.actions.DeviceActionsWrapper
import com.lansalor.routines.ui.automations.action.selectautomation.SourceAddingAction
import com.lansalor.routines.ui.device.action.actiontype.ActionSettingsMode
import java.io.Serializable

class RuleFragmentDirections private constructor() {
    /**
     * The nullable fields action and deviceActionsWrapper are still written, so the receiving side
     * finds the key present with a null value.
     */
    private data class AddAction(
        val actionSettingsMode: ActionSettingsMode,
        val action: Action?,
        val sourceAddAction: SourceAddingAction,
        val deviceActionsWrapper: DeviceActionsWrapper?
    ) : NavDirections {
        /**
         * Identifies the navigation action that the NavController follows when these directions
         * are navigated.
         */
        override val actionId: Int = R.id.addAction

        /**
         * Computed on each access, so every read returns a new Bundle; it throws
         * UnsupportedOperationException if any of the four declared types is neither Parcelable
         * nor Serializable.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
                    result.putParcelable("actionSettingsMode",
                        this.actionSettingsMode as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ActionSettingsMode::class.java)) {
                    result.putSerializable("actionSettingsMode",
                        this.actionSettingsMode as Serializable)
                } else {
                    throw UnsupportedOperationException(ActionSettingsMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(Action::class.java)) {
                    // The cast to Parcelable? lets a null action pass and be stored under the key
                    // as null.
                    result.putParcelable("action", this.action as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Action::class.java)) {
                    result.putSerializable("action", this.action as Serializable?)
                } else {
                    throw UnsupportedOperationException(Action::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
                    result.putParcelable("sourceAddAction", this.sourceAddAction as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SourceAddingAction::class.java)) {
                    result.putSerializable("sourceAddAction", this.sourceAddAction as Serializable)
                } else {
                    throw UnsupportedOperationException(SourceAddingAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
                    result.putParcelable("deviceActionsWrapper", this.deviceActionsWrapper as
                            Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(DeviceActionsWrapper::class.java)) {
                    result.putSerializable("deviceActionsWrapper", this.deviceActionsWrapper as
                            Serializable?)
                } else {
                    throw UnsupportedOperationException(DeviceActionsWrapper::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Single entry point for AddAction; null for action or deviceActionsWrapper is allowed and
         * is forwarded unchanged.
         */
        fun addAction(
            actionSettingsMode: ActionSettingsMode,
            action: Action?,
            sourceAddAction: SourceAddingAction,
            deviceActionsWrapper: DeviceActionsWrapper?
        ): NavDirections = AddAction(actionSettingsMode, action, sourceAddAction,
            deviceActionsWrapper)

        /**
         * Navigates by action id alone, with an empty argument Bundle.
         */
        fun backToModeSettings(): NavDirections = ActionOnlyNavDirections(R.id.backToModeSettings)
    }
}
