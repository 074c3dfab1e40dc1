/*
 * Renders a device's motion and audio settings screen. It builds trigger, notification and
 * action-device rows from lists that the presenter it creates hands in, and sends taps back
 * through actionListener rather than changing any setting itself. createPresenter resolves the
 * device and its location from the fragment arguments. The view binding exists only between
 * onCreateView and onDestroyView, so every set* call must arrive in that window. setModelId must
 * come before setActiveMode, which does nothing until the active-mode state is turned on.
 */
package com.lansalor.app.settings.motionaudio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lansalor.app.R
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.databinding.SettingsMotionAudioBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.motionaudio.action.SettingsMotionAudioActionView
import com.lansalor.app.settings.motionaudio.activemode.Mode
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.widget.entry.EntryItemView
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.commonresources.R as CommonR

class SettingsMotionAudioFragment : BaseSettingsViewFragment(R.layout.settings_motion_audio),
        SettingsMotionAudioView {

    private var _binding: SettingsMotionAudioBinding? = null
    /**
     * Any access outside the onCreateView to onDestroyView window throws, because _binding is null
     * there.
     */
    private val binding: SettingsMotionAudioBinding
        get() = _binding
                ?: throw IllegalArgumentException("Required value was null.")
    /**
     * Set only by setModelId; while it is false, setActiveMode leaves the widget untouched.
     */
    private var shouldDisplayActiveModeState: Boolean = false
    private var useMonitoringWordingForModes: Boolean = false
    /**
     * Null until setOnActionListener runs; every call uses ?., so taps before then are dropped.
     */
    internal var actionListener: SettingsMotionAudioView.OnActionListener? = null

    /**
     * Copy of the list last rendered by setActionDevices, compared by content so that an identical
     * update skips the rebuild; onStop empties it.
     */
    private val actionDevices = mutableListOf<ArloSmartDevice>()

    override fun setOnActionListener(listener: SettingsMotionAudioView.OnActionListener) {
        actionListener = listener
    }

    override fun setActiveMode(mode: Mode) {
        if (shouldDisplayActiveModeState) {
            binding.activeModeWidget.mode = mode
        }
    }

    /**
     * Both checks compare the same model id case-insensitively, so the widget's visibility and its
     * monitoring wording always switch together; "abc1000" matches just as its upper-case form
     * does.
     */
    override fun setModelId(modelId: String) {
        shouldDisplayActiveModeState = shouldDisplayActiveModeState(modelId)
        binding.activeModeWidget.visibility = if (shouldDisplayActiveModeState) View.VISIBLE else View.GONE
        useMonitoringWordingForModes = shouldUseMonitoringWording(modelId)
        if (shouldDisplayActiveModeState) {
            binding.activeModeWidget.useMonitoringTerms = useMonitoringWordingForModes
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The base class inflates the layout given to its constructor, and the binding is attached
        // only when that returns a view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            _binding = SettingsMotionAudioBinding.bind(view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Trigger
        binding.triggerMotionItemView.setItemClickListener {
            // The arrow shows only when the motion trigger is both configurable and enabled, so a
            // row tap then opens its configuration; otherwise the tap asks to flip the current
            // selection.
            if (binding.triggerMotionItemView.item!!.isArrowVisible) {
                actionListener?.onMotionTriggerClick()
            } else {
                actionListener?.onMotionTriggerChange(!binding.triggerMotionItemView.item!!.isSelected)
            }
        }
        // The check click passes isSelected as it reads when the listener runs, whereas the row
        // click passes its opposite.
        binding.triggerMotionItemView.setCheckClickListener {
            actionListener?.onMotionTriggerChange(binding.triggerMotionItemView.item!!.isSelected)
        }

        binding.triggerAudioItemView.setItemClickListener {
            // Unlike the motion row, a tap on the audio row always reports a click, whatever the
            // arrow shows.
            actionListener?.onAudioTriggerClick()
        }
        binding.triggerAudioItemView.setCheckClickListener {
            actionListener?.onAudioTriggerChange(binding.triggerAudioItemView.item!!.isSelected)
        }

        // Notifications
        binding.notificationPushView.setItemClickListener {
            // The push item never sets an arrow, so a row tap here always asks to toggle.
            actionListener?.onPushNotificationChange(!binding.notificationPushView.item!!.isSelected)
        }
        binding.notificationPushView.setCheckClickListener {
            actionListener?.onPushNotificationChange(binding.notificationPushView.item!!.isSelected)
        }

        binding.notificationEmailView.setItemClickListener {
            // The email arrow follows the selection set in setNotifications, so a row tap opens
            // the email list only while email notifications are on.
            if (binding.notificationEmailView.item!!.isArrowVisible) {
                actionListener?.onEmailNotificationClick()
            } else {
                actionListener?.onEmailNotificationChange(!binding.notificationEmailView.item!!.isSelected)
            }
        }
        binding.notificationEmailView.setCheckClickListener {
            actionListener?.onEmailNotificationChange(binding.notificationEmailView.item!!.isSelected)
        }

        // Action
        binding.addEventButton.setOnClickListener {
            actionListener?.onAddEventClick()
        }
    }

    /**
     * Looks up the device from the unique id under the argument key, then its location from the
     * parent's unique id; if either lookup gives null, it throws IllegalArgumentException instead
     * of building a presenter.
     */
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        val uniqueId = bundle?.getString("com.lansalor.app.UNIQUE_ID")

        val smartDevice: ArloSmartDevice? = uniqueId?.let {
            DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(it)
        }

        val location = ArloAutomationConfig.getInstance().getLocationById(smartDevice?.parent?.uniqueId)

        if (smartDevice == null || location == null) {
            throw IllegalArgumentException("Smart device not found for uniqueId: $uniqueId")
        }

        return SettingsMotionAudioPresenter(smartDevice, AppSingleton.getInstance().geoLocationManager, location as BaseLocation)
    }

    override fun setDeviceName(deviceName: String?) {
        binding.actionHeaderTextView.text = getString(CommonR.string.db_motion_settings_info_when_motion_detected, deviceName)
    }

    override fun setTriggers(triggers: List<SettingsMotionAudioView.TriggerOption>) {
        // Each row stays hidden unless the list has a matching entry.
        binding.triggerMotionItemView.visibility = View.GONE
        binding.triggerAudioItemView.visibility = View.GONE
        // Entries are applied in list order, so a second entry of the same kind sets up the same
        // row again and the last one wins.
        triggers.forEach { trigger ->
            when (trigger) {
                is SettingsMotionAudioView.TriggerOption.Motion -> setUpMotionTrigger(trigger)
                is SettingsMotionAudioView.TriggerOption.Audio -> setUpAudioTrigger(trigger)
                else -> throw IllegalStateException("Unsupported trigger: $trigger")
            }
        }
    }

    private fun setUpMotionTrigger(motionTrigger: SettingsMotionAudioView.TriggerOption.Motion) {
        // A configurable trigger gets the "when motion detected" title; a fixed one gets the
        // alerts title.
        val titleText = if (motionTrigger.isConfigurable) CommonR.string.mode_wiz_label_when_motion_detected
        else CommonR.string.bbc_settings_label_motion_triggered_alerts

        val motionItem = EntryItemCheck(getString(titleText), null)

        motionItem.drawableId = R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon
        motionItem.customLayoutResource = R.layout.list_item_entry_left_check_edit
        // Clickability and selection both follow isEnabled, so a disabled trigger shows unchecked
        // and takes no taps.
        motionItem.isClickable = motionTrigger.isEnabled
        motionItem.isSelected = motionTrigger.isEnabled
        motionItem.isArrowVisible = motionTrigger.isConfigurable && motionTrigger.isEnabled

        binding.triggerMotionItemView.setup(motionItem)
        binding.triggerMotionItemView.visibility = View.VISIBLE
    }

    private fun setUpAudioTrigger(audioTrigger: SettingsMotionAudioView.TriggerOption.Audio) {
        val audioItem = EntryItemCheck(getString(CommonR.string.bbc_settings_label_audio_triggered_alerts), null)
        audioItem.drawableId = R.drawable.ic_devices_audiodetection_enabled_ui_color_videoview_icon
        audioItem.isClickable = audioTrigger.isEnabled
        audioItem.isSelected = audioTrigger.isEnabled
        audioItem.customLayoutResource = R.layout.list_item_entry_left_check_edit
        audioItem.isArrowVisible = audioTrigger.isEnabled

        binding.triggerAudioItemView.setup(audioItem)
        binding.triggerAudioItemView.visibility = View.VISIBLE
    }

    override fun setNotifications(notifications: List<SettingsMotionAudioView.NotificationOption>) {
        // Only the first option of each kind is used; if a kind is absent, its row is hidden.
        val pushOption = notifications.asSequence()
                .filterIsInstance<SettingsMotionAudioView.NotificationOption.Push>()
                .firstOrNull()
        if (pushOption != null) {
            val pushItem = EntryItemCheck(getString(CommonR.string.cw_Notification), null)
            pushItem.customLayoutResource = R.layout.list_item_entry_left_check_edit
            pushItem.isClickable = true
            pushItem.isSelected = pushOption.isEnabled
            binding.notificationPushView.setup(pushItem)
            binding.notificationPushView.visibility = View.VISIBLE
        } else {
            binding.notificationPushView.visibility = View.GONE
        }

        val emailOption = notifications.asSequence()
                .filterIsInstance<SettingsMotionAudioView.NotificationOption.Email>()
                .firstOrNull()
        if (emailOption != null) {
            val emailItem = EntryItemCheck(getString(CommonR.string.ha_settings_email_notifications), null)
            // Whether the row can be tapped depends on feature access alone, while the check mark
            // still shows the option's own state.
            val isEnabled = FeaturesAccessUtils.isEmailListManagementAllowed()
            emailItem.customLayoutResource = R.layout.list_item_entry_left_check_edit
            emailItem.isClickable = isEnabled
            emailItem.isEnabled = isEnabled
            emailItem.isSelected = emailOption.isEnabled
            // For example, an enabled option with emailCount 3 shows "3" with an arrow, so a row
            // tap opens the list; a disabled one shows no count and no arrow.
            if (emailOption.isEnabled) {
                emailItem.setText(emailOption.emailCount.toString())
            }
            emailItem.isArrowVisible = emailItem.isSelected
            binding.notificationEmailView.setup(emailItem)
            binding.notificationEmailView.visibility = View.VISIBLE
        } else {
            binding.notificationEmailView.visibility = View.GONE
        }
    }

    override fun setActionDevices(device: ArloSmartDevice, actionDevices: List<ArloSmartDevice>) {
        // List equality compares elements in order, so the same devices in the same order leave
        // the existing views in place.
        if (this.actionDevices == actionDevices) {
            return
        }

        this.actionDevices.clear()
        this.actionDevices.addAll(actionDevices)

        // Every row is rebuilt from scratch, so any state held in the old action views is
        // discarded.
        binding.actionContainer.removeAllViews()
        actionDevices.asSequence()
                .map { actionDevice ->
                    createActionDeviceView(device, actionDevice) {
                        // Removal is reported only through the dialog's confirm callback; the row
                        // itself stays until a new list arrives through this method.
                        showActionDeviceRemovalDialog(it) {
                            actionListener?.onActionDeviceRemoved(it)
                        }
                    }
                }
                .forEach { binding.actionContainer.addView(it) }
    }

    /**
     * Wraps each action device in a vertical layout: a removable entry row above a
     * SettingsMotionAudioActionView for that device, paired with the device whose settings this
     * screen shows.
     */
    private fun createActionDeviceView(device: ArloSmartDevice, actionDevice: ArloSmartDevice, removeCallback: (ArloSmartDevice) -> Unit): View {
        val actionDeviceLayout = LinearLayout(context!!)
        actionDeviceLayout.orientation = LinearLayout.VERTICAL

        val actionDeviceItem = EntryItem(actionDevice.deviceName, null)
        // The icon lookup needs the action device as a BaseArloDeviceModule, so any other
        // ArloSmartDevice fails this cast.
        actionDeviceItem.drawableId = DeviceIconFactory.getDeviceIcon(actionDevice as BaseArloDeviceModule)
        actionDeviceItem.itemObject = actionDevice
        actionDeviceItem.isEditable = true
        actionDeviceItem.editIconResourceId = R.drawable.cross

        val actionDeviceListItem = EntryItemView<EntryItem>(context!!)
        actionDeviceListItem.setup(actionDeviceItem)
        // Tapping the cross edit icon hands this row's device to removeCallback, which opens the
        // confirmation dialog.
        actionDeviceListItem.setItemEditClickListener { removeCallback(actionDevice) }
        val motionAudioActionView = SettingsMotionAudioActionView(context!!, this, device, actionDevice)
        actionDeviceLayout.addView(actionDeviceListItem)
        actionDeviceLayout.addView(motionAudioActionView)
        // Only bottom padding is added, which spaces consecutive action-device blocks apart.
        actionDeviceLayout.setPadding(0, 0, 0,
                requireContext().resources.getDimensionPixelOffset(R.dimen.settings_motion_audio_action_device_view_padding))
        return actionDeviceLayout
    }

    internal fun showActionDeviceRemovalDialog(device: ArloSmartDevice, callback: () -> Unit) {
        // The callback reaches the dialog through setConfirmCallback and is never invoked here
        // directly.
        val dialog = ActionDeviceRemovalDialog.newInstance(device)
        dialog.setConfirmCallback(callback)
        dialog.show(requireFragmentManager(), "ActionDeviceRemovalDialog")
    }

    override fun setActionAdditionPossible(isPossible: Boolean) {
        // Hides the add button entirely rather than disabling it, so no click can reach
        // onAddEventClick.
        binding.addEventButton.visibility = if (isPossible) View.VISIBLE else View.GONE
    }

    override fun onStop() {
        super.onStop()
        // Emptying the cache means the next non-empty setActionDevices call after a restart fails
        // the equality check and rebuilds the rows, even when its content has not changed.
        actionDevices.clear()
    }

    private fun shouldUseMonitoringWording(modelId: String): Boolean {
        return modelId.equals("ABC1000", ignoreCase = true)
    }

    private fun shouldDisplayActiveModeState(modelId: String): Boolean {
        return modelId.equals("ABC1000", ignoreCase = true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference makes any later binding access throw instead of touching a
        // destroyed view hierarchy.
        _binding = null
    }
}
