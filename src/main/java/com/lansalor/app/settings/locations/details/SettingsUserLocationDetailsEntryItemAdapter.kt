/*
 * Turns one LocationDetailsData snapshot into the ordered rows of a location's settings screen.
 * convert builds the list top to bottom: an optional service plan section, then notification,
 * safety, access and PIN, and device groups, with a developer block only in dev builds, and
 * separators between the groups. Each conditional row is decided by a private shouldShow…
 * predicate and built by a create… helper. Most rows go through createSubmenuItem, which registers
 * the row with the shared click handler so that a tap calls one method of the action listener. The
 * adapter keeps no state beyond the context, handler and listener it is given, so each convert
 * call builds a new list.
 */
package com.lansalor.app.settings.locations.details

import android.content.Context
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration
import com.lansalor.app.arlosmart.mute.format.SettingsMuteFinishTimeFormat
import com.lansalor.app.arlosmart.utils.ArloSmartUtils
import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.offers.domain.HasPackageDetectionInteractor
import com.lansalor.app.offers.domain.HasPersonDetectionInteractor
import com.lansalor.app.offers.model.PlanMetadata
import com.lansalor.app.offers.model.isBasic
import com.lansalor.app.utils.isDevBuild
import com.lansalor.base.function.Adapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.emergencyaccess.domain.model.EmergencyResponseState
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSubmenu
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.commonresources.R
import com.lansalor.app.R as AppR

/**
 * The context supplies every string and theme colour, and every row's tap is registered through
 * clickHandler and ends in a call on actionListener.
 */
