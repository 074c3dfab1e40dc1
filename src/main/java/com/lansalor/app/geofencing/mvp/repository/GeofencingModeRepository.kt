/*
 * Turns each online gateway's location into an ordered list of selectable entries: its modes, an
 * optional schedule entry and a geofencing entry. It also applies the user's choice back to the
 * device. Calling get(data) stores the gateway list, which get() then reads. save() looks up the
 * same location for each model and picks one path. Cloud automation locations are updated through
 * HttpApi. Other locations are updated through the base station firmware API. If geolocation is
 * enabled for the location, it is first switched off on the server and only then is the new mode
 * or schedule applied.
 */
package com.lansalor.app.geofencing.mvp.repository

import com.lansalor.app.automation.ArloLocation
import com.lansalor.app.automation.ArloSchedule
import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.ui.mode.GeofencignModeModel
import com.lansalor.app.geofencing.mvp.ui.mode.GeofencingMode
import com.lansalor.app.geofencing.mvp.ui.mode.GeofencingModeType
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.externalservices.geo.BaseGeoLocation
import com.lansalor.logger.ArloLog
import org.json.JSONObject
import kotlin.math.min

object GeofencingModeRepository : GeofencingBaseRepository<List<GeofencignModeModel>> {
    /**
     * List index the schedule entry takes when both armed and disarmed modes are present, right
     * after them.
     */
    private const val RESERVED_SCHEDULE_POSITION = 2
    /**
     * Index for the geofencing entry in the same case, after armed, disarmed and schedule.
     */
    private const val RESERVED_GEOFENCING_POSITION = 3
    /**
     * Shared singleton state, set by get(data) and read by get(); get() without an argument reuses
     * whatever list was stored last.
     */
    private var gatewayData: List<GeofencingGatewayData> = mutableListOf()

    fun get(data: List<GeofencingGatewayData>): List<GeofencignModeModel> {
        gatewayData = data
        return get()
    }

