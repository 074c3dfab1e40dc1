/*
 * Shows a camera's power management choices as a single-selection list of check items, plus an
 * auto low power mode switch and threshold seek bar, and reports user changes to an action
 * listener. onStart builds the item creator and a presenter for the camera named by the fragment's
 * unique id argument, then hands this view to the presenter. The contract callbacks setCamera and
 * setAutoLowPowerModeState rebuild or patch the shared itemsList, which the adapter reads by
 * reference, so every change is followed by notifyDataSetChanged. Taps reach refreshSelection or
 * the auto low power mode listeners, which update the list and call the action listener.
 */
package com.lansalor.app.settings.power

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.lansalor.app.databinding.SettingsNewCameraVideoPowerBinding
import com.lansalor.app.settings.ChangeCameraVideoPowerAlertCreator
import com.lansalor.app.settings.fragments.SettingsBaseFragment
import com.lansalor.app.setup.enums.ArloSmartArticles
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.extension.fragment.runOnUiThread
import com.lansalor.app.utils.keyboard.KeyboardUtils
import com.lansalor.app.utils.spannable.ClickableString
import com.lansalor.app.utils.spannable.ClickableStringBuilder
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.settings.power.DisabledLowPowerModeState
import com.lansalor.devices.settings.power.EnabledLowPowerModeState
import com.lansalor.devices.settings.power.LowPowerModeState
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ICheckClickedListener
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil

/**
 * Implements the contract's view side; every list mutation happens on itemsList in place, because
 * the adapter holds that same list instance.
 */
class SettingsCameraVideoPowerFragment : SettingsBaseFragment(), SettingCameraVideoPowerContract.View {

