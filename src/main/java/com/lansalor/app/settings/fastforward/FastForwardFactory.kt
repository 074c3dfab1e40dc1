/*
 * Turns a navigation Intent that carries a FastForward value into a SupportFragmentKlassBundle,
 * which pairs a settings fragment class with the argument Bundle it opens with. fromIntent reads
 * the enum under FAST_FORWARD_TAG and switches on it. Each branch either copies a few Intent
 * extras into a new Bundle, passes an Intent bundle through unchanged, or looks a device up
 * through the DeviceUtils singleton and hands it to bundleForDevice. Several branches, and the
 * getters below, read UserLocationsStateUtils.isLocationsEnabled() at call time, so the same
 * Intent can open a different fragment depending on that flag. The public getters build fixed
 * bundles for entry points that need no Intent.
 */
package com.lansalor.app.settings.fastforward

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.SettingsArloSmartAlertsFragment
import com.lansalor.app.settings.SettingsArloSmartDevicesFragment
import com.lansalor.app.settings.SettingsBaseStationBridgesFragment
import com.lansalor.app.settings.SettingsCallAFriendFragment
import com.lansalor.app.settings.SettingsCameraAudioFragment
import com.lansalor.app.settings.SettingsCameraVideoFragment
import com.lansalor.app.settings.SettingsEmergencyLocationEditFragment
import com.lansalor.app.settings.SettingsEmptyFragment
import com.lansalor.app.settings.SettingsPersonalFragment
import com.lansalor.app.settings.SettingsSubscriptionFragment
import com.lansalor.app.settings.chime.SettingsChimeFragment
import com.lansalor.app.settings.device.basestation.storage.SettingsStorageFragment
import com.lansalor.app.settings.device.basestation.storage.SettingsStorageMigratedFragment
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesFragment
import com.lansalor.app.settings.devicezones.view.SettingsDeviceZonesFragment
import com.lansalor.app.settings.doorbell.SettingsDoorbellDeviceSettingsFragment
import com.lansalor.app.settings.emergencyresponse.location.emergencycontact.SettingsEmergencyResponseEmergencyContactsFragment
import com.lansalor.app.settings.emergencyresponse.location.entryexit.SettingsEntryExitDelayFragment
import com.lansalor.app.settings.emergencyresponse.location.videoverification.SettingsEmergencyResponseVideoVerificationFragment
import com.lansalor.app.settings.fastforward.FastForward.*
import com.lansalor.app.settings.fragments.SettingsFragmentFactory
import com.lansalor.app.settings.SettingsFriendsFragment
import com.lansalor.app.settings.locations.details.SettingsUserLocationKlassBundleFactory
import com.lansalor.app.settings.locations.e911.edit.SettingsUserLocationE911EditFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.people.SettingsPeopleFragment
import com.lansalor.app.settings.timezone.SettingsTimeZoneFragment
import com.lansalor.app.settings.timezone.SettingsTimeZoneScreenParams
import com.lansalor.app.settings.userdevices.SettingsMyDevicesFragment
import com.lansalor.app.settings.userdevices.SettingsSharedDevicesFragment
import com.lansalor.app.subscription.AccountClientFlow
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo

/**
 * Holds no state of its own, so one instance can serve any number of calls; results depend only on
 * the arguments, the DeviceUtils singleton and the locations flag.
 */
class FastForwardFactory {