class SettingsUserLocationDetailsEntryItemAdapter(
    private val context: Context,
    private val clickHandler: EntryAdapterItemClickHandler,
    private val actionListener: SettingsUserLocationDetailsView.AdditionalSettingsSelectActionListener
) : Adapter<LocationDetailsData, List<Item>> {

    /**
     * Rows are appended in display order, so moving a block here changes the screen layout.
     * Example: an owned location with one siren-equipped device, no call-a-friend and no emergency
     * features gives, after the notification group, a separator, the siren row, then another
     * separator before the access row.
     */
    override fun convert(input: LocationDetailsData): List<Item> {
        return buildList<Item> {
            // The plan header and rows appear only when the input allows it; otherwise the list
            // starts directly with a separator.
            if (input.isServicePlanOptionCanBeShown){
                add(SectionItem(context.getString(R.string.aca4f04a96f53f54fa13b0fcf950cc0bc)))
                addAll(createServicePlanItems(input.planMetadata, input.addonsPlanMetadata))
            }
            add(SeparatorItem())
            add(SectionItem(context.getString(2132027113)))
            // The mute configuration is looked up by this location's id; a missing entry passes
            // null and the row shows the unmuted text.
            add(createMuteNotificationsItem(input.muteConfiguration[input.location.locationId]))
            // Smart notification and package detection rows are offered only for owned locations,
            // so shared locations get just the mute row in this group.
            if (UserLocationUtils.isOwned(input.location)) {
                if (shouldShowSmartNotificationsItem(
                        input.planMetadata,
                        input.addonsPlanMetadata,
                        input.devices
                    )
                ) {
                    add(createSmartNotificationsItem())
                }
                if (shouldShowPackageDetectionItem(
                        input.planMetadata,
                        input.addonsPlanMetadata,
                        input.devices
                    )
                ) {
                    add(createPackageDetectionItem())
                }
            }

            add(SeparatorItem())
            // Ownership is checked again because the safety group differs: owners may see siren,
            // call-a-friend and emergency response under the owner rule, while shared locations
            // may only see emergency response under the stricter shared rule.
            if (UserLocationUtils.isOwned(input.location)) {
                if (shouldShowSirenItem(input.devices)) {
                    add(createSirenItem())
                }
                if(shouldShowCallAFriendItem(input)) {
                    add(createCallAFriendItem())
                }
                if (shouldShowOwnedEmergencyResponseItem(
                        input.globalFeatures,
                        input.emergencyResponseState
                    )
                ) {
                    add(createEmergencyResponseItem(input))
                }
            }else{
                if (shouldShowSharedEmergencyResponseItem(
                        input.globalFeatures,
                        input.emergencyResponseState
                    )
                ) {
                    add(createEmergencyResponseItem(input))
                }
            }
            // The access row is always present, and the PIN row depends on a qualifying security
            // hub.
            add(SeparatorItem())
            add(createAccessItem())
            if (shouldShowPinItem(input.devices)) {
                add(createSecurityPinItem())
            }

            add(SeparatorItem())
            add(SectionItem(context.getString(2132024653)))
            // With devices, a count row and an ordering row appear; an empty list replaces both
            // with one grey row that has no click listener.
            if (input.devices.isNotEmpty()) {
                add(createDevicesItem(input.devices.size))
                add(createDeviceOrderItem())
            } else {
                add(createNoDevicesItem())
            }

            // The developer header appears in every dev build, but its submenu is added only when
            // locations are enabled, so the header can stand alone.
            if (isDevBuild()) {
                add(SeparatorItem())
                add(SectionItem("Developers items"))
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    add(
                        EntryItemSubmenu("Developer settings", "Only available for develop builds").apply {
                            contentDescription = title
                            setArrowVisible(true)
                            clickHandler.setOnClickListener(this) {
                                actionListener.onDeveloperSettings()
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Owners see the emergency row when EMERGENCY_RESPONSE is a location feature and the state is
     * not HIDDEN, or whenever E911 is present, whatever the state. Example: features [E911] with
     * state HIDDEN gives true, while [EMERGENCY_RESPONSE] with HIDDEN gives false. A null feature
     * list gives false, because each safe call yields null and null is not equal to true.
     */
    private fun shouldShowOwnedEmergencyResponseItem(
        globalFeatures: List<LocationBasedFeature>?,
        emergencyResponseState: EmergencyResponseState?
    ): Boolean {
        return (globalFeatures?.contains(LocationBasedFeature.EMERGENCY_RESPONSE) == true
                    && emergencyResponseState != EmergencyResponseState.HIDDEN)
                || globalFeatures?.contains(LocationBasedFeature.E911) == true
    }

    /**
     * Shared locations use only the first half of the owner rule, so E911 alone never shows the
     * row here. A null state is not HIDDEN and therefore passes.
     */
    private fun shouldShowSharedEmergencyResponseItem(
        globalFeatures: List<LocationBasedFeature>?,
        emergencyResponseState: EmergencyResponseState?
    ): Boolean {
        return (globalFeatures?.contains(LocationBasedFeature.EMERGENCY_RESPONSE) == true
                && emergencyResponseState != EmergencyResponseState.HIDDEN)
    }

    /**
     * With no plan, or a basic plan without add-ons, a single row with a generic label is
     * returned. A basic plan with add-ons lists only the add-ons, and a non-basic plan lists
     * itself first and then each add-on. Every row opens the subscription screen. The info icon on
     * named rows opens plan details, with showAlert true for add-ons and false for the main plan.
     */
    private fun createServicePlanItems(planMetadata: PlanMetadata?, addonPlansMetadata: List<PlanMetadata>): List<EntryItem> {
        val servicePlanItems = mutableListOf<EntryItem>()

        // basic plan
        if (planMetadata != null) {
            if (planMetadata.isBasic) {
                if (addonPlansMetadata.isNotEmpty()) {
                    addonPlansMetadata.forEach { addon ->
                        servicePlanItems.add(createSubmenuItem(addon.planName) {
                            actionListener.onSubscriptionSelected()
                        }.apply {
                            setSupportImageDrawableId(AppR.drawable.ic_info_gray)
                            setSupportImageClickListener {
                                actionListener.onPlanDetailsSelected(addon, showAlert = true)
                            }
                        })
                    }
                } else {
                    servicePlanItems.add(createSubmenuItem(context.getString(R.string.a8f3ded7331ee0d4b1da64e78a2904f4f)) {
                        actionListener.onSubscriptionSelected()
                    })
                }
            } else {
                // premium plan
                servicePlanItems.add(createSubmenuItem(planMetadata.planName) {
                    actionListener.onSubscriptionSelected()
                }.apply {
                    setSupportImageDrawableId(AppR.drawable.ic_info_gray)
                    setSupportImageClickListener {
                        actionListener.onPlanDetailsSelected(planMetadata, showAlert = false)
                    }
                })

                if (addonPlansMetadata.isNotEmpty()) {
                    addonPlansMetadata.forEach { addon ->
                        servicePlanItems.add(createSubmenuItem(addon.planName) {
                            actionListener.onSubscriptionSelected()
                        }.apply {
                            setSupportImageDrawableId(AppR.drawable.ic_info_gray)
                            setSupportImageClickListener {
                                actionListener.onPlanDetailsSelected(addon, showAlert = true)
                            }
                        })
                    }
                }
            }
        } else {
            servicePlanItems.add(createSubmenuItem(context.getString(R.string.a8f3ded7331ee0d4b1da64e78a2904f4f)) {
                actionListener.onSubscriptionSelected()
            })
        }

        return servicePlanItems
    }

    /**
     * True when at least one device has a siren module; an empty list gives false.
     */
    private fun shouldShowSirenItem(devices: List<ArloSmartDevice>): Boolean {
        return devices.any {
            it.sirenModule != null
        }
    }

    private fun createSirenItem(): EntryItem {
        return createSubmenuItem(context.getString(R.string.settings_nsp_tray_cta_alarm)) {
            actionListener.onSirenSelected()
        }
    }

    /**
     * A location-level CALL_A_FRIEND feature takes precedence; otherwise the plan's callAFriend
     * flag is used, with a null feature list or a null plan counting as off. Either way the device
     * must report telephony. Example: features null, plan callAFriend true, hasTelephonyFeature
     * false gives false.
     */
    private fun shouldShowCallAFriendItem(locationData: LocationDetailsData): Boolean {
        val locationBasedCallAFriendEnabled = locationData.globalFeatures?.contains(LocationBasedFeature.CALL_A_FRIEND) ?: false
        val callAFriendEnabled = if (locationBasedCallAFriendEnabled) true else locationData.planMetadata?.callAFriend ?: false
        return callAFriendEnabled && locationData.hasTelephonyFeature
    }

    private fun createCallAFriendItem(): Item {
        return createSubmenuItem(context.getString(R.string.settings_nsp_caf_title)) {
            actionListener.onCallAFriendSelected()
        }
    }

    /**
     * The tap dispatches on the state held by the input captured when the row was built, one
     * listener method per state. In HIDDEN the tap acts only if E911 is a location feature, which
     * matches the owner rule that lets the row appear while HIDDEN; the shared rule never builds
     * the row in that state. Null and any unlisted state do nothing.
     */
    private fun createEmergencyResponseItem(input: LocationDetailsData): Item {
        return createSubmenuItem(context.getString(R.string.a821caa2e3c879bd48fde9058b7d15cb0)) {
            when (input.emergencyResponseState) {
                EmergencyResponseState.PURCHASE_REQUIRED -> actionListener.onEmergencyResponsePurchaseRequiredSelected()
                EmergencyResponseState.SERVICE_LOCATION_SET_UP_REQUIRED -> actionListener.onEmergencyResponseSetUpSelected(
                    input.location.locationId
                )
                EmergencyResponseState.SETUP_NOT_FINISHED -> actionListener.onEmergencyResponseSetUpNotFinishedSelected(
                    input.location.locationId,
                    input.location.locationId
                )
                EmergencyResponseState.PHONE_NUMBER_SET_UP_REQUIRED -> actionListener.onEmergencyResponseSetUpPhoneNumberSelected(
                    input.location.locationId,
                    input.location.locationId
                )
                EmergencyResponseState.AVAILABLE -> actionListener.onEmergencyResponseAvailableSelected()
                EmergencyResponseState.HIDDEN -> {
                    if (input.globalFeatures?.contains(LocationBasedFeature.E911) == true) {
                        actionListener.onE911Selected()
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Requires at least one editable camera according to the utility, a non-empty device list, and
     * person detection in either the main plan or any add-on. A new interactor is created for each
     * plan checked, and a null main plan is passed to it as is.
     */
    private fun shouldShowSmartNotificationsItem(planMetadata: PlanMetadata?, addonPlansMetadata: List<PlanMetadata>, devices: List<ArloSmartDevice>): Boolean {
        return ArloSmartUtils.isAnyCameraCanBeEdited() && devices.isNotEmpty() &&
                (HasPersonDetectionInteractor(planMetadata).invoke() ||
                        addonPlansMetadata.any { HasPersonDetectionInteractor(it).invoke() })
    }

    private fun createSmartNotificationsItem(): Item {
        return createSubmenuItem(context.getString(AppR.string.auto_smart_notifications_settings_cell)) {
            actionListener.onSmartNotificationsSelected()
        }
    }

    /**
     * Uses the same gate as smart notifications but checks package detection, so the two rows can
     * appear independently of each other.
     */
    private fun shouldShowPackageDetectionItem(planMetadata: PlanMetadata?, addonPlansMetadata: List<PlanMetadata>, devices: List<ArloSmartDevice>): Boolean {
        return ArloSmartUtils.isAnyCameraCanBeEdited() && devices.isNotEmpty() &&
                (HasPackageDetectionInteractor(planMetadata).invoke() ||
                        addonPlansMetadata.any { HasPackageDetectionInteractor(it).invoke() })
    }

    private fun createPackageDetectionItem(): Item {
        return createSubmenuItem(context.getString(R.string.system_settings_label_package_detection)) {
            actionListener.onPackageDetectionSelected()
        }
    }

    private fun createDeviceOrderItem(): EntryItem {
        return createSubmenuItem(context.getString(R.string.system_settings_label_camera_order)) {
            actionListener.onDeviceOrderSelected()
        }
    }

    /**
     * The PIN row needs at least one security hub that is provisioned, whose role is not USER and
     * whose setup is not active. The explicit comparison with false means only a false setup flag
     * qualifies.
     */
    private fun shouldShowPinItem(deviceList: List<ArloSmartDevice>): Boolean {
        return deviceList.any {
            it is SecurityHub
                    && it.state == DEVICE_STATE.provisioned
                    && it.userRole != USER_ROLE.USER
                    && it.isSetupActive == false
        }
    }

    private fun createSecurityPinItem(): Item {
        return createSubmenuItem(context.getString(R.string.af38c7696166d375934495136a3cc332a)) {
            actionListener.onSecurityPinSelected()
        }
    }

    private fun createAccessItem(): Item {
        return createSubmenuItem(context.getString(2132019319)) {
            actionListener.onAccessSelected()
        }
    }

    /**
     * The device count is passed to the format string as text; for example, three devices passes
     * "3". The subtitle colour is resolved from the theme's secondary text colour attribute.
     */
    private fun createDevicesItem(devicesSize: Int): EntryItem {
        return createSubmenuItem(context.getString(R.string.settings_label_devices)) {
            actionListener.onDevicesSelected()
        }.apply {
            subtitle =
                context.getString(R.string.a4fc9f042d2b5d9ef72af8a1cc975d21a_c, devicesSize.toString())
            setSubtitleTextColorId(
                AttrUtil.getResourceFromAttr(
                    context,
                    android.R.attr.textColorSecondary
                )
            )
        }
    }

    /**
     * Built as a plain EntryItem rather than a submenu, so it shows no arrow but is still
     * clickable. When muted, the text embeds the finish date formatted by
     * SettingsMuteFinishTimeFormat. A configuration that exists but is not muted shows the same
     * default text as a null one.
     */
    private fun createMuteNotificationsItem(muteConfiguration: LocationsMuteConfiguration?): EntryItem {
        return EntryItem(context.getString(R.string.a960bcc8824ddfd22a1a2958a3f740249)).apply {
            text = if (muteConfiguration != null && muteConfiguration.isMuted) {
                val formattedTime = SettingsMuteFinishTimeFormat(context).format(muteConfiguration.finishDate)
                context.getString(R.string.a140c2a4722e73e8c379031694916d0f1, formattedTime)
            } else {
                context.getString(2132024594)
            }
        }.apply {
            clickHandler.setOnClickListener(this) {
                actionListener.onMuteNotificationSelected()
            }
        }
    }

    /**
     * Title and text both use the theme's secondary text colour, and no click listener is
     * registered, so a tap on this row calls nothing.
     */
    private fun createNoDevicesItem(): EntryItem {
        return EntryItem(context.getString(R.string.a3928f309fba8d16a1b3cdeab9a4c93f8)).apply {
            setTitleTextColorId(
                AttrUtil.getResourceFromAttr(
                    context,
                    android.R.attr.textColorSecondary
                )
            )
            setTextColorId(
                AttrUtil.getResourceFromAttr(
                    context,
                    android.R.attr.textColorSecondary
                )
            )
        }
    }

    /**
     * Shared builder for tappable rows: the second constructor argument is null, the title also
     * serves as the accessibility content description, the arrow is shown, and the tap runs
     * clickAction through the shared click handler.
     */
    private fun createSubmenuItem(title: String, clickAction: () -> Unit): EntryItemSubmenu {
        return EntryItemSubmenu(title, null).apply {
            contentDescription = title
            setArrowVisible(true)
            clickHandler.setOnClickListener(this) {
                clickAction()
            }
        }
    }

}
