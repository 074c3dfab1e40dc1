package com.lansalor.app.settings.people.edit

import com.lansalor.base.clean.ui.BaseView

/**
 * Contract for the edit-name dialog: the view reports edits through ActionListener, and the
 * presenter decides when saving is allowed.
 */
interface SettingsEditPersonNameContract {
    interface View : BaseView {

        /**
         * Passing null detaches the listener, so the view then drops name changes and save clicks.
         */
        fun setActionListener(listener: ActionListener?)

        /**
         * Enables or disables the "save" button.
         */
        fun setSaveAvailability(available: Boolean)

    }

    interface ActionListener {

        /**
         * The name is changed, the save button availability must be set in function of what in [firstName] and [lastName].
         * @see setSaveAvailability
         */
        fun onNameChange(firstName: String, lastName: String)

        /**
         * Notifies that the user want to save, then [finish] must be invoked.
         * @see finish
         */
        fun onSave()

    }
}