    companion object {
        val TAG: String = SettingsCameraVideoPowerFragment::class.java.name
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so every access goes through a safe
     * call.
     */
    private var binding: SettingsNewCameraVideoPowerBinding? = null
    private var entryAdapter: EntryAdapter? = null
    /**
     * Backing list for entryAdapter; it is cleared and refilled rather than replaced so the
     * adapter keeps seeing current contents.
     */
    private val itemsList = ArrayList<Item?>()
    /**
     * Mode read from the camera in setCamera; refreshSelection compares against it but never
     * writes it, so it stays at the last value the camera reported.
     */
    private var batteryMode: BatteryMode? = null
    /**
     * The item fields below are recreated on each setCamera, and refreshSelection tells items
     * apart by reference identity against them.
     */
    private var itemBestVideo: EntryItemCheck? = null
    private var itemOptimized: EntryItemCheck? = null
    private var itemBestBattery: EntryItemCheck? = null
    private var itemLowPowerMode: EntryItemCheck? = null
    private var itemAutoLowPowerModeSwitch: EntryItemSwitch? = null
    private var itemLowPowerModeSeekbar: EntryItemSeekBar? = null
    private var itemCreator: SettingCameraVideoPowerItemCreator? = null
    private var _actionListener: SettingCameraVideoPowerContract.ActionListener? = null
    /**
     * requireNotNull throws IllegalArgumentException if the presenter has not called
     * setActionListener yet.
     */
    private val actionListener: SettingCameraVideoPowerContract.ActionListener
        get() = requireNotNull(_actionListener)

    /**
     * Null until createPresenter runs; the `== true` checks treat null as not activated.
     */
    private var isPremiumVideoSubscriptionActivated: Boolean? = null
    /**
     * Mode changes are only sent to the action listener when this equals available; while it is
     * null, nothing is sent.
     */
    private var currentConnectionState: IBSNotification.ConnectionState? = null

    /**
     * Runs on every start, so each return to the foreground builds a fresh item creator and
     * presenter; the returned presenter is not kept here.
     */
    override fun onStart() {
        super.onStart()
        itemCreator = SettingCameraVideoPowerItemCreator(requireContext())
        createPresenter()
    }

    /**
     * With no unique id argument, or no camera found for it, this logs, navigates back and returns
     * null without creating a presenter.
     */
    private fun createPresenter(): SettingCameraVideoPowerContract.Presenter? {
        val info = arguments?.getString("com.lansalor.app.UNIQUE_ID")?.let {
            DeviceUtils.getInstance().getCameraByUniqueId(it)
        }
        if (info == null) {
            ArloLog.w(this.TAG, "No Camera Info found")
            onBack()
            return null
        }
        val presenter = SettingsCameraVideoPowerPresenter(info, DeviceNotificationManager)

        val videoPowerUtils = SettingsCameraVideoPowerUtils()

        // Set before presenter.bind so that, if binding leads to an immediate setCamera call,
        // setPremiumQualityNote already sees the subscription state.
        isPremiumVideoSubscriptionActivated = videoPowerUtils.isPremiumVideoSubscriptionActivated(info)

        presenter.bind(this)
        return presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SettingsNewCameraVideoPowerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateHeader()
        initUI()
    }

    /**
     * The adapter is given itemsList itself, so later in-place edits plus notifyDataSetChanged are
     * enough to redraw.
     */
    private fun initUI() {
        binding?.let {
            // A transparent highlight keeps the link in the extra note from showing a colored
            // block when tapped.
            it.settingsVideoPowerExtraNote.highlightColor =
                    ContextCompat.getColor(requireContext(), R.color.transparent)
            it.settingsVideoPowerListview.apply {
                background = null
                onItemClickListener = OnAdapterItemClickListener()
            }
            entryAdapter = EntryAdapter(activity, itemsList).apply {
                setOnCheckClickedListener(OnCheckClickedListener())
            }
            entryAdapter?.setOnSwitchClickedListener(AutoLowPowerModeSwitchClickListener())
            entryAdapter?.setOnSeekBarChangedListener(AutoLowPowerModeThresholdSeekBarListener())
            binding?.settingsVideoPowerListview?.adapter = entryAdapter
            entryAdapter?.notifyDataSetChanged()
        }
    }

    override fun setActionListener(listener: SettingCameraVideoPowerContract.ActionListener?) {
        _actionListener = listener
    }

    override fun setCamera(camera: CameraInfo) {
        // Calls before the fragment is attached are dropped; nothing is cached for later.
        if (!isAdded) {
            // Not ready yet
            return
        }

        val propertiesData = camera.propertiesData
        val capabilities = camera.getDeviceCapabilities()

        // Missing properties or capabilities leave the current list untouched instead of clearing
        // it.
        if (propertiesData == null || capabilities == null) {
            return
        }

        currentConnectionState = propertiesData.connectionState

        setPremiumQualityNote(camera)

        val powerManagement: DeviceCapabilities.PowerManagement? = capabilities.powerManagement
        // If powerManagement is null, newList stays empty and the displayed list is cleared below.
        val newList = ArrayList<Item?>()

        // Check items are added in a fixed order: best video, optimized, best battery life, then
        // low power mode, each only if the capability lists that type.
        if (powerManagement != null) {
            if (powerManagement.isTypeAvailable(DeviceCapabilities.PowerManagementType.best_video)) {
                itemBestVideo = itemCreator?.createEntryItemCheck(
                        R.string.best_video,
                        R.string.camera_settings_label_best_video_description
                )
                newList.add(itemBestVideo)
            }

            if (powerManagement.isTypeAvailable(DeviceCapabilities.PowerManagementType.optimized)) {
                itemOptimized = itemCreator?.createEntryItemCheck(
                        R.string.optimized,
                        R.string.camera_settings_label_optimized_description
                )
                newList.add(itemOptimized)
            }

            if (powerManagement.isTypeAvailable(DeviceCapabilities.PowerManagementType.best_battery_life)) {
                itemBestBattery = itemCreator?.createEntryItemCheck(
                        R.string.best_battery_life,
                        R.string.camera_settings_label_best_battery_life_description
                )
                newList.add(itemBestBattery)
            }

            val isLowPowerModeAvailable = powerManagement.isTypeAvailable(
                    DeviceCapabilities.PowerManagementType.low_power_mode)
            if (isLowPowerModeAvailable) {
                itemLowPowerMode = itemCreator?.createEntryItemCheck(
                        R.string.a6fa65f9c68ba417d3e8f9814a744e882,
                        R.string.a7e2faecce7da64fa965786e490a91ca6
                )
                newList.add(itemLowPowerMode)
            }

            // The camera's reported mode wins; the capability default is used only when the camera
            // reports none.
            var value: Int? = propertiesData.powerSaveMode
            if (value == null) {
                value = powerManagement.default
            }

            // The first type whose value equals the mode is selected; if none matches, no item is
            // selected and batteryMode keeps its previous value.
            var typeValue = powerManagement.getTypeValue(DeviceCapabilities.PowerManagementType.best_video)
            if (value == typeValue) {
                itemBestVideo?.setSelected(true)
                batteryMode = BatteryMode.BEST_VIDEO
            } else {
                typeValue = powerManagement.getTypeValue(DeviceCapabilities.PowerManagementType.optimized)
                if (value == typeValue) {
                    itemOptimized?.setSelected(true)
                    batteryMode = BatteryMode.OPTIMIZED
                } else {
                    typeValue = powerManagement.getTypeValue(DeviceCapabilities.PowerManagementType.best_battery_life)
                    if (value == typeValue) {
                        itemBestBattery?.setSelected(true)
                        batteryMode = BatteryMode.BEST_BATTERY_LIFE
                    } else {
                        typeValue = powerManagement.getTypeValue(
                                DeviceCapabilities.PowerManagementType.low_power_mode
                        )
                        // The explicit null check stops a null mode from matching a null low power
                        // type value.
                        if (value != null && value == typeValue) {
                            itemLowPowerMode?.setSelected(true)
                            batteryMode = BatteryMode.LOW_POWER_MODE
                            itemAutoLowPowerModeSwitch?.setSwitchOn(false)
                        }
                    }
                }
            }

            typeValue = powerManagement.getTypeValue(DeviceCapabilities.PowerManagementType.low_power_mode)
            // The auto low power section appears only when low power mode is available and not
            // already the current mode; while in low power mode, the switch and seek bar are left
            // out.
            if ((value == null || value != typeValue) && isLowPowerModeAvailable) {
                newList.add(SectionItem(getString(R.string.a1d023c950f97a197aaacaf0baccee8c5)))
                newList.add(SeparatorItem())
                itemAutoLowPowerModeSwitch = EntryItemSwitch(
                        getString(R.string.ae69b1d39bf2d9df1a8a76876c19af8ac),
                        null
                ).apply {
                    setTitleMultiline(true)
                }
                newList.add(itemAutoLowPowerModeSwitch)

                // Threshold falls back to the power management default. With no range holder, the
                // seek bar spans 10 to 30 in steps of 10, giving positions 10, 20 and 30.
                val threshold = camera.propertiesData?.lowPowerModeState?.threshold
                        ?: capabilities.powerManagement.default
                itemLowPowerModeSeekbar = itemCreator?.createLowPowerModeThresholdSeekBar(
                        threshold,
                        powerManagement.rangeHolder?.min ?: 10,
                        powerManagement.rangeHolder?.max ?: 30,
                        powerManagement.rangeHolder?.step ?: 10
                )
                // The seek bar is always created but listed only when auto mode is enabled;
                // otherwise it waits in its field until the switch or setAutoLowPowerModeState
                // adds it.
                val isAutoLowPowerModeEnabled = camera.propertiesData?.lowPowerModeState?.isEnabled ?: false
                if (isAutoLowPowerModeEnabled) {
                    newList.add(itemLowPowerModeSeekbar)
                    itemAutoLowPowerModeSwitch?.setSwitchOn(true)
                } else {
                    itemAutoLowPowerModeSwitch?.setSwitchOn(false)
                }
            }
        }

        // Replacing contents in place keeps the adapter's reference valid.
        itemsList.clear()
        itemsList.addAll(newList)
        entryAdapter?.notifyDataSetChanged()
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(activity)
    }

    /**
     * Premium activation shows a fixed text; otherwise 4K or 2K cameras get a note with a
     * learn-more link, and any other resolution yields an empty note that hides the view.
     */
    private fun setPremiumQualityNote(deviceInfo: CameraInfo) {
        val premiumNote: CharSequence?

        premiumNote = if (isPremiumVideoSubscriptionActivated == true) {
            requireActivity().getString(R.string.smart_gen5_status_premium_recording_activated)
        } else {
            when (deviceInfo.bestVideoResolution) {
                StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_4K -> {
                    createIncreaseVideoQualityNote(requireContext().getString(com.lansalor.devices.R.string.label_4K))
                }
                StatusBitmapCreator.VIDEO_RESOLUTION.SIZE_2K -> {
                    createIncreaseVideoQualityNote(requireContext().getString(com.lansalor.devices.R.string.label_2K))
                }
                else -> {
                    ""
                }
            }
        }

        if (TextUtils.isEmpty(premiumNote)) {
            binding?.settingsVideoPowerExtraNote?.visibility = View.GONE
        } else {
            binding?.settingsVideoPowerExtraNote?.text = premiumNote
            // LinkMovementMethod is needed for the clickable span from
            // createIncreaseVideoQualityNote to receive taps.
            binding?.settingsVideoPowerExtraNote?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Builds the formatted plan text with the quality label, a line break, then a learn-more link
     * in the theme's accent color that opens the support article.
     */
    private fun createIncreaseVideoQualityNote(qualityValue: String): SpannableStringBuilder {
        val learnMoreString = ClickableString()
        val currentPlanText = requireContext().getString(
                R.string.aff9d4f76adb15832854833789b387d49,
                qualityValue
        )
        learnMoreString.append(currentPlanText)
        learnMoreString.append("\n")

        val onClickLearnMore = object : ClickableStringBuilder.SpannableClick {
            override fun onClick(text: String?) {
                showLearnMoreKbArticle()
            }
        }

        val learnMoreWhatHowIsUsedText = requireContext().getString(R.string.link_learn_more)
        learnMoreString.appendLink(onClickLearnMore, learnMoreWhatHowIsUsedText,
                AttrUtil.getColorFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent), false)

        return learnMoreString.build()
    }

    private fun showLearnMoreKbArticle() {
        // Showing the dialog is deferred until DeviceSupport is initialized, since the article
        // link comes from it.
        DeviceSupport.getInstance().runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
            override fun run() {
                PopupWebSupportDialog.newInstance(null, DeviceSupport.getInstance()
                        .getSmartKbArticle(ArloSmartArticles.HOW_CAMERA_USE_4K.toString()))
                        .show(childFragmentManager, "PopupWebSupportDialog")
            }
        })
    }

