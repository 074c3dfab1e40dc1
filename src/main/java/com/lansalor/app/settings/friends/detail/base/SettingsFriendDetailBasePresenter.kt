/*
 * Presents and edits one friend's settings: a user list with first name, last name and a read-only
 * email, and a sharing list with device checks, an admin switch, an optional video-call switch and
 * optional emergency-response and e911 switches. Clicks on user rows open an input dialog; a
 * confirmed value is validated and, if accepted, stored only in the row's subtitle. Device or
 * switch changes recompute the e911 switch's availability and the send-button state, and rebuild
 * the sharing list. setUpFriend later copies every row's state into the friend that the subclass
 * supplies and reports whether it is complete.
 */
package com.lansalor.app.settings.friends.detail.base

import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendFeature
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.emergencyresponse.setup.domain.OwnerSetupConfigurationFactory
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ValidationUtils
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.spannable.ClickableString
import com.lansalor.app.utils.spannable.ClickableStringBuilder
import com.lansalor.base.async.Cancellable
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.emergencyaccess.domain.location.HasOwnedFinishedLocationsFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem
import java.util.Locale

/**
 * Subclasses provide friend and the concrete view, and call setUpFriend before saving.
 */
abstract class SettingsFriendDetailBasePresenter<V : SettingsFriendDetailBaseView> : SettingsPresenter<V>(),
    SettingsFriendDetailBaseView.OnUserItemClickListener,
    SettingsFriendDetailBaseView.OnCamActionListener,
    SettingsFriendDetailBaseView.OnDialogPositiveButtonClickListener {

    companion object {
        private val TAG = SettingsFriendDetailBasePresenter::class.java.simpleName
    }

    /**
     * Set by subclasses; unbind cancels whatever task is still held here.
     */
    protected var task: Cancellable? = null

    /***
     * ERROR PROCESS
     */
    protected val errorProcessor: (Int, String) -> Unit = { errorCode: Int, message: String ->
        view?.stopLoading()

        view?.displayError(message)
    }


    protected var isTaskRunning: Boolean = false

    /**
     * The lazy rows read friend on first access, so friend must be usable by the first bind. After
     * that the row subtitles, not friend, hold the edited values until setUpFriend copies them
     * back.
     */
    private val firstName: EntryItem by lazy {
        EntryItem(
            getString(R.string.personal_info_label_first_name),
            friend.firstName
        )
    }

    private val lastName: EntryItem by lazy {
        EntryItem(
            getString(R.string.personal_info_label_last_name),
            friend.lastName
        )
    }

    /**
     * Shown as sensitive and disabled, but still validated and written back like the name rows.
     */
    protected val email: EntryItem by lazy {
        EntryItem(getString(R.string.edit_friends_label_email), friend.email).apply {
            isSubtitleSensitive = true
            isEnabled = false
        }
    }

    /**
     * onUserItemClick and onDialogPositiveButtonClick index both this list and
     * UserPropertyType.values() by the same position, so this order has to match the enum's
     * declared order.
     */
    private val itemsUser: List<EntryItem> by lazy {
        mutableListOf<EntryItem>().apply {
            add(firstName)
            add(lastName)
            add(this@SettingsFriendDetailBasePresenter.email)
        }
    }

    protected abstract val friend: Friend

    /**
     * List of deviceChecks with the correct options
     */
    private val listDeviceChecks by lazy {
        // Keeps provisioned devices the user may configure that are cameras, lights, chimes,
        // doorbells, or non-emulated sirens whose parent reports the Siren resource type. The list
        // is built once and its check items are reused by every rebuild, so selections survive
        // refreshSharingOptionsItems. Each check starts selected when the friend's uniqueIds
        // already holds that device.
        DeviceUtils.getInstance().getDeviceStream()
            .filter { device ->
                device.permissions.canConfig() && device.state == DEVICE_STATE.provisioned && (device is CameraInfo || (device is SirenInfo && !device.isEmulated && device.parent?.getDeviceCapabilities() != null && device.parent!!.getDeviceCapabilities()!!.hasResourceType(
                    DeviceCapabilities.ResourceType.Siren))
                        || device is LightInfo ||
                        device is ChimeInfo || device is DoorbellInfo)
            }
            .sorted()
            .map {
                EntryItemCheck(it.deviceName, null).apply {
                    itemObject = it
                    isClickable = true
                    isSelected = (friend.uniqueIds.contains(it.uniqueId))
                    drawableId = DeviceIconFactory.getDeviceIcon(it as BaseArloDeviceModule)
                }
            }.toList()
    }

    /**
     * Replaced on each rebuild by refreshSharingOptionsItems. It stays null when the
     * emergency-response feature is not available to friends.
     */
    private var itemSwitchShareEmergencyResponse: EntryItemSwitch? = null
    /**
     * onCamItemClick positions index into this list, so it must be the same list last passed to
     * showCamItems.
     */
    private var sharingOptionsItems: List<Item> = mutableListOf()

    /**
     * Evaluated once; null when e911 is not available to friends. In that case setUpFriend writes
     * false for the feature.
     */
    private val itemSwitchE911: EntryItemSwitch? by lazy {
        if (FriendFeature.e911.isAvailableForFriend) {
            EntryItemSwitch(getString(R.string.edit_friends_label_access_to_e911), null).apply {
                isSwitchOn = friend.hasFeature(FriendFeature.e911)
            }
        } else {
            null
        }
    }

    private val itemSwitchAdminUser: EntryItemSwitch by lazy {
        EntryItemSwitch(getString(R.string.edit_friends_label_camera_adjust_settings), null).apply {
            isClickable = true
            isSwitchOn = friend.isAdminUser
        }
    }

    private val itemSwitchVideoCall: EntryItemSwitch by lazy {
        EntryItemSwitch(getString(R.string.edit_friends_label_video_call), null).apply {
            isClickable = true
            isSwitchOn = friend.hasFeature(FriendFeature.videoCall)
        }
    }

    /***
     * BIND
     */
    override fun bind(view: V) {
        // updateSwitchAvailability runs last. It pushes sharingOptionsItems to the view again
        // after the e911 switch's enabled state has been recomputed.
        super.bind(view)

        refreshSendButtons()

        view.showUserItems(itemsUser)

        refreshSharingOptionsItems()

        view.setOnUserItemClickListener(this)
        view.setOnDialogPositiveButtonClickListener(this)
        view.setOnCamActionListener(this)

        updateSwitchAvailability()
    }

    /***
     * UNBIND
     */
    override fun unbind() {
        super.unbind()

        // Stops any pending request so it cannot report back after the view is gone.
        task?.cancel()
    }

    private fun refreshSharingOptionsItems() {
        // A new switch is built on every refresh; its state carries over from the previous switch,
        // or starts from the friend's stored feature on the first build. The == checks in
        // onCamItemCheck compare against this current instance.
        val previousShareEmergencyResponseOn = itemSwitchShareEmergencyResponse?.isSwitchOn
        itemSwitchShareEmergencyResponse = provideItemSwitchShareEmergencyResponse()
        previousShareEmergencyResponseOn?.let { itemSwitchShareEmergencyResponse?.isSwitchOn = it }
        sharingOptionsItems = provideSharingOptionsItems()
        view!!.showCamItems(sharingOptionsItems)
    }

    /** Provide **/

    private fun provideItemSwitchShareEmergencyResponse(): EntryItemSwitch? {
        // A null result drops the whole emergency-response block from the sharing list.
        if (!FriendFeature.emergencyResponse.isAvailableForFriend)
            return null
        val itemSwitchShareEmergencyResponse =
            EntryItemSwitch(getString(R.string.edit_friends_label_share_emergency_response), null)
        itemSwitchShareEmergencyResponse.isTitleMultiline = true
        // The switch is usable only when the interactor finds owned, finished locations in the
        // cache. Otherwise it is disabled, and its description offers a setup link instead.
        if (HasOwnedFinishedLocationsFromCacheInteractor(provideEmergencyLocationsRepository()).invoke()) {
            itemSwitchShareEmergencyResponse.isClickable = true
            itemSwitchShareEmergencyResponse.isEnabled = true
        } else {
            itemSwitchShareEmergencyResponse.isClickable = false
            itemSwitchShareEmergencyResponse.isEnabled = false
        }
        // This value from friend applies only on the first build; refreshSharingOptionsItems then
        // overwrites it with the previous switch's state.
        itemSwitchShareEmergencyResponse.isSwitchOn =
            friend.hasFeature(FriendFeature.emergencyResponse)
        return itemSwitchShareEmergencyResponse
    }

    /**
     * The video-call toggle shows only while at least one selected check holds a doorbell-type
     * device. Deselecting that doorbell hides the toggle on the next rebuild, but it does not
     * change the friend's stored videoCall feature.
     */
    private fun shouldShowVideoCallToggle(): Boolean {
        val doorbellCameras = listDeviceChecks.filter {
            (it.itemObject as? ArloSmartDevice)?.deviceType == DEVICE_TYPE.doorbell
        }
        return doorbellCameras.any { it.isSelected }
    }

    /**
     * The layout is fixed: section header, device checks, separator, admin switch and help, then
     * optionally video call, emergency response and e911 with their descriptions. Adding rows
     * shifts the positions onCamItemClick receives.
     */
    private fun provideSharingOptionsItems(): List<Item> {
        val sharingOptionsItems = mutableListOf<Item>()
        sharingOptionsItems.add(SectionItem(getString(R.string.edit_friends_label_camera_access)))
        sharingOptionsItems.addAll(listDeviceChecks)
        sharingOptionsItems.add(SeparatorItem())
        sharingOptionsItems.add(itemSwitchAdminUser as EntryItemSwitch)
        sharingOptionsItems.add(DescriptionItem(getString(R.string.edit_friends_label_camera_adjust_settings_help)))

        if (shouldShowVideoCallToggle()) {
            sharingOptionsItems.add(itemSwitchVideoCall)
            sharingOptionsItems.add(DescriptionItem(getString(R.string.edit_friends_info_video_call)))
        }

        itemSwitchShareEmergencyResponse?.let {
            sharingOptionsItems.add(SeparatorItem())
            sharingOptionsItems.add(it)

            // An enabled switch gets the two-part plain description; a disabled one gets setup
            // text followed by an accent-coloured link.
            if (it.isEnabled) {
                val s =
                    getString(R.string.edit_friends_info_direct_dispatch_part1) + getString(R.string.edit_friends_info_direct_dispatch_part2)
                sharingOptionsItems.add(DescriptionItem(s))
            } else {
                val click: ClickableStringBuilder.SpannableClick =
                    object : ClickableStringBuilder.SpannableClick {
                        override fun onClick(item: String?) {
                            // The setup configuration is built when the link is clicked, not when
                            // the list is built, so it uses the repository state at that moment.
                            val configuration = OwnerSetupConfigurationFactory(
                                provideEmergencyLocationsRepository()
                            ).create()

                            view?.startEmergencyResponseSetUpActivity(configuration)
                        }
                    }
                val html = ClickableString()
                html.append(getString(R.string.edit_friends_info_emergency_response_setup))
                html.append("\n")
                html.appendLink(
                    click,
                    getString(R.string.edit_friends_link_emergency_response_setup),
                    view!!.getColorFromAttr(ir.mahdi.mzip.R.attr.colorAccent),
                    false
                )
                val description = html.build()
                sharingOptionsItems.add(DescriptionItem(description))
            }
        }
        itemSwitchE911?.let {
            sharingOptionsItems.add(it)
            sharingOptionsItems.add(DescriptionItem(getString(R.string.edit_friends_info_give_emergency_access)))
        }
        return sharingOptionsItems
    }

    /***
     * CALLBACKS
     */
    // User
    override fun onUserItemClick(position: Int) {

        val item = itemsUser[position]

        // Position maps straight to an enum constant; a position past the enum's size would throw.
        val type = VuezoneModel.UserPropertyType.values()[position]

        val isFirstOrLastName =
            type == VuezoneModel.UserPropertyType.FIRST_NAME || type == VuezoneModel.UserPropertyType.LAST_NAME

        val isEmail = type == VuezoneModel.UserPropertyType.EMAIL
        val label = when (type) {
            VuezoneModel.UserPropertyType.FIRST_NAME -> getString(R.string.edit_friends_label_new_first_name)
            VuezoneModel.UserPropertyType.LAST_NAME -> getString(R.string.edit_friends_label_new_last_name)
            VuezoneModel.UserPropertyType.EMAIL -> getString(R.string.edit_friends_label_new_email)
            else -> {
                // Fallback label for types without a dedicated string; it uses the row title
                // lowercased in the default locale.
                getString(R.string.edit_friends_label_enter_new) + " " + item.title.toLowerCase(
                    Locale.getDefault()
                )
            }
        }

        // The position is passed through so the dialog can hand it back to
        // onDialogPositiveButtonClick. A null subtitle is shown as empty.
        view?.showInputAlert(
            isFirstOrLastName,
            isEmail,
            label,
            item.subtitle ?: "",
            position
        )
    }

    // Devices
    override fun onCamItemClick(position: Int) {
        val item = sharingOptionsItems[position]
        // Only check rows toggle here. Availability is updated first so e911 can be cleared before
        // the send buttons are recomputed, and the list is then rebuilt so the video-call toggle
        // can appear or disappear.
        if (item.isCheck) {
            item as EntryItemCheck
            item.isSelected = !item.isSelected
            updateSwitchAvailability()
            refreshSendButtons()
            refreshSharingOptionsItems()
        }
    }

    override fun onCamItemSwitch(entryItemSwitch: EntryItemSwitch) {
        ArloLog.d(TAG, "onSwitchClicked - ${entryItemSwitch.title} - ${entryItemSwitch.isSwitchOn}")

        updateSwitchAvailability()

        // Video call is written to friend at once. The admin, emergency and e911 switches are read
        // only later, in setUpFriend.
        if (entryItemSwitch == itemSwitchVideoCall)
            friend.setFeatureEnabled(FriendFeature.videoCall, entryItemSwitch.isSwitchOn)
    }

    override fun onCamItemCheck(entryItemCheck: EntryItemCheck) {
        // Picks one analytics event by which row changed; any other item sends no event but still
        // triggers the refreshes below.
        if (sharingOptionsItems.contains(entryItemCheck))
            AppSingleton.getInstance().sendEventGA("Settings_Friends_Friend", "Cameras", null)
        else if (entryItemCheck == itemSwitchAdminUser)
            AppSingleton.getInstance()
                .sendEventGA("Settings_Friends_Friend", "AdminRights", null)
        else if (entryItemCheck == itemSwitchShareEmergencyResponse)
            AppSingleton.getInstance()
                .sendEventGA("Settings_Friends_Friend", "DirectDispatch", null)

        refreshSendButtons()
        updateSwitchAvailability()
        refreshSharingOptionsItems()
    }

    override fun onDialogPositiveButtonClick(position: Int, enteredValue: String) {

        val type = VuezoneModel.UserPropertyType.values()[position]

        // The first matching branch wins. Example: a first name of "  " is empty after trim, so
        // the invalid-first-name error is chosen without the regex running. For email the format
        // is checked before the friend library is searched for a duplicate.
        val error = when {
            type == VuezoneModel.UserPropertyType.FIRST_NAME && (enteredValue.trim().isEmpty() || !ValidationUtils.isValidString(
                enteredValue, getString(com.lansalor.app.R.string.regexpr_first_or_last_name))) -> R.string.setup_netgear_sso_registration_error_invalid_first_name
            type == VuezoneModel.UserPropertyType.LAST_NAME && (enteredValue.trim()
                .isEmpty() || !ValidationUtils.isValidString(
                enteredValue,
                getString(com.lansalor.app.R.string.regexpr_first_or_last_name))) -> R.string.setup_netgear_sso_registration_error_invalid_last_name
            type == VuezoneModel.UserPropertyType.EMAIL && (!ValidationUtils.isValidString(
                enteredValue, getString(com.lansalor.app.R.string.regexpr_email))) -> R.string.error_validation_email
            type == VuezoneModel.UserPropertyType.EMAIL && AppSingleton.getInstance()
                .friendLibrary.getFriendByEmail(enteredValue) != null -> R.string.edit_friend_error_email_has_been_used
            else -> null
        }
        // On error only the message is shown; hideDialog is not called, so the dialog stays open
        // for another try.
        if (error != null) {
            view?.displayError(getString(error))
        } else {
            // Updates the row only; friend keeps its old value until setUpFriend.
            itemsUser[position].apply {
                subtitle = enteredValue
            }
            view?.showUserItems(itemsUser)

            view?.hideDialog()
            refreshSendButtons()
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // Rebuilding re-runs the cached-locations check, so the emergency-response switch can
        // become enabled once locations exist.
        refreshSharingOptionsItems()
    }

    /***
     * INTERNALS
     */

    fun setUpFriend(): Boolean {
        // friend is changed before validation, so it keeps the edited values even when this
        // returns false.
        friend.apply {
            firstName = this@SettingsFriendDetailBasePresenter.firstName.subtitle
            lastName = this@SettingsFriendDetailBasePresenter.lastName.subtitle
            email = this@SettingsFriendDetailBasePresenter.email.subtitle
            // Only selected checks contribute. Devices without a uniqueId are dropped, and the set
            // removes duplicates.
            setUniqueIds(listDeviceChecks
                .asSequence()
                .filter { it.isSelected }
                .map { it.itemObject }
                .filterIsInstance<ArloSmartDevice>()
                .map { it.uniqueId }
                .filterNotNull()
                .toMutableSet())
            isAdminUser = itemSwitchAdminUser.isSwitchOn
            // A switch that does not exist writes the feature as false.
            setFeatureEnabled(
                FriendFeature.emergencyResponse,
                itemSwitchShareEmergencyResponse?.isSwitchOn ?: false
            )
            setFeatureEnabled(FriendFeature.e911, itemSwitchE911?.isSwitchOn ?: false)
        }

        // A blank user field is reported before an empty device selection; only one error is
        // shown.
        return when {
            itemsUser.any { it.subtitle.isNullOrBlank() } -> {
                view?.displayError(getString(R.string.error_missing_generic_field))
                false
            }
            friend.uniqueIds.isEmpty() -> {
                view?.displayError(getString(R.string.edit_friends_error_must_select_one_camera))
                false
            }
            else -> true
        }
    }

    /***
     * UTILS
     */
    private fun refreshSendButtons() {
        // The buttons are enabled only when every user field is non-blank and either e911 is off
        // with any device selected, or e911 is available. Example: all fields filled, e911 off,
        // one light selected gives true. With admin off and nothing selected the result is false.
        val isE911SwitchOn = itemSwitchE911?.isSwitchOn ?: false
        val available =
            itemsUser.all { !it.subtitle.isNullOrBlank() } && ((!isE911SwitchOn && listDeviceChecks.any { it.isSelected }) || (isE911Available()))

        view?.setSendButtonsEnabled(available)
        view?.setBarCmdEnabled(available)
    }

    /**
     * E911 is only available if Admin rights are granted
     */
    private fun isE911Available(): Boolean {
        // Without admin rights e911 is never available, whatever is selected.
        val switchOn = itemSwitchAdminUser.isSwitchOn
        if (!switchOn) {
            return false
        }
        // Only a selected check whose device is a CameraInfo counts; lights, chimes or sirens
        // alone do not.
        return listDeviceChecks.any { it.itemObject is CameraInfo && it.isSelected }
    }

    private fun updateSwitchAvailability() {
        val available = isE911Available()
        itemSwitchE911?.apply {
            isEnabled = isE911Available()
        }
        // When admin is revoked or no camera remains selected, the e911 switch is forced off so it
        // cannot stay on while disabled.
        if (!available) {
            itemSwitchE911?.apply {
                isSwitchOn = false
            }
        }
        // Pushes the existing list without rebuilding it, so only the changed switch states are
        // reflected.
        view?.showCamItems(sharingOptionsItems)
    }
}
