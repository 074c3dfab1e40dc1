package com.lansalor.app.settings.emergencyresponse.location.optionalinfo

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

/**
 * Groups the view, presenter and listener interfaces for the optional property info screen.
 */
interface OptionalInfoContract {
    interface View : BaseView {
        /**
         * The presenter reads this once in bind and keeps it to close the screen after a
         * successful save.
         */
        val router: OptionalInfoRouter

        /**
         * Sets delete button visibility mode.
         *
         * @param isVisible True if the button is visible, false otherwise.
         */
        fun setDeleteButtonVisible(isVisible: Boolean)

        /**
         * Sets the save button enabled mode.
         *
         * @param isEnabled True if the button is enabled, false otherwise.
         */
        fun setSaveButtonEnabled(isEnabled: Boolean)

        /**
         * Sets the building access code.
         *
         * @param text The text to set.
         */
        fun setBuildingAccessCode(text: String?)

        /**
         * Sets the view listener for the action buttons.
         *
         * @param listener The listener to set.
         */
        fun setActionButtonListener(listener: ActionButtonListener)

        /**
         * Sets the view listener for the text inputs.
         *
         * @param listener The listener to set.
         */
        fun setTextInputListener(listener: TextInputListener)

        /**
         * Sets the additional note.
         *
         * @param text The text to set.
         */
        fun setAdditionalNote(text: String?)

        /**
         * Shows a message.
         *
         * @param text The text to show.
         */
        fun showMessage(text: String?)

        /**
         * Sets progress visibility mode.
         *
         * @param isVisible True if the progress is visible, false otherwise.
         */
        fun setProgressVisible(isVisible: Boolean)
    }

    /**
     * Implements both listener interfaces so the presenter can register itself with the view when
     * it binds.
     */
    abstract class Presenter : BasePresenter<View>(), ActionButtonListener, TextInputListener

    /**
     * Listener for the action buttons.
     */
    interface ActionButtonListener {
        /**
         * Invoked on delete information button click.
         */
        fun onDeleteInformationClick()

        /**
         * Invoked on save button click.
         */
        fun onSaveClick()
    }

    /**
     * Listener for the text inputs.
     */
    interface TextInputListener {
        /**
         * Handles the building access code change.
         */
        fun onBuildingAccessCodeChange(text: String?)

        /**
         * Handles the additional note change.
         */
        fun onAdditionalNoteChange(text: String?)
    }
}