    /**
     * Called for taps on a check item or its check mark. Same mode as current just re-checks the
     * tapped item and sends nothing. Leaving best video while premium is active asks for
     * confirmation first. Any other change selects the tapped item and sends the mode if
     * connected.
     */
    fun refreshSelection(myCheck: EntryItemCheck) {
        AppSingleton.getInstance().sendEventGA(
                "DeviceSettings_VideoSettings",
                "PowerManagement",
                null
        )

        // An item matching none of the fields falls back to BEST_VIDEO.
        val selectedBatteryMode = when {
            myCheck === itemBestVideo -> BatteryMode.BEST_VIDEO
            myCheck === itemOptimized -> BatteryMode.OPTIMIZED
            myCheck === itemBestBattery -> BatteryMode.BEST_BATTERY_LIFE
            myCheck === itemLowPowerMode -> BatteryMode.LOW_POWER_MODE
            else -> BatteryMode.BEST_VIDEO
        }

        if (batteryMode == selectedBatteryMode) {
            myCheck.setSelected(true)
        } else if (batteryMode == BatteryMode.BEST_VIDEO && isPremiumVideoSubscriptionActivated == true) {
            changeCameraVideoPowerAlertCreator(myCheck, selectedBatteryMode)
        } else {
            processRefreshSelection(myCheck)
            currentConnectionState?.let {
                if (it == IBSNotification.ConnectionState.available) {
                    actionListener.batteryModeUpdated(selectedBatteryMode)
                }
            }
        }
    }

