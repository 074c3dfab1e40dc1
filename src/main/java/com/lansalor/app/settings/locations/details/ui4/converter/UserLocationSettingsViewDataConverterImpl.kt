/*
 * Turns the settings model of one user location into a toolbar title and a flat, ordered list of
 * list-adapter items. convert fixes the row order: location details first, then sharing and
 * security, devices, call, siren and panic, subscription features, and last a remove or leave
 * button. Each private builder maps one feature state to a row, or to null when the feature is
 * Absent, and the null rows are dropped. Clickable rows carry a UI4UserLocationAction in
 * itemObject, and the injected FeatureAccess decides whether some of them are enabled. Strings,
 * colors, dimensions and the inflated map view all come from the constructor Context.
 */
package com.lansalor.app.settings.locations.details.ui4.converter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.lansalor.app.databinding.SettingsUserLocationCustomStaticMapPreviewBinding
import com.lansalor.app.settings.locations.details.ui4.UserLocationSettingsViewData
import com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction
import com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction.OpenEmergencyResponse
import com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction.OpenEmergencyResponse.ResponseType
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.CallFriendFeature
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.EmergencyResponseFeature
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.FaceRecognitionFeature
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.GetRidOfLocationState
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.Location.AddressLine
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.Location.AddressPoint
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.Location.Timezone
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.PackageDetectionFeature
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.SecurityPinFeature
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.SharedAccessFeature
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.SmartNotificationFeature
import com.lansalor.app.settings.locations.details.ui4.domain.model.UserLocationSettingsData.SubscriptionFeature
import com.lansalor.app.utils.glide.SimpleRequestListener
import com.lansalor.app.utils.provideGoogleApiKeyProvider
import com.lansalor.commonresources.R
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.servicesfactories.geo.map.StaticMapImageFactory
import com.lansalor.ui.entryadapter.ButtonItem
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.lansalor.app.R as AppR
import com.lansalor.routines.R as RoutinesR

/**
 * Stateless apart from its constructor values, so one instance can convert many models. By default
 * the static map factory is built from provideGoogleApiKeyProvider(), and bigTextMaxWidth is
 * BIG_TEXT_MAX_WIDTH_DP (200). That width is handed as-is to textMaxWidth on rows whose text can
 * be long: an existing address and a timezone label.
 */
