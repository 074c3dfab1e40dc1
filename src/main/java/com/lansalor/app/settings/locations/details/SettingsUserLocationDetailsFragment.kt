/*
 * Shows the settings details for one user location: a location card, a list of setting entries, a
 * mute banner, a plan-details overlay and one remove-or-leave action button. createPresenter reads
 * the location id from the fragment arguments and builds SettingsUserLocationDetailsPresenter from
 * repositories and singletons. Data arrives through the overridden SettingsUserLocationDetailsView
 * methods, chiefly setData. setData can only fill the list once
 * setAdditionalSettingsActionListener has created the item adapter. The binding and both adapters
 * exist only between onCreateView and onDestroyView; user choices leave through the action and
 * mute listeners, and remove or leave outcomes are posted to the parent fragment manager as
 * fragment results.
 */
package com.lansalor.app.settings.locations.details

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.account.Account
import com.lansalor.app.alarm.provideEmergencyLocationsRepository
import com.lansalor.app.arlosmart.mute.BaseMuteNotificationsBottomSheetDialog
import com.lansalor.app.arlosmart.mute.format.SettingsMuteFinishTimeFormat
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.databinding.SettingsUserLocationsDetailsFragmentBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.main.locations.editor.icon.locationIconResId
import com.lansalor.app.offers.model.isBasic
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.locations.details.alert.DialNotSupportedAlertCreator
import com.lansalor.app.settings.locations.details.alert.LeaveLocationAlertCreator
import com.lansalor.app.settings.locations.details.alert.RemoveLocationAlertCreator
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.dial.DialChecker
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresentForLocation
import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresentForLocation
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil
import com.google.android.gms.common.util.Strings
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import java.security.KeyStore
import java.util.Date

/**
 * Fragment that renders LocationDetailsData for a single location and forwards taps to listeners
 * set from outside; its ownership checks decide which card details and which extra action are
 * shown.
 */
