/*
 * Provides the shared friend-detail screen that the add fragment extends. It binds the
 * settings_friend_edit layout, shows user rows and camera rows in two list views, and opens a
 * single-line input dialog for editing a field. User actions are not handled here. Each list
 * click, camera switch or check, and dialog OK tap is passed to a listener registered through the
 * setter methods, so those setters must be called before the screen can receive input.
 * onFriendManaged, stopLoading and hideDialog are the calls that finish the work, end loading or
 * close the dialog.
 */
package com.lansalor.app.settings.friends.detail.base

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsFriendEditBinding
import com.lansalor.app.emergency.startLegacyEmergencyResponseSetup
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.emergencyresponse.setup.SetupConfiguration
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ValidationUtils
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.AlertDialogEditTextVerified
import com.lansalor.devices.utils.keyboard.showKeyboard
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryGroup
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.logging.AppseeUtils
import com.lansalor.ui.view.ArloToolbar
import java.util.ArrayList

abstract class SettingsFriendDetailBaseFragment : BaseSettingsViewFragment(R.layout.settings_friend_edit),
    SettingsFriendDetailBaseView {

    /**
     * This holds a value only between onCreateView and onDestroyView. Reading binding outside that
     * window fails requireNotNull with an IllegalArgumentException.
     */
    private var _binding: SettingsFriendEditBinding? = null
    protected val binding: SettingsFriendEditBinding
            get() = requireNotNull(_binding)

    /**
     * This keeps the most recent input dialog so hideDialog can dismiss it. Opening another dialog
     * replaces the reference.
     */
    private var alertDialog: AlertDialog? = null
    private lateinit var userItemClickListener: SettingsFriendDetailBaseView.OnUserItemClickListener
    private lateinit var camActionListener: SettingsFriendDetailBaseView.OnCamActionListener
    private lateinit var dialogPositiveButtonClickListener: SettingsFriendDetailBaseView.OnDialogPositiveButtonClickListener

    private var isLoading = false

    /**
     * The binding attaches to the view that the base class inflates from the layout passed to its
     * constructor. If that view is null, no binding is made and any later binding access fails. A
     * screen-view analytics event is sent on every view creation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            _binding = SettingsFriendEditBinding.bind(view)
        }
        AppSingleton.getInstance().sendViewGA("Settings_Friends_Friend")
        return view
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setBackClickListener { onToolBarBack() }
    }

    /**
     * Logs a Cancel event for this screen before navigating back.
     */
    internal fun onToolBarBack() {
        AppSingleton.getInstance().sendEventGA("Settings_Friends_Friend", "Cancel", null)
        onBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the row position is passed on, so the listener must map it to its own data.
        binding.listViewUser.setOnItemClickListener { _, _, position, _ -> userItemClickListener.onUserItemClick(position) }

        binding.listViewCams.setOnItemClickListener { _, _, position, _ -> camActionListener.onCamItemClick(position) }
    }

    override fun setBarCmdEnabled(isEnabled: Boolean) {
        getArloToolbar()?.setActionEnabled(isEnabled)
    }

    override fun setSendButtonsEnabled(isEnabled: Boolean) {
        binding.btnResendInvite.isEnabled = isEnabled
    }

    override fun showUserItems(items: List<Item>) {
        val listViewUser = binding.listViewUser
        // A new adapter is built on each call from a copy of the list, so later additions or
        // removals in the caller's list do not reach the displayed rows.
        val userAdapter = EntryAdapter(requireContext(), ArrayList(items))
        // Only the user list is registered as entry group 0; the camera adapter gets no group.
        val userEntryGroup = EntryGroup(0, userAdapter)
        userAdapter.addEntryGroup(userEntryGroup)

        userAdapter.notifyDataSetChanged()
        listViewUser.adapter = userAdapter
    }

    override fun showCamItems(items: List<Item>) {
        val listViewCams = binding.listViewCams
        val camsAdapter = EntryAdapter(requireContext(), ArrayList(items))
        // Switch and check toggles go to the same camActionListener as row clicks, but they pass
        // the entry item instead of a position.
        camsAdapter.setOnSwitchClickedListener { entryItemSwitch -> camActionListener.onCamItemSwitch(entryItemSwitch) }
        camsAdapter.setOnCheckClickedListener { entryItemCheck -> camActionListener.onCamItemCheck(entryItemCheck) }

        camsAdapter.notifyDataSetChanged()
        listViewCams.adapter = camsAdapter
    }

    /**
     * The OK button gets a null handler here and a real click listener later in setUpInputAlert. A
     * listener set on the button itself replaces the dialog's default dismiss, so OK leaves the
     * dialog open until hideDialog or Cancel closes it.
     */
    override fun showInputAlert(isNameOrSurname: Boolean, isEmail: Boolean, title: String, subtitle: String, position: Int) {
        val inputEditText = getInputEditText(subtitle, isNameOrSurname, isEmail)
        val builder = AlertDialog.Builder(requireContext())
            .setView(inputEditText)
            .setTitle(title)
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ -> dialog.cancel() }
            .setPositiveButton(getString(android.R.string.ok), null)

        alertDialog = builder.create()
        // Dialog buttons exist only after the dialog is shown, so the setup that calls getButton
        // runs in the show listener. Focus and the keyboard are requested again 300 ms later.
        alertDialog?.setOnShowListener {
            alertDialog?.let { it1 -> setUpInputAlert(it1, inputEditText, subtitle, position) }
            inputEditText.postDelayed({
                inputEditText.requestFocus()
                showKeyboard(inputEditText)
            }, 300L)
        }
        alertDialog?.show()
    }

    /**
     * Builds a single-line field prefilled with the current value. If both flags are true, the
     * name pattern wins. If neither flag is set, no pattern is applied.
     */
    private fun getInputEditText(subtitle: String, isNameOrSurname: Boolean, isEmail: Boolean): AlertDialogEditTextVerified {
        val inputEditText = AlertDialogEditTextVerified(requireContext())
        inputEditText.maxLines = 1
        inputEditText.isSingleLine = true
        inputEditText.requestFocus()
        inputEditText.setText(subtitle)
        if (isNameOrSurname) {
            inputEditText.setRegExp(getString(R.string.regexpr_first_or_last_name))
        } else if (isEmail) {
            inputEditText.setRegExp(getString(R.string.regexpr_email))
            inputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            // Email should NOT be sent to Appsee!
            AppseeUtils.markViewAsSensitive(inputEditText)
        }
        return inputEditText
    }

    private fun setUpInputAlert(alertDialog: AlertDialog, inputEditText: AlertDialogEditTextVerified, subtitle: String, position: Int) {

        val window = alertDialog.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        inputEditText.setDialog(alertDialog)
        showKeyboard(inputEditText)

        val context = alertDialog.context
        val colorAccent = AttrUtil.getColorFromAttr(context, R.attr.colorAccent)
        VuezoneModel.setArloTheme(alertDialog, colorAccent)

        var buttonTextColor: Int
        // The OK text starts in the accent color only when the prefilled value is non-empty and
        // matches the field's pattern. For example, an empty subtitle skips validation and gets
        // the secondary text color, and so does a non-matching one.
        if (subtitle.isNotEmpty()) {
            val valid = ValidationUtils.isValidString(subtitle, inputEditText.getRegExp())
            buttonTextColor = if (valid) {
                AttrUtil.getColorFromAttr(requireActivity(), R.attr.colorAccent)
            } else {
                AttrUtil.getColorFromAttr(requireActivity(), android.R.attr.textColorSecondary)
            }
        } else {
            buttonTextColor = AttrUtil.getColorFromAttr(requireActivity(), android.R.attr.textColorSecondary)
        }

        val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(buttonTextColor)
        // The entered text is sent together with the row position given to showInputAlert. The
        // dialog is not dismissed here.
        positiveButton.setOnClickListener {
            dialogPositiveButtonClickListener.onDialogPositiveButtonClick(position, inputEditText.text.toString())
        }
    }

    //---------------------------------------------------------------------------------------------
    // region Implement SettingsFriendDetailBaseView
    //---------------------------------------------------------------------------------------------
    override fun setOnUserItemClickListener(listener: SettingsFriendDetailBaseView.OnUserItemClickListener) {
        userItemClickListener = listener
    }

    override fun setOnCamActionListener(listener: SettingsFriendDetailBaseView.OnCamActionListener) {
        camActionListener = listener
    }

    override fun setOnDialogPositiveButtonClickListener(listener: SettingsFriendDetailBaseView.OnDialogPositiveButtonClickListener) {
        dialogPositiveButtonClickListener = listener
    }

    /**
     * In order, this clears loading, marks the settings as modified, refreshes the settings items,
     * then navigates back.
     */
    override fun onFriendManaged() {
        isLoading = false
        setModifiedFlag(true)
        refreshSettingsItems()
        onBack()
    }

    override fun stopLoading() {
        super.stopLoading()
        isLoading = false
    }

    override fun hideDialog() {
        alertDialog?.dismiss()
    }

    /**
     * The color is resolved against the host activity, so this throws if the fragment is not
     * attached.
     */
    override fun getColorFromAttr(attributeId: Int) = AttrUtil.getColorFromAttr(requireActivity(), attributeId)
    //---------------------------------------------------------------------------------------------
    // endregion Implement SettingsFriendDetailBaseView
    //---------------------------------------------------------------------------------------------
    override fun startEmergencyResponseSetUpActivity(configuration: SetupConfiguration) {
        startLegacyEmergencyResponseSetup(requireContext(), configuration)
    }

    /**
     * The binding is cleared so the fragment holds no reference to the destroyed view. Any binding
     * access after this fails.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