    /**
     * Enabled state sets the threshold and appends the seek bar at the end of the list if it is
     * not already there; disabled removes it. Other state types only log.
     */
    override fun setAutoLowPowerModeState(state: LowPowerModeState) {
        if (state is EnabledLowPowerModeState) {
            itemLowPowerModeSeekbar?.setValue(state.threshold)
            // The contains check prevents adding the seek bar twice when the switch listener
            // already inserted it.
            if (!itemsList.contains(itemLowPowerModeSeekbar)) {
                itemsList.add(itemLowPowerModeSeekbar)
            }
            itemAutoLowPowerModeSwitch?.setSwitchOn(true)
        } else if (state is DisabledLowPowerModeState) {
            itemsList.remove(itemLowPowerModeSeekbar)
            itemAutoLowPowerModeSwitch?.setSwitchOn(false)
        } else {
            ArloLog.d(this.TAG, "unsupported state: $state")
        }
        entryAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears every check item before selecting the given one, keeping exactly one selected; the
     * cast relies on isCheck items being EntryItemCheck.
     */
    private fun processRefreshSelection(myCheck: EntryItemCheck?) {
        for (item in itemsList) {
            if (item != null && item.isCheck()) {
                val check = item as EntryItemCheck
                check.setSelected(false)
            }
        }

        myCheck?.setSelected(true)
        entryAdapter?.notifyDataSetChanged()
    }

    /**
     * The first callback applies and sends the new mode; the second only unchecks the tapped item,
     * so the earlier selection, never cleared, stays shown.
     */
    private fun changeCameraVideoPowerAlertCreator(myCheck: EntryItemCheck, adjustedBatteryMode: BatteryMode) {
        val changeCameraVideoPowerAlertCreator = ChangeCameraVideoPowerAlertCreator(
                requireContext(),
                {
                    processRefreshSelection(myCheck)
                    currentConnectionState?.let {
                        if (it == IBSNotification.ConnectionState.available) {
                            actionListener.batteryModeUpdated(adjustedBatteryMode)
                        }
                    }
                },
                {
                    myCheck.setSelected(false)
                    entryAdapter?.notifyDataSetChanged()
                })

        changeCameraVideoPowerAlertCreator.createAndShowAlert(this)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun startLoading() {

    }

    override fun stopLoading() {

    }

    override fun setError(errorMessage: String?) {
        VuezoneModel.reportUIError(null, getString(R.string.common_delete_alert_title))
    }

    /**
     * Moves the work to the UI thread and runs it only while the lifecycle is at least CREATED;
     * otherwise it is logged and dropped. It returns true in both cases.
     */
    override fun post(runnable: () -> Unit): Boolean {
        runOnUiThread {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                runnable.invoke()
            } else {
                ArloLog.w(this.TAG, "post called after view destroyed")
            }
        }
        return true
    }

    /**
     * The list is emptied with the view; a later setCamera rebuilds it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        itemsList.clear()
    }

    inner class OnAdapterItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
            // The position indexes itemsList directly, so the list order must match what the
            // adapter shows.
            val item = itemsList[position]
            if (item != null && item.isCheck()) {
                if (item is EntryItemCheck) {
                    refreshSelection(item)
                }
            }
        }
    }

    inner class OnCheckClickedListener : ICheckClickedListener {
        override fun onCheckClick(myCheck: EntryItemCheck) {
            refreshSelection(myCheck)
        }
    }

    inner class AutoLowPowerModeSwitchClickListener : ISwitchClicked {
        /**
         * Uses the switch's current on state as the requested state, shows or hides the seek bar
         * to match, then reports it.
         */
        override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
            mySwitch?.let {
                val enabled = it.isSwitchOn()
                if (enabled) {
                    if (!itemsList.contains(itemLowPowerModeSeekbar)) {
                        itemsList.add(itemLowPowerModeSeekbar)
                    }
                } else {
                    itemsList.remove(itemLowPowerModeSeekbar)
                }
                actionListener.setAutoLowPowerModeState(enabled)
                entryAdapter?.notifyDataSetChanged()
            }
        }
    }

    inner class AutoLowPowerModeThresholdSeekBarListener : ISeekBarChangedListener {
        /**
         * Forwards every reported seek bar value to the action listener without comparing it to
         * the previous threshold.
         */
        override fun onSeekBarChanged(itemSeekBar: EntryItemSeekBar) {
            val threshold = itemSeekBar.getValue()
            actionListener.lowPowerModeThresholdUpdated(threshold)
        }
    }
}