internal class UserLocationSettingsViewDataConverterImpl(
    private val context: Context,
    private val staticMapUriFactory: StaticMapImageFactory = StaticMapImageFactory.create(provideGoogleApiKeyProvider()),
    private val bigTextMaxWidth: Int = BIG_TEXT_MAX_WIDTH_DP,
    private val featureAccess: UserLocationSettingsViewDataConverter.FeatureAccess,
) : UserLocationSettingsViewDataConverter {

    /**
     * The order of the add calls below is the on-screen order. The single-row builders return null
     * when their feature does not apply, and ?.let(::add) skips those rows. The block builders
     * return lists that may be empty. For example, a location that is not owned and has an Absent
     * address point and an Absent address gets no preview, address or extra-settings row, but it
     * always gets the name row and the device row.
     */
    override suspend fun convert(domainModel: UserLocationSettingsData): UserLocationSettingsViewData {
        // The same location name is also the text of the name row, so title and row stay in step.
        val userLocationName = domainModel.location.locationName

        val entries = mutableListOf<Item>().apply {
            add(createSeparator())

            createLocationPreview(domainModel.location)?.let(::add)
            add(createLocationName(domainModel.location))
            createAddress(domainModel.location)?.let(::add)
            createTimezoneItem(domainModel.location)?.let(::add)
            createLocationSettingsItem(domainModel.location)?.let(::add)

            // When shared access or security pin is present, this block brings its own leading
            // separator, so the separator on the next line follows it without doubling up.
            addAll(createSharedAndSecurityBlock(domainModel))

            add(createSeparator())

            add(createDeviceItem(domainModel.deviceCount))

            // This block and the subscription block always start with a separator, even when every
            // feature row in them turns out null.
            addAll(createCallSirenAndPanicBlock(domainModel))

            addAll(createSubscriptionBlock(domainModel))

            // Nothing is added here for GetRidOfLocationState.Absent, so the list can end with the
            // subscription block.
            addAll(createDeleteOrLeaveButton(domainModel))
        }

        return UserLocationSettingsViewData(
            toolbarTitle = userLocationName,
            items = entries
        )
    }

    /**
     * A preview row exists only when the address point is a Point. The map view is inflated with
     * no parent, and the Glide load starts right away. The row is returned before the image
     * arrives, and the listener then updates the same binding later.
     */
    private fun createLocationPreview(location: UserLocationSettingsData.Location): Item? {
        return when (val addressPoint = location.addressPoint) {
            AddressPoint.Absent -> null
            is AddressPoint.Point -> EntryItem().apply {
                val binding = SettingsUserLocationCustomStaticMapPreviewBinding.inflate(
                    LayoutInflater.from(context)
                )

                // Wraps the point's lat/lng in the geo Location with the WGS84 coordinate type,
                // which is the form the static map factory takes.
                val staticMapLocation = addressPoint.run {
                    Location(
                        latLng.lat,
                        latLng.lng,
                        Location.CoordinatesType.WGS84
                    )
                }

                // The request is started from the image view, and the URI comes from the static
                // map factory for this context and point.
                Glide.with(binding.image)
                    .load(
                        staticMapUriFactory.create(
                            context,
                            staticMapLocation
                        )
                    )
                    .listener(object : SimpleRequestListener {
                        // The pin and the progress indicator are only switched once the map
                        // drawable is shown, so the pin never sits over an empty image.
                        override fun onDownloadSuccess(resource: Drawable) {
                            binding.image.setImageDrawable(resource)
                            binding.pin.visible()
                            binding.progress.gone()
                        }

                        override fun onDownloadFailure(e: GlideException?) {
                            // On failure the whole preview root is hidden, so the row collapses
                            // instead of showing an endless progress indicator or an empty map.
                            binding.root.gone()
                        }
                    })
                    .into(binding.image)

                // The row shows the inflated preview layout as its custom view.
                customView = binding.root
            }
        }
    }

    /**
     * A positive count gives a clickable row that shows the count and opens the devices list; for
     * example, 3 devices shows the text "3". A count of 0 gives a title-only row with no arrow and
     * no action.
     */
    private fun createDeviceItem(deviceCount: UInt): Item {
        return if (deviceCount.toUInt() > 0.toUInt()) {
            EntryItem().apply {
                title = context.getString(R.string.base_station_information_label_devices_list)
                text = deviceCount.toUInt().toString()
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenDevicesList
            }
        } else {
            EntryItem().apply {
                title = context.getString(R.string.a3928f309fba8d16a1b3cdeab9a4c93f8)
            }
        }
    }

    /**
     * The extra-settings row appears only for owned locations. It stays visible but is disabled
     * when FeatureAccess forbids changing the location.
     */
    private fun createLocationSettingsItem(location: UserLocationSettingsData.Location): Item? {
        return if (location.owned) {
            EntryItem().apply {
                title = context.getString(R.string.bb7aa0a01cfa8c138af4c1563f615fea)
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenLocationExtraSettings
                isEnabled = featureAccess.isLocationModificationAllowed
            }
        } else {
            null
        }
    }

    /**
     * The name row is always built. It can be edited only when the location is owned, and then the
     * arrow and the edit action appear together. isEnabled follows FeatureAccess whether or not
     * the location is owned.
     */
    private fun createLocationName(location: UserLocationSettingsData.Location): Item {
        return EntryItem().apply {
            title = context.getString(R.string.a8eb6ee10c02426b7c67e92edb7981187)
            text = location.locationName
            isArrowVisible = location.owned
            itemObject =
                if (location.owned) UI4UserLocationAction.OpenEditLocationName else null
            isEnabled = featureAccess.isLocationModificationAllowed
        }
    }

    /**
     * If the address is Absent, an owner gets an accent-colored Setup_Pin prompt that opens
     * address editing, and anyone else gets no row. If the address exists, its text is capped at
     * bigTextMaxWidth, and only owners get the arrow and the edit action.
     */
    private fun createAddress(location: UserLocationSettingsData.Location): Item? {
        val entryItem = when (val address = location.address) {
            AddressLine.Absent -> {
                if (location.owned) {
                    EntryItem().apply {
                        title = context.getString(R.string.location_address)
                        text = context.getString(R.string.Setup_Pin)
                        textColorId = AttrUtil.getResourceFromAttr(
                            context,
                            R.attr.colorAccent
                        )
                        isArrowVisible = true
                        itemObject = UI4UserLocationAction.OpenEditLocationAddress
                    }
                } else null
            }
            is AddressLine.Exists -> EntryItem().apply {
                title = context.getString(R.string.location_address)
                text = address.address
                textMaxWidth = bigTextMaxWidth
                isArrowVisible = location.owned
                itemObject = if (location.owned) UI4UserLocationAction.OpenEditLocationAddress else null
            }
        }

        // Setting isEnabled after the when gives each non-null variant the same FeatureAccess gate
        // without repeating it in each branch.
        return entryItem?.apply {
            isEnabled = featureAccess.isLocationModificationAllowed
        }
    }

    /**
     * Absent gives no row. Editable shows the selected label, or an accent-colored Setup_Pin
     * prompt when no timezone is selected, and both open the timezone settings. NotEditable shows
     * the label in the secondary text color with no arrow and no action, so it cannot be tapped
     * through.
     */
    private fun createTimezoneItem(location: UserLocationSettingsData.Location): Item? {
        val entryItem = when (val timezone = location.timezone) {
            Timezone.Absent -> null

            is Timezone.Editable -> {
                if (timezone.hasSelectedTimezone()) {
                    EntryItem().apply {
                        title = context.getString(R.string.base_station_settings_label_time_zone)
                        text = timezone.label
                        textMaxWidth = bigTextMaxWidth
                        isArrowVisible = true
                        itemObject = UI4UserLocationAction.OpenTimeZoneSettings
                    }
                } else {
                    EntryItem().apply {
                        title = context.getString(R.string.base_station_settings_label_time_zone)
                        text = context.getString(R.string.Setup_Pin)
                        textColorId = AttrUtil.getResourceFromAttr(
                            context,
                            R.attr.colorAccent
                        )
                        isArrowVisible = true
                        itemObject = UI4UserLocationAction.OpenTimeZoneSettings
                    }
                }
            }

            is Timezone.NotEditable -> {
                EntryItem().apply {
                    title = context.getString(R.string.base_station_settings_label_time_zone)
                    text = timezone.label
                    textMaxWidth = bigTextMaxWidth
                    textColorId = AttrUtil.getResourceFromAttr(
                        context,
                        android.R.attr.textColorSecondary
                    )
                    isArrowVisible = false
                }
            }
        }

        // As in createAddress, every timezone row that is built shares the location-modification
        // gate.
        return entryItem?.apply {
            isEnabled = featureAccess.isLocationModificationAllowed
        }
    }

    /**
     * Every separator in this converter uses the default height of 20. Its color comes from the
     * routines main background attribute, so the gaps between sections match the screen
     * background.
     */
    private fun createSeparator(
        separatorHeightDp: Int = DEFAULT_SEPARATOR_HEIGHT_DP
    ): SeparatorItem {
        return SeparatorItem().apply {
            heightSeparator = separatorHeightDp
            sectionColor = AttrUtil.getColorFromAttr(context, RoutinesR.attr.routinesMainBackground)
        }
    }

    /**
     * The block is dropped entirely only when both features are Absent. Otherwise it is a
     * separator plus whichever rows are non-null. For example, AccessNotGranted with an Absent pin
     * gives the separator and the share row.
     */
    private fun createSharedAndSecurityBlock(
        domainModel: UserLocationSettingsData
    ): Iterable<Item> {
        if (
            domainModel.sharedAccess == SharedAccessFeature.Absent &&
            domainModel.securityPin == SecurityPinFeature.Absent
        ) {
            return emptyList()
        }

        return listOfNotNull(
            createSeparator(),
            createSharedAccessItem(domainModel.sharedAccess),
            createSecurityPin(domainModel.securityPin),
        )
    }

    /**
     * Both present states open shared access and are gated by isGrantAccessManagementAllowed. Only
     * AccessGranted shows text: the shared account count, so 2 accounts shows "2".
     */
    private fun createSharedAccessItem(sharedAccess: SharedAccessFeature): Item? {
        return when (sharedAccess) {
            SharedAccessFeature.Absent -> null
            SharedAccessFeature.AccessNotGranted -> EntryItem().apply {
                title = context.getString(R.string.base_station_label_share_access)
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenSharedAccess
                isEnabled = featureAccess.isGrantAccessManagementAllowed
            }
            is SharedAccessFeature.AccessGranted -> EntryItem().apply {
                title = context.getString(R.string.base_station_label_share_access)
                text = sharedAccess.sharedAccountCount.toUInt().toString()
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenSharedAccess
                isEnabled = featureAccess.isGrantAccessManagementAllowed
            }
        }
    }

    /**
     * The security pin row has no FeatureAccess gate, so it is always enabled when present.
     */
    private fun createSecurityPin(securityPin: SecurityPinFeature): Item? {
        return when (securityPin) {
            SecurityPinFeature.Absent -> null
            SecurityPinFeature.Exists -> EntryItem().apply {
                title = context.getString(R.string.af38c7696166d375934495136a3cc332a)
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenSecurityPin
            }
        }
    }

    /**
     * listOfNotNull keeps the leading separator and drops any of the call, siren or panic rows
     * that are null. The siren and panic rows depend only on the two boolean flags.
     */
    private fun createCallSirenAndPanicBlock(
        domainModel: UserLocationSettingsData
    ): Iterable<Item> {
        return listOfNotNull(
            createSeparator(),
            createCallAFriend(domainModel.callFriendFeature),
            if (domainModel.hasSirenFeature) {
                EntryItem().apply {
                    title = context.getString(R.string.settings_nsp_tray_cta_alarm)
                    isArrowVisible = true
                    itemObject = UI4UserLocationAction.OpenSirenSetup
                }
            } else null,
            if (domainModel.hasPanicFeature) {
                EntryItem().apply {
                    title = context.getString(R.string.device_info_base_station_menu_configuration_panic)
                    isArrowVisible = true
                    itemObject = UI4UserLocationAction.OpenPanicSettings
                }
            } else null,
        )
    }

    /**
     * The Setup_Pin text appears only when call-a-friend setup is not done, and the accent color
     * is set in both cases. The row is gated by isCallFriendManagmentAllowed.
     */
    private fun createCallAFriend(callFriendFeature: CallFriendFeature): Item? {
        return when (callFriendFeature) {
            CallFriendFeature.Absent -> null
            is CallFriendFeature.Exists -> EntryItem().apply {
                title = context.getString(R.string.settings_nsp_caf_title)
                if (callFriendFeature.setupDone.not()) {
                    text = context.getString(R.string.Setup_Pin)
                }
                textColorId = AttrUtil.getResourceFromAttr(
                    context,
                    R.attr.colorAccent
                )
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenCallAFriend
                isEnabled = featureAccess.isCallFriendManagmentAllowed
            }
        }
    }

    /**
     * The rows follow the argument order: subscription, smart notification, package detection,
     * face recognition, emergency response. Null rows are removed, and the separator is kept.
     */
    private fun createSubscriptionBlock(
        domainModel: UserLocationSettingsData
    ): Iterable<Item> {
        return listOfNotNull(
            createSeparator(),
            createSubscriptionItem(domainModel.subscription),
            createSmartNotificationItem(domainModel.smartNotification),
            createPackageDetectionItem(domainModel.packageDetection),
            createFaceRecognitionItem(domainModel.faceRecognition),
            createEmergencyResponseItem(domainModel.emergencyResponse),
        )
    }

    /**
     * Absent returns before any row is built. Every other state maps to a non-null ResponseType,
     * so each row built here carries an OpenEmergencyResponse action. The row title and the text
     * depend on the state.
     */
    private fun createEmergencyResponseItem(emergencyResponse: EmergencyResponseFeature): Item? {
        return when (emergencyResponse) {
            EmergencyResponseFeature.Absent -> null

            EmergencyResponseFeature.Available -> {
                EntryItem().apply {
                    title = context.getString(R.string.device_info_base_station_menu_emergency_response)
                    isArrowVisible = true
                    itemObject = emergencyResponse.toResponseType()?.let(UI4UserLocationAction::OpenEmergencyResponse)
                }
            }

            is EmergencyResponseFeature.E911 -> {
                // The E911 row uses its own title, and it shows the Setup_Pin text only until the
                // E911 entry has been created.
                EntryItem().apply {
                    title = context.getString(R.string.account_settings_title_e911)
                    if (emergencyResponse.created.not()) {
                        text = context.getString(R.string.Setup_Pin)
                    }
                    textColorId = AttrUtil.getResourceFromAttr(
                        context,
                        R.attr.colorAccent
                    )
                    isArrowVisible = true
                    itemObject = emergencyResponse.toResponseType()?.let(UI4UserLocationAction::OpenEmergencyResponse)
                }
            }

            // These three states share one fixed prompt text and differ only in the ResponseType
            // carried by the action.
            EmergencyResponseFeature.PhoneNumberSetUpRequired,
            EmergencyResponseFeature.PurchaseRequired,
            EmergencyResponseFeature.SetupNotFinished -> {
                createEmergencyResponseEntryItem(
                    itemText = context.getString(R.string.a3ed6c32c5e912387b3c00b6be61e13cf),
                    action = emergencyResponse.toResponseType()
                        ?.let(UI4UserLocationAction::OpenEmergencyResponse)
                )
            }

            // Service location setup reuses the generic Setup_Pin prompt instead of the text used
            // by the other setup states.
            EmergencyResponseFeature.ServiceLocationSetUpRequired -> {
                createEmergencyResponseEntryItem(
                    itemText = context.getString(R.string.Setup_Pin),
                    action = emergencyResponse.toResponseType()
                        ?.let(UI4UserLocationAction::OpenEmergencyResponse)
                )
            }
        }
    }

    /**
     * Shared by the four setup states: the standard emergency title, the given text in the accent
     * color, an arrow, and the given action, which may be null.
     */
    private fun createEmergencyResponseEntryItem(
        itemText: String,
        action: UI4UserLocationAction.OpenEmergencyResponse?
    ): EntryItem {
        return EntryItem().apply {
            title = context.getString(R.string.device_info_base_station_menu_emergency_response)
            text = itemText
            textColorId = AttrUtil.getResourceFromAttr(
                context,
                R.attr.colorAccent
            )
            isArrowVisible = true
            itemObject = action
        }
    }

    /**
     * Absent maps to null, and every other state maps to exactly one ResponseType. For E911 the
     * value depends on created: created = true gives ResponseType.E911, and created = false gives
     * CREATE_E911.
     */
    private fun EmergencyResponseFeature.toResponseType(): OpenEmergencyResponse.ResponseType? {
        return when (this) {
            EmergencyResponseFeature.Absent -> null
            EmergencyResponseFeature.Available -> ResponseType.AVAILABLE
            is EmergencyResponseFeature.E911 -> {
                if (created) ResponseType.E911 else ResponseType.CREATE_E911
            }
            EmergencyResponseFeature.PhoneNumberSetUpRequired -> ResponseType.PHONE_NUMBER_SET_UP_REQUIRED
            EmergencyResponseFeature.PurchaseRequired -> ResponseType.PURCHASE_REQUIRED
            EmergencyResponseFeature.ServiceLocationSetUpRequired -> ResponseType.SERVICE_LOCATION_SET_UP_REQUIRED
            EmergencyResponseFeature.SetupNotFinished -> ResponseType.SETUP_NOT_FINISHED
        }
    }

    /**
     * The when here handles Absent only, so this builder always returns null and face recognition
     * adds no row.
     */
    private fun createFaceRecognitionItem(faceRecognition: FaceRecognitionFeature): Item? {
        return when (faceRecognition) {
            FaceRecognitionFeature.Absent -> null
        }
    }

    /**
     * Like the call-a-friend row: the Setup_Pin text appears only until setup is done, and the
     * accent color is always set. There is no FeatureAccess gate.
     */
    private fun createPackageDetectionItem(packageDetection: PackageDetectionFeature): Item? {
        return when (packageDetection) {
            PackageDetectionFeature.Absent -> null

            is PackageDetectionFeature.Exists -> EntryItem().apply {
                title = context.getString(R.string.system_settings_label_package_detection)
                if (packageDetection.setupDone.not()) {
                    text = context.getString(R.string.Setup_Pin)
                }
                textColorId = AttrUtil.getResourceFromAttr(
                    context,
                    R.attr.colorAccent
                )
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenPackageDetection
            }
        }
    }

    /**
     * Smart notifications add a plain clickable row with no value text when present.
     */
    private fun createSmartNotificationItem(smartNotification: SmartNotificationFeature): Item? {
        return when (smartNotification) {
            SmartNotificationFeature.Absent -> null
            SmartNotificationFeature.Exists -> EntryItem().apply {
                title = context.getString(R.string.system_settings_label_smart_notifications)
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenSmartNotification
            }
        }
    }

    /**
     * Both present states open the subscription screen. Exists shows the plan name, NoServicePlan
     * shows a fixed resource string instead, and Absent adds no row.
     */
    private fun createSubscriptionItem(subscription: SubscriptionFeature): Item? {
        return when (subscription) {
            is SubscriptionFeature.Exists -> EntryItem().apply {
                title = context.getString(R.string.account_settings_label_subscription)
                text = subscription.planName
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenSubscription
            }
            SubscriptionFeature.NoServicePlan -> EntryItem().apply {
                title = context.getString(R.string.account_settings_label_subscription)
                text = context.getString(R.string.a8f3ded7331ee0d4b1da64e78a2904f4f)
                isArrowVisible = true
                itemObject = UI4UserLocationAction.OpenSubscription
            }
            SubscriptionFeature.Absent -> null
        }
    }

    private fun createDeleteOrLeaveButton(
        domainModel: UserLocationSettingsData
    ): Iterable<Item> {
        // One dimension, converted to whole pixels, is used as the margin on all four sides of
        // either button.
        val margin = context.resources.getDimensionPixelSize(
            AppR.dimen.settings_user_location_margin
        )

        return when (val getRidOfLocationState = domainModel.getRidOfLocationState) {
            GetRidOfLocationState.Absent -> emptyList()

            // Leave gives a single enabled button whose action leaves the location.
            GetRidOfLocationState.Leave -> listOf(
                ButtonItem(
                    context.getString(R.string.a03aa32534f100b3b88f7f6e1654e4afb),
                    AppR.drawable.settings_user_location_leave_button_background,
                    ContextCompat.getColor(
                        context,
                        AppR.color.settings_user_location_leave_button
                    ),
                    margin,
                    margin,
                    margin,
                    margin
                ).apply {
                    // The action is attached through the setter method, not a property assignment.
                    setItemObject(UI4UserLocationAction.LeaveLocation)
                }
            )

            is GetRidOfLocationState.Remove -> {
                listOfNotNull(
                    ButtonItem(
                        context.getString(R.string.a92482af959c33027d5074d0b2d6721a3),
                        AppR.drawable.settings_user_location_leave_button_background,
                        ContextCompat.getColor(
                            context,
                            AppR.color.settings_user_location_leave_button
                        ),
                        margin,
                        margin,
                        margin,
                        margin
                    ).apply {
                        isEnabled = getRidOfLocationState.hasPlansOrDevices.not()
                        setItemObject(UI4UserLocationAction.DeleteLocation)
                    },
                    if (getRidOfLocationState.hasPlansOrDevices) {
                        DescriptionItem(
                            context.getString(R.string.a910fb53d0a21a06eb642c3dd73a822e7)
                        )
                    } else {
                        null
                    }
                )
            }
        }
    }

    /**
     * Defaults for the separator height (20) and for the width cap on long row text (200), used
     * when the caller passes no other value.
     */
    companion object {
        private const val DEFAULT_SEPARATOR_HEIGHT_DP = 20
        private const val BIG_TEXT_MAX_WIDTH_DP = 200
    }
}