    /**
     * Builds one model per gateway. Gateways that are offline, or whose location cannot be
     * resolved, get no mode entries but still get the geofencing entry, and a schedule entry only
     * when the location exists.
     */
    override fun get(): List<GeofencignModeModel> {
        val applicationContext = AppSingleton.getInstance().applicationContext
        val geoFencingList = mutableListOf<GeofencignModeModel>()
        gatewayData.forEach {
            // The cast assumes every stored device is a gateway; any other type throws
            // ClassCastException.
            if ((it.device as GatewayArloSmartDevice).isOnline) {
                val location = getBaseLocation(it.device)
                var isDisarmedPresent = false
                var isArmedPresent = false
                val geoFencingModeList = mutableListOf<GeofencingMode>()
                location?.modes?.iterator()?.forEach { modeEntity ->
                    val isArloqDevice = it.device.deviceType != null && it.device.deviceType == DEVICE_TYPE.arloq || it.device.deviceType == DEVICE_TYPE.arloqs
                    // Armed goes first, disarmed right after it, other modes are appended
                    var position = -1
                    // Order depends on map iteration. For example, modes seen as Custom, Disarmed,
                    // Armed give [C], then [D,C] (Armed not yet seen, so position 0), then
                    // [A,D,C]. Modes seen as Armed, Custom, Disarmed give [A], then [A,C], then
                    // [A,D,C].
                    val description = when (modeEntity.value.modeType) {
                        BaseMode.ModeType.ARMED -> {
                            isArmedPresent = true
                            position = 0
                            applicationContext.getString(if (isArloqDevice) R.string.mode_armed_description else R.string.mode_armed_description_g3)
                        }
                        BaseMode.ModeType.DISARMED -> {
                            position = if (isArmedPresent) 1 else 0
                            isDisarmedPresent = true
                            applicationContext.getString(if (isArloqDevice) R.string.mode_disarmed_description else R.string.mode_disarmed_description_g3)
                        }
                        else -> {
                            applicationContext.getString(R.string.mode_custom_description)
                        }
                    }
                    val geoFencingMode = GeofencingMode(
                            modeEntity.value.modeName,
                            description,
                            GeofencingModeType.ARMED,
                            false,
                            modeEntity.value.modeId
                    )
                    // min() keeps the index within bounds when fewer entries exist than the
                    // desired position.
                    if (position > -1) {
                        geoFencingModeList.add(min(geoFencingModeList.size, position), geoFencingMode)
                    } else {
                        geoFencingModeList.add(geoFencingMode)
                    }

                }
                if (location != null) {
                    // A schedule entry is offered for non-automation locations always, and for
                    // automation locations only if they have schedules.
                    if (!location.hasAutomation() || location.hasSchedules()) {
                        val schedule = GeofencingMode(
                                applicationContext.getString(R.string.base_station_schedule_label_title),
                                applicationContext.getString(R.string.mode_schedule_description),
                                GeofencingModeType.SCHEDULE,
                                false
                        )
                        if (isArmedPresent && isDisarmedPresent) {
                            // With [A,D,C], the schedule goes to index 2, giving [A,D,S,C].
                            geoFencingModeList.add(min(geoFencingModeList.size, RESERVED_SCHEDULE_POSITION), schedule)
                        } else {
                            // Without both armed and disarmed, the schedule is put at the top.
                            geoFencingModeList.add(0, schedule)
                        }
                    }
                }

                val geofencingTitle = GeofencingMode(
                        applicationContext.getString(R.string.geo_label_geofencing),
                        applicationContext.getString(R.string.a1c3b4749dbc546331d66e343c07caaf6),
                        GeofencingModeType.GEOFENCE,
                        false
                )
                if (isArmedPresent && isDisarmedPresent) {
                    // Continuing the example, [A,D,S,C] becomes [A,D,S,G,C]; with no schedule,
                    // [A,D,C] becomes [A,D,C,G] because min caps the index at 3.
                    geoFencingModeList.add(min(geoFencingModeList.size, RESERVED_GEOFENCING_POSITION), geofencingTitle)
                } else {
                    // Otherwise geofencing goes second, or first if the list is empty.
                    geoFencingModeList.add(min(geoFencingModeList.size, 1), geofencingTitle)
                }
                geoFencingList.add(GeofencignModeModel(it.device, geoFencingModeList))
            }
        }
        return geoFencingList
    }

    /**
     * Acts on the first checked entry of each model; models with nothing checked fall into the
     * default branch and are only logged.
     */
    override fun save(data: List<GeofencignModeModel>, resultReceiver: (Boolean, String) -> Unit) {
        data.forEach { modeModel ->
            val selectedMode = modeModel.list.firstOrNull { it.isChecked }
            val location = getBaseLocation(modeModel.device)
            when (selectedMode?.type) {
                GeofencingModeType.ARMED, GeofencingModeType.DISARMED, GeofencingModeType.CUSTOM -> {
                    // Entries that no longer match a mode in the location are skipped without any
                    // request.
                    var cacheMode = location?.getModeById(selectedMode.id)
                    if (cacheMode != null) {
                        // The mode is applied only after geolocation has been disabled; if that
                        // server call fails, the callback never runs and the mode stays unchanged.
                        if (AppSingleton.getInstance().geoLocationManager.isGeoLocationEnabledForLocation(location)) {
                            val baseGeoLocation = AppSingleton.getInstance().geoLocationManager.getGeoLocation(location)
                            setGeolocationEnabled(baseGeoLocation, location!!, false) {
                                setActiveMode(location, cacheMode!!)
                            }
                        } else {
                            setActiveMode(location!!, cacheMode)
                        }
                    }
                }
                GeofencingModeType.GEOFENCE -> {

                }
                // The schedule is switched on using the same disable-geolocation-first sequence as
                // for modes.
                GeofencingModeType.SCHEDULE -> {
                    if (location != null) {
                        if (AppSingleton.getInstance().geoLocationManager.isGeoLocationEnabledForLocation(location)) {
                            val baseGeoLocation = AppSingleton.getInstance().geoLocationManager.getGeoLocation(location)
                            setGeolocationEnabled(baseGeoLocation, location, false) {
                                setSchedule(location)
                            }
                        } else {
                            setSchedule(location)
                        }
                    }
                }
                else -> {
                    ArloLog.d(TAG, "unsupported type: ${selectedMode?.type}")
                }
            }
        }
        // Called once after all requests are dispatched; the HTTP and firmware callbacks complete
        // later, so this value does not reflect their results.
        resultReceiver(true, "")
    }

