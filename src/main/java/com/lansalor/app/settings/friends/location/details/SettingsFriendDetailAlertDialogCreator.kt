/*
 * Builds single-line text-entry dialogs for editing a friend's first name, last name or email
 * address. Each public method chooses a pattern string resource, a title and an input type, then
 * passes them to createShowInputAlert, which puts a verified edit text inside a padded FrameLayout
 * and builds an AlertDialog with Cancel and OK. The OK button is wired in the show listener, where
 * the dialog's buttons exist. That listener colours the button, then hands the edited text to the
 * caller's callback and dismisses the dialog. Cancel only cancels, so the callback is never
 * invoked on that path.
 */
package com.lansalor.app.settings.friends.location.details

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.view.WindowManager
import android.widget.FrameLayout
import com.lansalor.app.R
import com.lansalor.app.utils.ValidationUtils
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.AlertDialogEditTextVerified
import com.lansalor.devices.utils.keyboard.showKeyboard
import com.lansalor.ui.utils.AttrUtil

/**
 * Keeps only the context, used for strings, dimensions and views. Each call builds a fresh dialog,
 * and the caller is responsible for showing it.
 */
class SettingsFriendDetailAlertDialogCreator(private val context: Context) {

    fun createFirstNameAlertDialog(
        firstName: String?,
        onTextChanged: (String?) -> Unit
    ): AlertDialog {
        val regExp: String = context.getString(R.string.regexpr_first_or_last_name)
        val label: String = context.getString(com.lansalor.commonresources.R.string.personal_info_placeholder_first_name)
        return createShowInputAlert(
            InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
            regExp,
            label,
            firstName,
            onTextChanged
        )
    }

    /**
     * Uses the same pattern resource and input type as the first-name dialog and differs only in
     * its title.
     */
    fun createLastNameAlertDialog(
        lastName: String?,
        onTextChanged: (String?) -> Unit
    ): AlertDialog {
        val regExp: String = context.getString(R.string.regexpr_first_or_last_name)
        val label: String = context.getString(com.lansalor.commonresources.R.string.personal_info_placeholder_last_name)
        return createShowInputAlert(
            InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
            regExp,
            label,
            lastName,
            onTextChanged
        )
    }

    fun createEmailNameAlertDialog(
        email: String?,
        onTextChanged: (String?) -> Unit
    ): AlertDialog {
        val regExp: String = context.getString(R.string.regexpr_email)
        val label: String = context.getString(com.lansalor.commonresources.R.string.edit_friends_label_new_email)
        // Combines the text class with the email variation; the two name dialogs pass only the
        // person-name variation.
        return createShowInputAlert(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            regExp,
            label,
            email,
            onTextChanged
        )
    }

    /**
     * The subtitle argument is the text prefilled into the field, not a line shown under the
     * title.
     */
    private fun createShowInputAlert(
        inputType: Int,
        regExp: String,
        title: String,
        subtitle: String?,
        callback: (String?) -> Unit
    ): AlertDialog {
        val inputEditText = getInputEditText(subtitle, inputType, regExp)
        inputEditText.minWidth = context.resources.getDimensionPixelSize(
            R.dimen.text_input_dialog_min_width
        )

        val layout = FrameLayout(context)
        layout.setPadding(
            context.resources.getDimensionPixelSize(R.dimen.text_input_dialog_horizontal_padding),
            context.resources.getDimensionPixelSize(R.dimen.text_input_dialog_vertical_padding),
            context.resources.getDimensionPixelSize(R.dimen.text_input_dialog_horizontal_padding),
            0
        )
        layout.addView(inputEditText)

        val dialog = AlertDialog.Builder(context)
            .setView(layout)
            .setTitle(title)
            .setNegativeButton(context.getString(android.R.string.cancel)) { di: DialogInterface, _: Int -> di.cancel() }
            .setPositiveButton(context.getString(android.R.string.ok), null)
            .create()

        // Runs on every show, so the OK handler and its colour are set again each time the same
        // dialog is reopened.
        dialog?.setOnShowListener {
            setUpInputAlert(
                dialog,
                inputEditText,
                subtitle,
                callback
            )
            // Asks for focus and the keyboard a second time, 300 ms after showing, on top of the
            // immediate request in setUpInputAlert.
            inputEditText.postDelayed({
                inputEditText.requestFocus()
                inputEditText.showKeyboard()
            }, 300)
        }

        return dialog
    }

    private fun getInputEditText(
        subtitle: String?,
        inputType: Int,
        regExp: String
    ): AlertDialogEditTextVerified {
        val et = AlertDialogEditTextVerified(context)
        et.maxLines = 1
        et.isSingleLine = true
        et.requestFocus()
        // A null prefill leaves the field empty.
        et.setText(subtitle)
        et.regExp = regExp
        et.inputType = inputType
        return et
    }

    private fun setUpInputAlert(
        alertDialog: AlertDialog,
        inputEditText: AlertDialogEditTextVerified,
        subtitle: String?,
        callback: (String?) -> Unit
    ) {
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        inputEditText.setDialog(alertDialog)
        inputEditText.showKeyboard()

        VuezoneModel.setArloTheme(
            alertDialog,
            AttrUtil.getColorFromAttr(alertDialog.context, ir.mahdi.mzip.R.attr.colorAccent)
        )

        // The positive button is highlighted only when the prefilled text already matches the pattern
        val availabilityColor = if (subtitle.isNullOrBlank()) {
            AttrUtil.getColorFromAttr(alertDialog.context, android.R.attr.textColorSecondary)
        } else {
            if (ValidationUtils.isValidString(subtitle, inputEditText.regExp)) {
                AttrUtil.getColorFromAttr(alertDialog.context, ir.mahdi.mzip.R.attr.colorAccent)
            } else {
                AttrUtil.getColorFromAttr(alertDialog.context, android.R.attr.textColorSecondary)
            }
        }
        val positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positive.setTextColor(availabilityColor)

        // Replacing the listener here means OK closes the dialog only through the dismiss below.
        // The callback receives the current text as a non-null string.
        positive.setOnClickListener {
            callback.invoke(inputEditText.text.toString())
            alertDialog.dismiss()
        }
    }
}