@Deprecated("Use SettingsUI4UserLocationFragment")
class SettingsUserLocationDetailsFragment :
    BaseSettingsViewFragment(R.layout.settings_user_locations_details_fragment),
    SettingsUserLocationDetailsView {

    /**
     * Filled in createPresenter from the arguments and stays null before that call.
     */
    private var locationId: String? = null
    private var _binding: SettingsUserLocationsDetailsFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every view method that touches
     * binding must run while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Nullable, so edit, remove and leave taps do nothing until a listener is set.
     */
    private var actionListener: SettingsUserLocationDetailsView.OnActionListener? = null
    private var muteActionPerformedListener: SettingsUserLocationDetailsView.OnMuteActionPerformedListener? =
        null
    /**
     * Shared by the list view and the item adapter, so entry taps reach whatever the item adapter
     * registered; it is reset when the view is destroyed.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    private var _entryAdapter: EntryAdapter? = null
    private val entryAdapter get() = _entryAdapter
    /**
     * Backing list handed to the entry adapter at creation; setData replaces its contents in place
     * so the adapter keeps the same list instance.
     */
    private val items: MutableList<Item> = ArrayList()
    /**
     * Created only by setAdditionalSettingsActionListener, which must run before setData can
     * convert anything into list entries.
     */
    private var _itemAdapter: SettingsUserLocationDetailsEntryItemAdapter? = null
    private val itemAdapter get() = _itemAdapter
    /**
     * Built lazily on the first authentication request and then reused for the fragment's
     * lifetime.
     */
    private val authenticationHelper: AuthenticationHelper by lazy { AuthenticationHelper() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // inflate with view binding
        _binding = SettingsUserLocationsDetailsFragmentBinding.inflate(inflater)

        // The listener is read at click time, so one set after the view is created still receives
        // the taps.
        binding.addTime.setOnClickListener {
            muteActionPerformedListener?.onTimeAdded()
        }
        binding.unmute.setOnClickListener {
            muteActionPerformedListener?.onUnmute()
        }

        // setup Toolbar
        binding.arloToolbar.apply {
            title = getString(R.string.smart_home_settings_details_title)
            setBackClickListener { onBack() }
        }

        // setup Listview
        _entryAdapter = EntryAdapter(requireContext(), items).apply {
            // Automatic change notification is turned off, so setData calls notifyDataSetChanged
            // itself after swapping the items.
            setNotifyOnChange(false)
        }
        binding.apply {
            // Tapping the overlay closes it; showPlanDetails is what makes it visible.
            planDetailsBackground.setOnClickListener {
                planDetailsBackground.visibility = View.GONE
            }
            settingsListview.apply {
                divider = null
                adapter = entryAdapter
                onItemClickListener = clickHandler
            }
        }

        return binding.root
    }

    /**
     * Drops every view-bound reference before the parent's teardown, so later view calls find null
     * adapters or a failing binding rather than a stale view.
     */
    override fun onDestroyView() {
        clickHandler.reset()
        _itemAdapter = null
        _binding = null
        _entryAdapter = null
        super.onDestroyView()
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // The argument key must match the one the opener of this fragment uses; without it the
        // presenter cannot be built and the fragment fails.
        locationId = arguments?.getString("USER_LOCATION_ID_BUNDLE_KEY")
            ?: throw IllegalArgumentException("No location id provided")
        val userId = VuezoneModel.getUserID()
        val sharedUserLocationsRepository = provideUserLocationsRepository()
        val currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository()
        val servicePlanRepository = provideServicePlanRepository()
        val emergencyLocationsRepository = provideEmergencyLocationsRepository()
        // The dial checker is given the application singleton as its context rather than this
        // fragment's context.
        val dialChecker = DialChecker(AppSingleton.getInstance() as Context)
        val deviceUtils = DeviceUtils.getInstance()
        val arloSmart = VuezoneModel.getArloSmart()
        val httpApi = HttpApi.getInstance()
        val offersRepository = provideOffersRepository()

        val getSharedLocationContactType =
            EmergencyApiModule.dependencies.provideGetSharedLocationContactType()

        return SettingsUserLocationDetailsPresenter(
            userId,
            locationId!!,
            sharedUserLocationsRepository,
            currentSelectedLocationIdRepository,
            servicePlanRepository,
            emergencyLocationsRepository,
            dialChecker,
            deviceUtils,
            arloSmart,
            httpApi,
            offersRepository,
            getSharedLocationContactType,
        )
    }

    /**
     * The router receives the navigator inherited from the base settings fragment.
     */
    override fun createRouter(): SettingsUserLocationDetailsRouter {
        return SettingsUserLocationDetailsRouter(navigator)
    }

    override fun setActionListener(actionListener: SettingsUserLocationDetailsView.OnActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Each call builds a new item adapter bound to the shared click handler, replacing any earlier
     * one.
     */
    override fun setAdditionalSettingsActionListener(listener: SettingsUserLocationDetailsView.AdditionalSettingsSelectActionListener) {
        _itemAdapter = SettingsUserLocationDetailsEntryItemAdapter(
            requireContext(),
            clickHandler,
            listener
        )
    }

    override fun setMuteActionPerformedListener(listener: SettingsUserLocationDetailsView.OnMuteActionPerformedListener) {
        muteActionPerformedListener = listener
    }

    /**
     * The location card is always refreshed, but the list and the action button update only when
     * an item adapter exists and convert returns a non-null list.
     */
    override fun setData(locationDetails: LocationDetailsData) {
        setupUserLocationCard(locationDetails)
        itemAdapter?.let {
            it.convert(locationDetails)?.let { userLocationItems ->
                items.replaceContent(userLocationItems)
                entryAdapter?.notifyDataSetChanged()
                setupActionButton(
                    locationDetails.location,
                    locationDetails.planMetadata,
                    locationDetails.addonsPlanMetadata,
                    locationDetails.isLocationRemoveAllowed
                )
            }
        }
    }

    override fun showDialIsNotSupportedMessage() {
        DialNotSupportedAlertCreator(resources)
            .createAndShowAlert(this)
    }

    /**
     * The parent must listen under the same request key and read the location name under
     * REMOVE_LOCATION_NAME_KEY.
     */
    override fun setDeleteLocationResult(locationName: String) {
        parentFragmentManager.setFragmentResult(
            REMOVE_LOCATION_RESULT_REQUEST_KEY,
            bundleOf(REMOVE_LOCATION_NAME_KEY to locationName)
        )
    }

    /**
     * Same mechanism as removal, but under the leave keys so the parent can tell the two outcomes
     * apart.
     */
    override fun setLeaveLocationResult(locationName: String) {
        parentFragmentManager.setFragmentResult(
            LEAVE_SHARED_LOCATION_RESULT_REQUEST_KEY,
            bundleOf(LEAVE_SHARED_LOCATION_NAME_KEY to locationName)
        )
    }

    override fun displayOperationFailedError() {
        displayError(getString(R.string.MBB_GENERIC_ERROR))
    }

    /**
     * The snackbar is skipped when the fragment has no view; its colours come from theme
     * attributes so they follow the current theme.
     */
    override fun showLocationChangedMessage() {
        view?.let {
            val textColorResource =
                AttrUtil.getResourceFromAttr(requireContext(), R.attr.colorOnSecondary)
            val backgroundTintColorResource =
                AttrUtil.getResourceFromAttr(requireContext(), R.attr.colorSecondary)
            showSnackbar(
                it,
                com.lansalor.commonresources.R.string.toast_current_location_changed,
                textColorResource,
                backgroundTintColorResource
            )
        }
    }

    /**
     * Uses the current account's mute configuration together with the location id passed in, not
     * the locationId field.
     */
    override fun showMuteLocationDialog(locationId: String) {
        BaseMuteNotificationsBottomSheetDialog.start(
            activity,
            Account.current().locationsMuteConfiguration,
            locationId
        )
    }

    /**
     * Fills the overlay text and shows it; it stays until the user taps the background.
     */
    override fun showPlanDetails(planMetadata: PlanMetadata, isAddon: Boolean) {
        val details = generatePlanDetailsString(planMetadata, isAddon)
        binding.planDetails.text = details
        binding.planDetailsBackground.visibility = View.VISIBLE
    }

    /**
     * The callback runs only when the user presses OK, not when the dialog is dismissed any other
     * way.
     */
    override fun showSecurityHubOfflineMessage(callback: () -> Unit) {
        val alertModel = AlertModel()
        alertModel.setTitle(
            getString(
                com.lansalor.commonresources.R.string.ALARM_SETTINGS_OFFLINE_DIALOG_TITLE,
                getString(com.lansalor.commonresources.R.string.smart_home_settings_module_sh_device_name)
            )
        )
        alertModel.setMessage(getString(com.lansalor.commonresources.R.string.ALARM_SETTINGS_OFFLINE_DIALOG_DESC))
        alertModel.positiveButton =
            AlertButton(getString(R.string.settings_ok)) { _: DialogInterface?, _: Int ->
                callback()
            }
        AlertCreator(alertModel).createAndShowAlert(this)
    }

    /**
     * Builds the plan text from flags and counts in a fixed order, separating entries with blank
     * lines. Example: emergencyResponse false, not an addon, noCamsSupported 5, a business plan,
     * libraryAccessDays 30, any detection count 0 and no warranty gives two entries, the
     * camera-list text with 5 and the library text with "30".
     */
    private fun generatePlanDetailsString(planMetadata: PlanMetadata, isAddon: Boolean): String {
        val details = StringBuilder()
        if (planMetadata.emergencyResponse) {
            details.addToBuilder(getString(R.string.emergency_response_subscription_plan_details_item_1))
        }
        // The addon flag wins over the camera count; a count of 0 or below uses the all-cameras
        // text.
        if (isAddon) {
            details.addToBuilder(getString(com.lansalor.commonresources.R.string.subscription_plan_details_item_2))
        } else if (planMetadata.noCamsSupported > 0) {
            details.addToBuilder(
                getString(
                    com.lansalor.commonresources.R.string.subscription_plan_details_item_2_list,
                    planMetadata.noCamsSupported
                )
            )
        } else {
            details.addToBuilder(getString(com.lansalor.commonresources.R.string.subscription_plan_details_item_2_all))
        }
        // The event recording resolution entry is left out for business plans.
        if (!planMetadata.isBusinessPlan) {
            details.addToBuilder(
                getString(
                    com.lansalor.commonresources.R.string.subscription_plan_details_item_3,
                    planMetadata.maxValues.resolutions.eventRecordingResolution
                )
            )
        }
        details.addToBuilder(
            getString(
                com.lansalor.commonresources.R.string.subscription_plan_details_item_4,
                planMetadata.libraryAccessDays.toString()
            )
        )
        // All five detection counts must be positive or NO_LIMIT; a single 0, or any other
        // negative value, skips entries 5 to 8 together.
        if ((planMetadata.personDetectionCameras > 0 || planMetadata.personDetectionCameras == NO_LIMIT) &&
            (planMetadata.vehicleDetectionCameras > 0 || planMetadata.vehicleDetectionCameras == NO_LIMIT) &&
            (planMetadata.packageDetectionCameras > 0 || planMetadata.packageDetectionCameras == NO_LIMIT) &&
            (planMetadata.animalDetectionCameras > 0 || planMetadata.animalDetectionCameras == NO_LIMIT) &&
            (planMetadata.smokeCOAlarmDetectionCameras > 0 || planMetadata.smokeCOAlarmDetectionCameras == NO_LIMIT)
        ) {
            details.addToBuilder(getString(com.lansalor.commonresources.R.string.subscription_plan_details_item_5))
            details.addToBuilder(getString(com.lansalor.commonresources.R.string.subscription_plan_details_item_6))
            details.addToBuilder(getString(com.lansalor.commonresources.R.string.subscription_plan_details_item_7))
            // Entry 8 is added only when e911 is on, emergencyResponse is off and the plan is not
            // an addon.
            if (planMetadata.e911 && !planMetadata.emergencyResponse && !isAddon) {
                details.addToBuilder(getString(com.lansalor.commonresources.R.string.subscription_plan_details_item_8))
            }
        }
        // Warranty months of 0 or less add nothing.
        if (planMetadata.extendedWarrantyMonths > 0) {
            details.addToBuilder(
                getString(
                    com.lansalor.commonresources.R.string.subscription_plan_details_extended_warranty,
                    planMetadata.extendedWarrantyMonths
                )
            )
        }
        return details.toString()
    }

    /**
     * Puts a blank line between entries but none before the first, so the text never starts with
     * empty lines.
     */
    private fun StringBuilder.addToBuilder(stringToAdd: String) {
        if (this.isNotEmpty()) {
            append("\n")
            append("\n")
        }
        append(stringToAdd)
    }

    /**
     * Visibility follows isVisible alone; a null end time leaves the description empty even when
     * the banner is shown.
     */
    override fun setUpMuteLocationBanner(isVisible: Boolean, muteEndTime: Date?) {
        binding.muteLocationBannerContainer.visibility = if (isVisible) View.VISIBLE else View.GONE

        val muteLocationDescription = muteEndTime?.let {
            val settingsMuteFinishTimeFormat = SettingsMuteFinishTimeFormat(requireContext())
            val muteEndTimeString = settingsMuteFinishTimeFormat.format(it)
            resources.getString(
                com.lansalor.commonresources.R.string.MBB_LOCATION_MUTED_SUBTITLE,
                muteEndTimeString
            )
        } ?: ""
        binding.muteLocationBannerDescription.text = muteLocationDescription
    }

    /**
     * Prompts for user authentication with the app's Android key store and passes the outcome to
     * the given listener.
     */
    override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        val androidKeyStore: KeyStore =
            AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore
        authenticationHelper.authenticate(
            activity,
            androidKeyStore,
            getString(com.lansalor.commonresources.R.string.MBB_PROMPT_SECRET),
            getString(R.string.activity_cancel),
            getString(com.lansalor.commonresources.R.string.COMM_CRYPTO_AUTHENTICATION_DESCRIPTION_ID),
            getString(com.lansalor.commonresources.R.string.activity_submit),
            listener
        )
    }

    /**
     * Fills the header from the location; ownership decides the ownership text, whether the
     * address shows and whether the edit control is active.
     */
    private fun setupUserLocationCard(data: LocationDetailsData) {
        binding.let {
            it.arloToolbar.subtitle = data.location.locationName
            it.locationIcon.setImageResource(
                data.location.locationIconResId
            )
            it.locationName.text = data.location.locationName
            // For shared locations the owner name comes from the first device's owner; with no
            // devices or no owner it is an empty string.
            it.locationOwnership.text =
                if (UserLocationUtils.isOwned(data.location)) getString(com.lansalor.commonresources.R.string.location_ownership_owned)
                else getString(com.lansalor.commonresources.R.string.location_ownership_shared, findOwnerName(data))
            // The address shows only when one exists and the location is owned, or is shared and
            // has the 911 or emergency response global feature.
            it.locationAddress.visibility =
                if (
                    data.location.address != null &&
                    (
                            UserLocationUtils.isOwned(data.location) ||
                                    (!UserLocationUtils.isOwned(data.location) && (
                                            is911GlobalFeaturePresentForLocation(
                                                data.location.locationId
                                            ) ||
                                                    isEmergencyResponseGlobalFeaturePresentForLocation(
                                                        data.location.locationId
                                                    )
                                            )
                                            )
                            )

                )
                    View.VISIBLE
                else View.GONE
            // Blank addressLine2 is turned into null and dropped. Example: "1 Main St", "",
            // "Town", "CA", zip "90000" gives "1 Main St, Town, CA 90000".
            it.locationAddress.text = data.location.address?.let { address ->
                listOfNotNull(
                    address.addressLine1,
                    Strings.emptyToNull(address.addressLine2),
                    address.city,
                    address.state
                ).joinToString(", ") + " " + address.zip
            }
            // Only owners get an edit click handler; for shared locations the control is hidden.
            if (UserLocationUtils.isOwned(data.location)) {
                it.editLocation.setOnClickListener {
                    actionListener?.onEditLocationSelected()
                }
            } else {
                it.editLocation.visibility = View.GONE
            }
        }
    }

    /**
     * Chooses one of four states for the extra action button from ownership, device contents and
     * plan data; the checks run in order and the first match wins.
     */
    private fun setupActionButton(
        location: UserLocation,
        planMetadata: PlanMetadata?,
        addonsPlanMetadata: List<PlanMetadata>?,
        isLocationRemoveAllowed: Boolean
    ) {
        binding.let {
            // Owned but removal not allowed: both the button and the hint are hidden.
            if (UserLocationUtils.isOwned(location) && !isLocationRemoveAllowed) {
                it.buttonExtraAction.visibility = View.GONE
                it.textExtraNotes.visibility = View.GONE
            } else if (
                UserLocationUtils.isOwned(location) &&
                location.locationGroups.all { it.deviceOrder.isEmpty() } &&
                location.gatewayDevices.isEmpty() &&
                planMetadata != null && planMetadata.isBasic &&
                addonsPlanMetadata != null && addonsPlanMetadata.isEmpty()
            ) {
                // Owned, every group's deviceOrder empty, no gateway devices, a basic plan and a
                // non-null empty addon list: removal is enabled and confirmed through a dialog
                // first.
                it.buttonExtraAction.setText(com.lansalor.commonresources.R.string.smart_home_settings_locations_button_remove_location)
                it.buttonExtraAction.isEnabled = true
                it.buttonExtraAction.visibility = View.VISIBLE
                it.buttonExtraAction.setOnClickListener {
                    RemoveLocationAlertCreator(requireContext()) {
                        actionListener?.onDeleteLocationSelected()
                    }.createAndShowAlert(this)
                }
                it.textExtraNotes.visibility = View.GONE
                it.buttonExtraAction.alpha = 1.0f
            } else if (UserLocationUtils.isOwned(location)) {
                // Any other owned location: the remove button is shown but disabled and dimmed to
                // 0.4, with a hint text.
                it.buttonExtraAction.setText(com.lansalor.commonresources.R.string.smart_home_settings_locations_button_remove_location)
                it.buttonExtraAction.isEnabled = false
                it.buttonExtraAction.visibility = View.VISIBLE
                it.buttonExtraAction.alpha = 0.4f
                it.textExtraNotes.setText(com.lansalor.commonresources.R.string.smart_home_settings_locations_table_hint)
                it.textExtraNotes.visibility = View.VISIBLE
            } else if (!UserLocationUtils.isOwned(location)) {
                // Shared location: the button leaves it; like removal it confirms first and then
                // calls onDeleteLocationSelected.
                it.buttonExtraAction.setText(com.lansalor.commonresources.R.string.location_action_leave)
                it.buttonExtraAction.isEnabled = true
                it.buttonExtraAction.visibility = View.VISIBLE
                it.buttonExtraAction.setOnClickListener {
                    LeaveLocationAlertCreator(requireContext()) {
                        actionListener?.onDeleteLocationSelected()
                    }.createAndShowAlert(this)
                }
                it.textExtraNotes.visibility = View.GONE
                it.buttonExtraAction.alpha = 1.0f
            }
        }
    }

    /**
     * Returns the first device owner's first name, or an empty string when there is none.
     */
    private fun findOwnerName(data: LocationDetailsData): String =
        data.devices.firstOrNull()?.ownerPerson?.firstName ?: ""

    companion object {
        /**
         * Detection counts equal to this value are treated like positive counts in the
         * plan-details check.
         */
        private const val NO_LIMIT = -1

        // fragment result request and bundle keys for removing a location
        const val REMOVE_LOCATION_RESULT_REQUEST_KEY = "LOCATION_REMOVE_RESULT_REQUEST_KEY"
        /**
         * Bundle key under which the removed location's name is sent with the removal result.
         */
        const val REMOVE_LOCATION_NAME_KEY = "REMOVE_LOCATION_NAME_KEY"

        // fragment result request and bundle keys for leaving a shared location
        const val LEAVE_SHARED_LOCATION_RESULT_REQUEST_KEY =
            "LEAVE_SHARED_LOCATION_RESULT_REQUEST_KEY"
        /**
         * Bundle key under which the left location's name is sent with the leave result.
         */
        const val LEAVE_SHARED_LOCATION_NAME_KEY = "LEAVE_SHARED_LOCATION_NAME_KEY"
    }
}