    /**
     * Returns null when the tag extra is absent, when a device lookup finds nothing, when
     * TO_DEVICE_SETTINGS carries none of the recognised device extras, or for an enum value
     * handled only by the else branch. The extra must deserialize as a FastForward; a value of
     * another type makes the non-null cast throw.
     */
    fun fromIntent(data: Intent): SupportFragmentKlassBundle? {
        if (!data.hasExtra(FAST_FORWARD_TAG)) return null
        return when (data.getSerializableExtra(FAST_FORWARD_TAG) as FastForward) {
            // The flow type is fixed to ChangeMobilePlan here, so nothing in the Intent besides
            // the tag affects the result.
            TO_ARLO_MOBILE_SUBSCRIPTION_SETTINGS -> SupportFragmentKlassBundle(
                Bundle(1).apply {
                    putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", AccountClientFlow.ChangeMobilePlan())
                },
                SettingsSubscriptionFragment::class.java
            )
            // The caller's EXTRA_FRAGMENT_BUNDLE is passed through as is; if that extra is
            // missing, getBundleExtra yields null and the fragment gets no arguments.
            TO_SUBSCRIPTION_SETTINGS -> SupportFragmentKlassBundle(
                data.getBundleExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE"),
                SettingsSubscriptionFragment::class.java
            )
            // bundleOf stores the flow object under the same key that the neighbouring branches
            // fill with putSerializable.
            TO_SUBSCRIPTION_ADDON -> SupportFragmentKlassBundle(
                bundleOf(
                    "com.lansalor.app.SUBSCRIPTION_FLOW_TYPE" to AccountClientFlow.ChangePlanOptions()
                ),
                SettingsSubscriptionFragment::class.java
            )
            // Unlike the fixed-flow branches, the flow object comes from the Intent's prequote
            // extra; if that extra is absent, null is stored under the flow key.
            TO_SUBSCRIPTION_PREQUOTE -> SupportFragmentKlassBundle(
                Bundle(1).apply {
                    putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", data.getSerializableExtra("com.lansalor.app.SUBSCRIPTION_PREQUOTE"))
                },
                SettingsSubscriptionFragment::class.java
            )
            TO_SUBSCRIPTION_SINGLE_SETTINGS ->
                SupportFragmentKlassBundle(
                    Bundle(1).apply {
                        putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", AccountClientFlow.ChangeSinglePlan())
                    },
                    SettingsSubscriptionFragment::class.java
                )
            // Same subscription fragment as the branches above; only the AccountClientFlow subtype
            // stored under the flow key differs.
            TO_MANAGE_CAMERAS ->
                SupportFragmentKlassBundle(
                    Bundle(1).apply {
                        putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", AccountClientFlow.ManageCameras())
                    },
                    SettingsSubscriptionFragment::class.java
                )
            // Passes the caller's bundle through as TO_SUBSCRIPTION_SETTINGS does, but opens the
            // smart alerts fragment instead.
            TO_MANAGE_AND_NOTIFICATIONS_SETTINGS -> SupportFragmentKlassBundle(
                data.getBundleExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE"),
                SettingsArloSmartAlertsFragment::class.java
            )
            // Resolves the camera with getCamera on the CAMERA_INFO string, whereas
            // TO_DEVICE_SETTINGS resolves the same extra with getCameraByUniqueId; an unknown
            // camera yields null rather than a bundle.
            TO_CAMERA_SETTINGS -> {
                DeviceUtils.getInstance()
                    .getCamera(data.getStringExtra("com.lansalor.app.CAMERA_INFO"))
                    ?.let { bundleForDevice(it) }
            }
            // The extras are tested in a fixed order and the first match wins, so an Intent
            // holding both CAMERA_INFO and LIGHT opens camera settings and the light id is
            // ignored.
            TO_DEVICE_SETTINGS -> when {
                data.hasExtra("com.lansalor.app.CAMERA_INFO") -> {
                    DeviceUtils.getInstance()
                        .getCameraByUniqueId(data.getStringExtra("com.lansalor.app.CAMERA_INFO"))
                        ?.let { bundleForDevice(it) }
                }
                data.hasExtra("com.lansalor.app.LIGHT") -> {
                    DeviceUtils.getInstance()
                        .getLightByUniqueId(data.getStringExtra("com.lansalor.app.LIGHT"))
                        ?.let { bundleForDevice(it) }
                }
                data.hasExtra("com.lansalor.app.BRIDGE") -> {
                    DeviceUtils.getInstance()
                        .getBridgeByUniqueId(data.getStringExtra("com.lansalor.app.BRIDGE"))
                        ?.let { bundleForDevice(it) }
                }
                // Chime and doorbell ids are copied straight into UNIQUE_ID without any device
                // lookup, so these two always produce a bundle, and the doorbell one skips the
                // locations and module check in bundleForDevice.
                data.hasExtra("com.lansalor.app.CHIME") -> SupportFragmentKlassBundle(
                    Bundle(1).apply {
                        putString("com.lansalor.app.UNIQUE_ID", data.getStringExtra("com.lansalor.app.CHIME"))
                    },
                    SettingsChimeFragment::class.java
                )
                data.hasExtra("com.lansalor.app.DOORBELL") -> SupportFragmentKlassBundle(
                    Bundle(1).apply {
                        putString("com.lansalor.app.UNIQUE_ID", data.getStringExtra("com.lansalor.app.DOORBELL"))
                    },
                    SettingsDoorbellDeviceSettingsFragment::class.java
                )
                // Sensors, hubs, sirens and keypads go through getDeviceByUniqueId with the
                // expected class, and a failed lookup gives null for the whole call.
                data.hasExtra("com.lansalor.app.SENSOR") -> {
                    DeviceUtils.getInstance()
                        .getDeviceByUniqueId(data.getStringExtra("com.lansalor.app.SENSOR"), SensorInfo::class.java)
                        ?.let { bundleForDevice(it) }
                }
                data.hasExtra("com.lansalor.app.SECURITY_HUB") -> {
                    DeviceUtils.getInstance()
                        .getDeviceByUniqueId(data.getStringExtra("com.lansalor.app.SECURITY_HUB"), SecurityHub::class.java)
                        ?.let { bundleForDevice(it) }
                }
                data.hasExtra("com.lansalor.app.SECURITY_SIREN") -> {
                    DeviceUtils.getInstance()
                        .getDeviceByUniqueId(data.getStringExtra("com.lansalor.app.SECURITY_SIREN"), SecuritySirenInfo::class.java)
                        ?.let { bundleForDevice(it) }
                }
                data.hasExtra("com.lansalor.app.SECURITY_KEYPAD") -> {
                    DeviceUtils.getInstance()
                        .getDeviceByUniqueId(data.getStringExtra("com.lansalor.app.SECURITY_KEYPAD"), KeypadInfo::class.java)
                        ?.let { bundleForDevice(it) }
                }
                else -> null
            }
            // FAST_FORWARD_TAG is reused here as a boolean argument key inside the fragment
            // bundle, next to the unique id forwarded under the same key name it had in the
            // Intent.
            TO_ACTIVITY_ZONES_SETTINGS -> SupportFragmentKlassBundle(
                Bundle(1).apply {
                    putBoolean(FAST_FORWARD_TAG, true)
                    putString("com.lansalor.app.UNIQUE_ID", data.getStringExtra("com.lansalor.app.UNIQUE_ID"))
                },
                SettingsDeviceZonesFragment::class.java
            )
            // The locations flag chooses between the migrated and the older storage fragment, and
            // both receive the same base station id argument.
            TO_STORAGE_SETTINGS -> {
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    SupportFragmentKlassBundle(
                        Bundle(2).apply {
                            putString("com.lansalor.app.BASESTATION_UNIQUE_ID", data.getStringExtra("com.lansalor.app.BASESTATION_UNIQUE_ID"))
                        },
                        SettingsStorageMigratedFragment::class.java
                    )
                } else {
                    SupportFragmentKlassBundle(
                        Bundle(2).apply {
                            putString("com.lansalor.app.BASESTATION_UNIQUE_ID", data.getStringExtra("com.lansalor.app.BASESTATION_UNIQUE_ID"))
                        },
                        SettingsStorageFragment::class.java
                    )
                }
            }
            // These fragments open with null arguments, so they must not expect any Intent data.
            TO_PROFILE_SETTINGS ->  SupportFragmentKlassBundle(null, SettingsPersonalFragment::class.java)
            TO_VIDEO_SETTINGS -> SupportFragmentKlassBundle(
                Bundle(1).apply {
                    putString("com.lansalor.app.CAMERA_ID", data.getStringExtra("com.lansalor.app.CAMERA_ID"))
                },
                SettingsCameraVideoFragment::class.java
            )
            TO_AUDIO_SETTINGS -> SupportFragmentKlassBundle(
                Bundle(1).apply {
                    putString("com.lansalor.app.UNIQUE_ID", data.getStringExtra("com.lansalor.app.UNIQUE_ID"))
                },
                SettingsCameraAudioFragment::class.java
            )
            // The emergency location editor always gets false for the NSS setup flag on this path.
            TO_E911_SETTINGS -> SupportFragmentKlassBundle(
                Bundle(1).apply {
                    putBoolean("com.lansalor.app.SETUP_EMERGENCY_LOCATION_FROM_NSS", false)
                },
                SettingsEmergencyLocationEditFragment::class.java
            )
            // A missing USER_LOCATION_ID becomes an empty string, so createArguments always
            // receives a non-null id; the second argument is always true on this path.
            TO_E911_LOCATION_SETTINGS -> {
                val userLocationId: String = data.getStringExtra("USER_LOCATION_ID") ?: ""
                SupportFragmentKlassBundle(
                    SettingsUserLocationE911EditFragment.createArguments(
                        userLocationId,
                        true
                    ),
                    SettingsUserLocationE911EditFragment::class.java
                )
            }
            TO_BASE_STATION_BRIDGE_SETTINGS -> SupportFragmentKlassBundle(null, SettingsBaseStationBridgesFragment::class.java)
            TO_ARLOSMART_DEVICES_SETTINGS -> SupportFragmentKlassBundle(null, SettingsArloSmartDevicesFragment::class.java)
            // With locations enabled access is granted through the people screen, otherwise
            // through the friends screen; neither gets arguments.
            TO_GRANT_ACCESS -> {
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    SupportFragmentKlassBundle(null, SettingsPeopleFragment::class.java)
                } else {
                    SupportFragmentKlassBundle(null, SettingsFriendsFragment::class.java)
                }
            }
            // Argument building and fragment choice are left entirely to
            // SettingsUserLocationKlassBundleFactory, given the id or an empty string.
            TO_USER_LOCATION_SETTINGS -> {
                val userLocationId: String = data.getStringExtra("USER_LOCATION_ID") ?: ""
                SettingsUserLocationKlassBundleFactory.create().create(userLocationId)
            }
            // The safe call makes a missing picker extra give null arguments, but a parcelable of
            // another type makes the cast throw.
            TO_TIME_ZONE_PICKER -> SupportFragmentKlassBundle(
                (data.getParcelableExtra("ARG_TIMEZONE_PICKER") as SettingsTimeZoneScreenParams.TimeZonePicker?)?.toArgument(),
                SettingsTimeZoneFragment::class.java
            )
            // This branch and the next two default a missing emergency location id to an empty
            // string and differ only in the fragment they open.
            TO_EMERGENCY_CONTACTS -> {
                val emergLocationId: String = data.getStringExtra("com.lansalor.app.EMERGENCY_LOCATION_ID") ?: ""
                SupportFragmentKlassBundle(
                    SettingsEmergencyResponseEmergencyContactsFragment.createArguments(emergLocationId),
                    SettingsEmergencyResponseEmergencyContactsFragment::class.java
                )
            }
            TO_VIDEO_VERIFICATION -> {
                val emergLocationId: String = data.getStringExtra("com.lansalor.app.EMERGENCY_LOCATION_ID") ?: ""
                SupportFragmentKlassBundle(
                    SettingsEmergencyResponseVideoVerificationFragment.createArguments(emergLocationId),
                    SettingsEmergencyResponseVideoVerificationFragment::class.java
                )
            }
            TO_ENTRY_EXIT_SETTINGS -> {
                val emergLocationId: String = data.getStringExtra("com.lansalor.app.EMERGENCY_LOCATION_ID") ?: ""
                SupportFragmentKlassBundle(
                    SettingsEntryExitDelayFragment.createArguments(emergLocationId),
                    SettingsEntryExitDelayFragment::class.java
                )
            }
            else -> null
        }
    }

    /**
     * When locations are enabled, locationId must be non-null or requireNotNull throws
     * IllegalArgumentException; when disabled, it is ignored and the fragment gets null arguments.
     */
    fun getMyDevicesKlassBundle(locationId: String?) =
        SupportFragmentKlassBundle(
            if (UserLocationsStateUtils.isLocationsEnabled())
                SettingsMyDevicesFragment.createArguments(requireNotNull(locationId))
            else null,
            SettingsMyDevicesFragment::class.java
        )

    fun getSharedDevicesKlassBundle() =
        SupportFragmentKlassBundle(null, SettingsSharedDevicesFragment::class.java)

    fun getCallFriendKlassBundle() =
        SupportFragmentKlassBundle(null, SettingsCallAFriendFragment::class.java)

    /**
     * The class comes from SettingsFragmentFactory, which receives the locations flag, so the
     * default screen follows the same switch as the branches above.
     */
    fun getDefaultKlassBundle() =
        SupportFragmentKlassBundle(null, SettingsFragmentFactory(UserLocationsStateUtils.isLocationsEnabled()).create())

    fun getEmptyKlassBundle() =
        SupportFragmentKlassBundle(null, SettingsEmptyFragment::class.java)

    /**
     * Worked case: a doorbell device with a non-null doorbellModule and locations enabled gives
     * its uniqueId under UNIQUE_ID and the doorbell fragment; a BaseStation gives its deviceId
     * under BASESTATION and the capabilities fragment.
     */
    private fun bundleForDevice(device: ArloSmartDevice): SupportFragmentKlassBundle {
        // Base stations are addressed by device id, all other devices by unique id
        val bundle = Bundle(1).apply {
            if (device is BaseStation) {
                putString("com.lansalor.app.BASESTATION", device.deviceId)
            } else {
                putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
            }
        }
        // All three conditions must hold for the doorbell screen; with locations disabled or no
        // doorbell module, a doorbell falls through to the generic capabilities fragment.
        if (UserLocationsStateUtils.isLocationsEnabled() && device.deviceType == DEVICE_TYPE.doorbell && device.doorbellModule != null) {
            return SupportFragmentKlassBundle(bundle, SettingsDoorbellDeviceSettingsFragment::class.java)
        }
        return SupportFragmentKlassBundle(bundle, SettingsDeviceCapabilitiesFragment::class.java)
    }

    companion object {
        /**
         * Serves both as the Intent extra key that fromIntent checks first and as a boolean
         * argument key in the activity zones bundle.
         */
        const val FAST_FORWARD_TAG = "com.lansalor.app.FAST_FORWARD"
        private const val SUBSCRIPTION = "subscription"
    }
}
