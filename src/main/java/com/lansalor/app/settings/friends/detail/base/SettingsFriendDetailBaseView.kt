/*
 * Defines the contract between the friend-detail fragments and their presenter. It has calls that
 * drive the screen, such as enabling buttons, filling the user and camera lists and opening an
 * input dialog, plus three listener interfaces through which the screen reports user actions. The
 * listeners must be registered before the user interacts, because the fragment passes events to
 * them directly.
 */
package com.lansalor.app.settings.friends.detail.base

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.settings.emergencyresponse.setup.SetupConfiguration
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item

interface SettingsFriendDetailBaseView : SettingsView {

    fun setOnUserItemClickListener(listener: OnUserItemClickListener)

    fun setOnCamActionListener(listener: OnCamActionListener)

    fun setOnDialogPositiveButtonClickListener(listener: OnDialogPositiveButtonClickListener)

    fun setBarCmdEnabled(isEnabled: Boolean)

    fun setSendButtonsEnabled(isEnabled: Boolean)

    fun showUserItems(items: List<Item>)

    fun showCamItems(items: List<Item>)

    /**
     * The position names the row being edited and comes back in onDialogPositiveButtonClick with
     * the entered text. The subtitle is the starting value.
     */
    fun showInputAlert(isNameOrSurname: Boolean, isEmail: Boolean, title: String, subtitle: String, position: Int)

    fun onFriendManaged()

    fun hideDialog()

    fun getColorFromAttr(attributeId: Int): Int

    fun startEmergencyResponseSetUpActivity(configuration: SetupConfiguration)

    //region Listeners
    //---------------------------------------------------------------------------------------------
    interface OnUserItemClickListener {
        fun onUserItemClick(position: Int)
    }

    /**
     * Row clicks report a position, while switch and check toggles pass the entry item itself.
     */
    interface OnCamActionListener {
        fun onCamItemClick(position: Int)
        fun onCamItemSwitch(entryItemSwitch: EntryItemSwitch)
        fun onCamItemCheck(entryItemCheck: EntryItemCheck)
    }

    interface OnDialogPositiveButtonClickListener {
        fun onDialogPositiveButtonClick(position: Int, enteredValue: String)
    }
    //---------------------------------------------------------------------------------------------
    //endregion Listeners
}