    /**
     * Prefers the automation config's location keyed by the device's uniqueId, and falls back to
     * the base station keyed by deviceId; the result is null when neither is found.
     */
    private fun getBaseLocation(device: ArloSmartDevice?) =
            ArloAutomationConfig.getInstance().getLocationById(device?.uniqueId)
                    ?: DeviceUtils.getInstance().getBaseStation(device?.deviceId) as BaseLocation?


    private fun setGeolocationEnabled(baseGeoLocation: BaseGeoLocation, location: BaseLocation, value: Boolean, func: () -> Unit) {
        // The local geolocation manager is updated to match the server only when the request
        // succeeds, and func runs only after that update.
        HttpApi.getInstance().setGeoLocationEnabled(baseGeoLocation.id, value) { success, _, _ ->
            if (success) {
                if (value) {
                    AppSingleton.getInstance().geoLocationManager.enableGeoLocation(location)
                } else {
                    AppSingleton.getInstance().geoLocationManager.disableGeoLocation(location)
                }
                func()
            }
        }
    }

    /**
     * The mode is activated either through the cloud automation API or directly on the base
     * station, depending on the location type.
     */
    private fun setActiveMode(location: BaseLocation, baseMode: BaseMode) {
        if (location.hasAutomation()) {
            // The mode is added to the location before the request, so it is present locally even
            // if the request fails.
            location.addMode(baseMode)
            HttpApi.getInstance().setActiveArloAutomations(location.locationGatewayDeviceId, baseMode, null) { success, _, _ ->
                if (success) {
                    // On success, the location holds this single mode as active and clears active
                    // schedules, so a mode and a schedule are never both recorded as active.
                    val activeModeIDs = arrayListOf<String>()
                    activeModeIDs.add(baseMode.modeId)
                    (location as ArloLocation).setActiveModes(activeModeIDs)
                    (location as ArloLocation).setActiveSchedules(arrayListOf())
                }
            }
        } else {
            // Non-automation locations are assumed to be BaseStation; the firmware response is
            // parsed back into the station's mode state.
            DeviceFirmwareApiUtils.getFirmwareApi(location as BaseStation)
                    .setActiveMode(baseMode, object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            (location as BaseStation).parseJsonResponseObjectModes(response)
                        }

                        override fun onError(error: DeviceMessengerException) {
                        }
                    })
        }
    }

    private fun setSchedule(location: BaseLocation) {
        if (location.hasAutomation()) {
            // The location's single schedule is sent as the only active schedule and marked
            // enabled locally before the request.
            val schedules = arrayListOf<ArloSchedule>()
            schedules.add((location as ArloLocation).schedule)
            location.schedule?.setEnabled(true)
            HttpApi.getInstance().setActiveArloAutomations(location.locationGatewayDeviceId, null, schedules) {
                success, _, _ ->
                if (success) {
                    // Mirrors setActiveMode: on success the schedule IDs become active and active
                    // modes are cleared.
                    val activeSchedulesIDs = arrayListOf<String>()
                    schedules.forEach {
                        activeSchedulesIDs.add(it.scheduleId)
                    }
                    (location as ArloLocation).setActiveSchedules(activeSchedulesIDs)
                    (location as ArloLocation).setActiveModes(arrayListOf())
                }
            }

        } else {
            // For base stations, only the local isActive flag is set, and only after the firmware
            // confirms.
            DeviceFirmwareApiUtils.getFirmwareApi(location as BaseStation as BaseArloDeviceModule)
                    .setScheduleActive(true, callback = object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            (location as BaseStation).scheduleForBasestation.isActive = true
                        }

                        override fun onError(error: DeviceMessengerException) {
                        }
                    })
        }

    }
}
