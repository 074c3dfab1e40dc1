/*
 * Turns app-level device operations into firmware requests and sends them through a
 * DeviceMessenger. Each method builds an org.json payload, picks which module the message goes to
 * (the wrapped device or its parent), and picks a DeviceResource path, often built with
 * DeviceResource.Composed from a base resource plus ids and sub-keys. It then calls the
 * messenger's get, setProperties, setStates or customAction and returns that call's Cancellable.
 * Most results come back through a DeviceMessageCallback. The privacy-zone methods and the suspend
 * form of setCameraProperties wrap that callback in suspendCancellableCoroutine so coroutine
 * callers get a value or an exception. The class keeps no mutable state of its own, though a few
 * setters write into JSON objects the caller passes in.
 */
package com.lansalor.devices.communication.device.api

import android.graphics.Color

import com.lansalor.base.async.Cancellable
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.camera.RuleOverridden
import com.lansalor.devices.camera.privacyshuttertest.PrivacyShutterMode
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.capabilities.sensor.SensorProfileOptionsByTypeAdapter
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.communication.device.api.model.DeviceFirmwareApiResult
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.devices.communication.modules.network.model.NetworkMode
import com.lansalor.devices.communication.parse.StorageTypeToJsonStringAdapter
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.doorbell.DoorbellChimesGroup
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.enums.OnOff
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.modes.BaseMode
import com.lansalor.devices.modes.BaseRule
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.schedule.Schedule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.hub.SecurityHubSirenModule
import com.lansalor.devices.security.keypad.BacklightSettings
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.security.siren.SecuritySirenModule
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.sensors.json.SensorProfileTypeAdapter
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import com.lansalor.devices.setup.security.sensor.tilt.calibrate.SensorCalibrationState
import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenState
import com.lansalor.devices.soundplayer.SoundLoopbackMode
import com.lansalor.devices.storage.StorageSettings
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.utils.Constants
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.devices.zones.DeviceSettingsFirmwareApi
import com.lansalor.devices.zones.PrivacyZonesFirmwareApi
import com.lansalor.devices.zones.model.DeviceZone
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.logger.utils.TransactionalLogUtils
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import com.lansalor.ui.extensions.string.toLowerCaseLocaleInsensitive

import java.util.UUID

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Bound to one device module for its whole life. Every request goes either to that module or to
 * its parent, so a child camera, light, doorbell, siren, keypad or sensor is usually reached
 * through its parent, with its own deviceId in the resource path. adaptersFactory builds a fresh
 * converter per call for siren states, security pins, NFC passes and zones. It also implements the
 * privacy-zone and device-settings interfaces as suspend functions on top of the same
 * callback-based messenger.
 */
@Suppress("UnnecessaryVariable")
class DeviceFirmwareApi(
    private val device: BaseArloDeviceModule,
    private val messenger: DeviceMessenger,
    private val adaptersFactory: DeviceFirmwareApiAdaptersFactory
) : PrivacyZonesFirmwareApi, DeviceSettingsFirmwareApi {

    /**
     * Both values sit inside one "antiFlicker" object on the Basestation resource of the wrapped
     * device. For example, flicker 1 and flickerDefault 0 give the body
     * {"antiFlicker":{"mode":1,"autoDefault":0}}.
     */
    fun setFlicker(flicker: Int, flickerDefault: Int, callback: DeviceMessageCallback?): Cancellable {
        val antiFlicker = JSONObject().apply {
            put("mode", flicker)
            put("autoDefault", flickerDefault)
        }
        val properties = JSONObject().apply { put("antiFlicker", antiFlicker) }
        return messenger.setProperties(device = device, resource = DeviceResource.Basestation, properties = properties, callback = callback)
    }

    /**
     * Only the mode's modeId is written, under "active", on the Modes collection. The mode's name
     * and rules are not sent, so this selects a mode without editing it.
     */
    @Suppress("HardCodeStringLiteral")
    fun setActiveMode(mode: BaseMode, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("active", mode.modeId)
        }
        return messenger.setProperties(device = device, resource = DeviceResource.Modes, properties = properties, callback = callback)
    }

    /**
     * Rewrites an existing mode at Modes/modeId. The rule list comes from the rules argument, not
     * from mode.rules, so the caller decides the new set. The ids go into the array in the Set's
     * iteration order, and an empty set sends an empty "rules" array.
     */
    @Suppress("HardCodeStringLiteral")
    fun setMode(mode: BaseMode, rules: Set<BaseRule>, callback: DeviceMessageCallback?): Cancellable {
        val rulesArray = JSONArray()
        rules.forEach { rule -> rulesArray.put(rule.id) }
        val properties = JSONObject().apply {
            put("name", mode.modeName)
            put("rules", rulesArray)
        }
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.Modes, mode.modeId),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Deletes by path alone: the Delete action on Modes/modeId carries no body.
     */
    fun deleteMode(mode: BaseMode, callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Delete,
            resource = DeviceResource.Composed(DeviceResource.Modes, mode.modeId),
            callback = callback
        )

    /**
     * Creates a mode with the Add action on the bare Modes collection, with no id in the path.
     * Unlike setMode, the rule ids are taken from mode.rules itself.
     */
    @Suppress("HardCodeStringLiteral")
    fun addMode(mode: BaseMode, callback: DeviceMessageCallback?): Cancellable {
        val ruleList = JSONArray()
        mode.rules.forEach { rule ->
            ruleList.put(rule.id)
        }
        val properties = JSONObject().apply {
            put("name", mode.modeName)
            put("rules", ruleList)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Add,
            resource = DeviceResource.Modes,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Reads the whole Modes resource of the wrapped device. The parsed response reaches the caller
     * only through callback.onSuccess.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getModes(callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            device = device,
            resource = DeviceResource.Modes,
            callback = callback
        )

    /**
     * Reads the Schedule resource of the wrapped device; setSchedule below writes the same
     * resource.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSchedule(callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            device = device,
            resource = DeviceResource.Schedule,
            callback = callback
        )

    /**
     * The body is exactly what schedule.getScheduleJSONObject() returns. Nothing is added or
     * checked here, so the Schedule type fully decides the wire format.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setSchedule(schedule: Schedule, callback: DeviceMessageCallback?): Cancellable =
        messenger.setProperties(
            device = device,
            resource = DeviceResource.Schedule,
            properties = schedule.getScheduleJSONObject(),
            callback = callback
        )

    @JvmOverloads
    fun setScheduleActive(isActive: Boolean, transactionId: String = TransactionalLogUtils.generateTransId(), callback: DeviceMessageCallback?): Cancellable =
        messenger.setProperties(
            device = device,
            resource = DeviceResource.Schedule,
            properties = JSONObject().apply {
                put("active", isActive)
            },
            transactionId = transactionId,
            callback = callback
        )

    /**
     * Reads the Rules collection of the wrapped device, addressed positionally rather than by
     * named arguments.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getRules(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Rules, callback = callback)

    /**
     * The analytics event goes out through the interactor from CoreDevicesModule before the
     * request is sent. It is recorded even if the Add later fails. The rule's own jsonObject is
     * sent unchanged as the body to the bare Rules collection.
     */
    fun addRule(rule: BaseRule, callback: DeviceMessageCallback?): Cancellable {
        CoreDevicesModule.dependencies.provideSendEventGAInteractor().invoke(
            Constants.GAEventsNames.Rules.name,
            "DeviceAction.Requestable.Add_Rule",
            Constants.GAEventsNames.Rules.name
        )
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Add,
            resource = DeviceResource.Rules,
            properties = rule.jsonObject,
            callback = callback
        )
    }

    /**
     * Deletes by path only, using Rules/rule.id, so the rule object matters here only for its id.
     */
    fun deleteRule(rule: BaseRule, callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Delete,
            resource = DeviceResource.Composed(DeviceResource.Rules, rule.id),
            callback = callback
        )

    /**
     * Mirrors addRule: it first sends an event labelled "Edit_Rule", then writes rule.jsonObject
     * to Rules/rule.id with setProperties instead of the Add action.
     */
    fun setRule(rule: BaseRule, callback: DeviceMessageCallback?): Cancellable {
        CoreDevicesModule.dependencies.provideSendEventGAInteractor().invoke(
            Constants.GAEventsNames.Rules.name,
            "Edit_Rule",
            Constants.GAEventsNames.Rules.name
        )
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.Rules, rule.id),
            properties = rule.jsonObject,
            callback = callback
        )
    }

    /**
     * Lists the Cameras collection as seen by the wrapped device; getChildCamera narrows this to
     * one id.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCameras(callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            device = device,
            resource = DeviceResource.Cameras,
            callback = callback
        )

    /**
     * The child id is appended to the path, but the request still goes to the wrapped device, not
     * to the child. getChildSiren and getChildDoorbell below follow the same pattern for Siren and
     * Doorbells.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getChildCamera(deviceId: String, callback: DeviceMessageCallback): Cancellable {
        return messenger.get(device, DeviceResource.Composed(DeviceResource.Cameras, deviceId), callback = callback)
    }

    @Suppress("UNUSED_PARAMETER")
    fun getChildSiren(sirenId: String, callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Composed(DeviceResource.Siren, sirenId), callback = callback)

    @Suppress("UNUSED_PARAMETER")
    fun getChildDoorbell(doorbellId: String, callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Composed(DeviceResource.Doorbells, doorbellId), callback = callback)

    /**
     * Reads the Siren resource of the wrapped device without an id, unlike getChildSiren.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSiren(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Siren, callback = callback)

    /**
     * Reads the fixed "ap" sub-path under Wifi, built as Composed(Wifi, "ap").
     */
    @Suppress("UNUSED_PARAMETER")
    fun getWifi(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Composed(DeviceResource.Wifi, "ap"), callback = callback)

    /**
     * Reads the Basestation resource of the wrapped device itself, the same resource that
     * setFlicker, setTimezone and several actions below write to.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getBasestation(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Basestation, callback = callback)

    @Suppress("UNUSED_PARAMETER")
    fun getDoorbells(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Doorbells, callback = callback)

    @Suppress("UNUSED_PARAMETER")
    fun getChimes(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Chimes, callback = callback)

    @Suppress("UNUSED_PARAMETER")
    fun getLights(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Lights, callback = callback)

    /**
     * The caller chooses the base resource. For example, resource Cameras and deviceId X give
     * Composed(Cameras, X, "updateAvailable"). The request is always sent to the wrapped device,
     * whichever child the id names.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getDeviceUpdateInfo(resource: DeviceResource, deviceId: String, callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            device = device,
            resource = DeviceResource.Composed(resource, deviceId, "updateAvailable"),
            callback = callback
        )

    /**
     * Melodies are read from a fixed "melodies" sub-path of Chimes, not from a particular chime
     * id.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getChimeMelodies(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Composed(DeviceResource.Chimes, "melodies"), callback = callback)

    /**
     * Uses setStates instead of setProperties, addressed to the parent at Devices/deviceId.
     * requireNotNull throws IllegalArgumentException when the parent or id is missing. The cast
     * throws ClassCastException if the parent is not a BaseArloDeviceModule, and many
     * parent-addressed methods below share both failure modes. A null transactionId is replaced
     * with a newly generated one.
     */
    fun setDeviceStates(states: JSONObject, transactionId: String?, callback: DeviceMessageCallback): Cancellable =
        messenger.setStates(
            requireNotNull(device.parent) as BaseArloDeviceModule,
            DeviceResource.Composed(DeviceResource.Devices, requireNotNull(device.deviceId)),
            states,
            transactionId = transactionId ?: TransactionalLogUtils.generateTransId(),
            callback = callback
        )

    /**
     * Chime variant of playTrack: it sends the PlayTrack action to Chimes/chimeId with trackId and
     * volume in the body. It does not use the audio player path that the other playTrack overload
     * targets.
     */
    @Suppress("HardCodeStringLiteral")
    fun playTrack(chimeId: String, trackId: String, volume: Int, callback: DeviceMessageCallback): Cancellable {
        val properties = JSONObject().apply {
            put("trackId", trackId)
            put("volume", volume)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.PlayTrack,
            resource = DeviceResource.Composed(DeviceResource.Chimes, chimeId),
            properties = properties,
            callback = callback
        )
    }

    /**
     * When enable is false, the sensitivity is dropped from the body. For example, enable=false
     * with sensitivity 5 sends only {"motionSetupModeEnabled":false}, while enable=true sends both
     * keys. The message goes to the parent with this device's id in the path.
     */
    @Suppress("HardCodeStringLiteral")
    fun setMotionSetupMode(sensitivity: Int, enable: Boolean, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("motionSetupModeEnabled", enable)
            if (enable) put("motionSetupModeSensitivity", sensitivity)
        }
        // A LightInfo is addressed under Lights; any other device type is assumed to live under
        // Cameras.
        val resource = if (device is LightInfo) DeviceResource.Lights else DeviceResource.Cameras
        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(resource, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Writes the same sensitivity key as setMotionSetupMode but never touches the enabled flag, so
     * it adjusts sensitivity without switching setup mode on or off.
     */
    @Suppress("HardCodeStringLiteral")
    fun setMotionSensitivity(sensitivity: Int, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("motionSetupModeSensitivity", sensitivity) }
        val resource = if (device is LightInfo) DeviceResource.Lights else DeviceResource.Cameras
        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(resource, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Always uses the Lights path and does not check that the device is a LightInfo.
     * setLightAmbientSensitivity sends the same key through setLight, which does require
     * LightInfo.
     */
    @Suppress("HardCodeStringLiteral")
    @Throws(JSONException::class)
    fun setAmbientSensitivity(sensitivity: Int, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("alsSensitivity", sensitivity) }
        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Lights, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Starts the rangefinder through the parent at Lights/deviceId, with the duration as the only
     * body field.
     */
    @Suppress("UNUSED_PARAMETER")
    fun startRangeFinder(duration: Int, callback: DeviceMessageCallback?): Cancellable {
        val mParameters = JSONObject().apply { put("duration", duration) }
        return messenger.customAction(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            action = DeviceAction.Requestable.RangeFinderStart,
            resource = DeviceResource.Composed(DeviceResource.Lights, requireNotNull(device.deviceId)),
            properties = mParameters,
            callback = callback
        )
    }

    /**
     * Counterpart of startRangeFinder: the same parent and path, with the stop action and no body.
     */
    @Suppress("UNUSED_PARAMETER")
    fun stopRangeFinder(callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            action = DeviceAction.Requestable.RangeFinderStop,
            resource = DeviceResource.Composed(DeviceResource.Lights, requireNotNull(device.deviceId)),
            callback = callback
        )

    /**
     * Delegates to setCameraProperties, so the value lands on the parent at Cameras/deviceId. As
     * in setScheduleActive, callback must be passed by name when the default transactionId is
     * used.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setPowerSaveMode(adjustValue: Int, transactionId: String = TransactionalLogUtils.generateTransId(), callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("powerSaveMode", adjustValue)
        }
        return setCameraProperties(properties, transactionId, callback)
    }

    /**
     * Both settings are nested in one object. For example, isEnable=true and threshold=20 give
     * {"autoLowPowerMode":{"enabled":true,"threshold":20}}, sent through setCameraProperties.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setAutoLowPowerMode(isEnable: Boolean, threshold: Int, transactionId: String = TransactionalLogUtils.generateTransId(), callback: DeviceMessageCallback?): Cancellable {
        val autoLowPowerMode = JSONObject().apply {
            put("enabled", isEnable)
            put("threshold", threshold)
        }
        val properties = JSONObject().apply { put("autoLowPowerMode", autoLowPowerMode) }
        return setCameraProperties(properties, transactionId, callback)
    }

    /**
     * Takes a new transaction id from ArloContext.withNewTransId() instead of the
     * TransactionalLogUtils generator used elsewhere. requireNotNull throws
     * IllegalArgumentException if that context returns no id.
     */
    @Suppress("HardCodeStringLiteral")
    fun setFieldOfView(fieldOfView: Int, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("fov", fieldOfView)
        }
        return setCameraProperties(properties, requireNotNull(ArloContext.withNewTransId().transactionId), callback)
    }

    /**
     * Shared sink for camera-level writes: any properties object goes to the parent at
     * Cameras/deviceId under the given transactionId. Several setters above and the suspend
     * overload below depend on this addressing.
     */
    fun setCameraProperties(properties: JSONObject, transactionId: String, callback: DeviceMessageCallback?): Cancellable =
        messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            properties = properties,
            transactionId = transactionId,
            callback = callback
        )

    /**
     * Suspend form of the method above. A messenger error resumes the coroutine with
     * DeviceFirmwareApiResult.Error instead of throwing, so callers must check which result type
     * they got rather than catch an exception.
     */
    suspend fun setCameraProperties(properties: JSONObject, transactionId: String): DeviceFirmwareApiResult =
        suspendCancellableCoroutine { continuation ->
            val callback = object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    continuation.resume(DeviceFirmwareApiResult.Success(response))
                }

                override fun onError(error: DeviceMessengerException) {
                    continuation.resume(DeviceFirmwareApiResult.Error(error))
                }
            }
            setCameraProperties(properties, transactionId, callback)
        }

    /**
     * LTE settings addressed to the parent with this device's id appended, as Lte/deviceId.
     */
    fun setLteCameraProperties(properties: JSONObject, callback: DeviceMessageCallback?): Cancellable =
        messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Lte, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )

    /**
     * V2 form: the same parent target, but the bare Lte resource with no device id in the path.
     * setRoamingEnabled picks between the two.
     */
    fun setLteCameraPropertiesV2(properties: JSONObject, callback: DeviceMessageCallback?): Cancellable =
        messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Lte,
            properties = properties,
            callback = callback
        )

    /**
     * A read done as a custom action rather than messenger.get. It goes to the parent at
     * Cameras/deviceId with no body, and the answer arrives in the callback.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSignalQuality(callback: DeviceMessageCallback): Cancellable =
        messenger.customAction(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            action = DeviceAction.Requestable.GetSignalQuality,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            callback = callback
        )

    /**
     * Sends the Identify action to this camera through its parent, with no body.
     */
    @Suppress("UNUSED_PARAMETER")
    fun identifyCamera(callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            action = DeviceAction.Requestable.Identify,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            callback = callback
        )

    /**
     * Sends the refresh action with performUpdate set to false on the Basestation resource of the
     * wrapped device.
     */
    @Suppress("HardCodeStringLiteral")
    fun refreshUpdateRules(callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("performUpdate", false) }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.RefreshUpdateRules,
            resource = DeviceResource.Basestation,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Body-less custom action on Basestation; refreshCountryCode below has the same shape with a
     * different action.
     */
    @Suppress("UNUSED_PARAMETER")
    fun checkSku(callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.CheckSku,
            resource = DeviceResource.Basestation,
            callback = callback
        )

    @Suppress("UNUSED_PARAMETER")
    fun refreshCountryCode(callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.RefreshCountryCode,
            resource = DeviceResource.Basestation,
            callback = callback
        )

    /**
     * Both the zone id and its location string are sent, under "timeZone" and "olsonTimeZone", in
     * one Basestation write. JSONException is declared because JSONObject.put is used.
     */
    @Suppress("HardCodeStringLiteral")
    @Throws(JSONException::class)
    fun setTimezone(timeZone: NetgearTimeZone, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("timeZone", timeZone.id)
            put("olsonTimeZone", timeZone.location)
        }
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Basestation,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Camera brightness goes to the parent at Cameras/deviceId; lights use setLightBrightness,
     * which goes through setLight instead.
     */
    @Suppress("HardCodeStringLiteral")
    @Throws(JSONException::class)
    fun setCameraBrightness(brightness: Int, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("brightness", brightness) }
        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )
    }

    /**
     * The signalling payload is passed through unchanged as the body of the PushToTalk action on
     * this camera's path via the parent.
     */
    fun sendPttSignalingMessage(properties: JSONObject, callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            action = DeviceAction.Requestable.PushToTalk,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )

    /**
     * Builds one "group" object whose "type" is fixed to "doorbell". A null chimes list leaves out
     * the "chimes" key, while an empty list sends an empty array. A null cameraID leaves out
     * "camera". The write goes to Basestation on the wrapped device, not to the doorbell.
     */
    @Suppress("HardCodeStringLiteral")
    fun setDoorbellChimeGroup(group: DoorbellChimesGroup, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("group", JSONObject().apply {
                put("id", group.groupID)
                put("type", "doorbell")
                put("doorbell", group.doorbellID)

                group.chimes?.let {
                    val chimesAsJson = JSONArray()
                    it.forEach { chime -> chimesAsJson.put(chime) }
                    put("chimes", chimesAsJson)
                }

                group.cameraID?.let { put("camera", it) }
            })
        }
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Basestation,
            properties = properties,
            callback = callback
        )
    }

    /**
     * The path ends in the enum constant's name, as Composed(Wifi, deviceType.name). transactionId
     * is the last parameter and is nullable; null is replaced with a generated id.
     */
    fun enableWPS(deviceType: DEVICE_TYPE, callback: DeviceMessageCallback?, transactionId: String?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.StartWpsListener,
            resource = DeviceResource.Composed(DeviceResource.Wifi, deviceType.name),
            transactionId = transactionId ?: TransactionalLogUtils.generateTransId(),
            callback = callback
        )

    /**
     * The caller supplies both the base resource and the model id, which are joined as
     * Composed(resource, modelId). The pairing action has no body.
     */
    fun initiatePairing(resource: DeviceResource, modelId: String, callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.InitiatePairing,
            resource = DeviceResource.Composed(resource, modelId),
            callback = callback
        )

    /**
     * The three values are sent as given under "temp", for example
     * {"temp":{"mode":true,"low":10,"high":30}}. No ordering between low and high is checked here.
     */
    fun setTemperatureSensorSettings(isEnabled: Boolean, sensorId: String, lowTemp: Int, highTemp: Int, callback: DeviceMessageCallback): Cancellable {
        val tempSettings = JSONObject().apply {
            put("mode", isEnabled)
            put("low", lowTemp)
            put("high", highTemp)
        }
        val properties = JSONObject().apply { put("temp", tempSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Ambient-light threshold and on/off flag share one "als" object in the sensor's config.
     */
    fun setSensorAmbientLightSettings(isEnabled: Boolean, threshold: Int, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val alsSettings = JSONObject().apply {
            put("threshold", threshold)
            put("mode", isEnabled)
        }
        val properties = JSONObject().apply { put("als", alsSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Like the other single-field motion setters below, the "motion" object holds only this one
     * key. setSensorMotion is the one that sends all five motion fields together.
     */
    fun setSensorPetSense(isPetSenseEnabled: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val motionSettings = JSONObject().apply { put("pet", isPetSenseEnabled) }
        val properties = JSONObject().apply { put("motion", motionSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Sets only motion.test in the sensor config.
     */
    fun setSensorMotionTest(isTesting: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val motionSettings = JSONObject().apply { put("test", isTesting) }
        val properties = JSONObject().apply { put("motion", motionSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Sets only motion.led; JSONException is declared because of JSONObject.put.
     */
    @Throws(JSONException::class)
    fun setSensorMotionLed(isLed: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val motionSettings = JSONObject().apply { put("led", isLed) }
        val properties = JSONObject().apply { put("motion", motionSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Sets only motion.sensitivity; setSensorMotionSensitivityTest further down builds the same
     * body.
     */
    fun setSensorMotionSensitivity(sensitivity: Int, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val motionSettings = JSONObject().apply { put("sensitivity", sensitivity) }
        val properties = JSONObject().apply {
            put("motion", motionSettings)
        }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Sets only motion.mode; setSensorMotionDetection further down builds the same body.
     */
    fun setSensorMotionMode(isEnabled: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val motionSettings = JSONObject().apply { put("mode", isEnabled) }
        val properties = JSONObject().apply { put("motion", motionSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Sends led, pet, sensitivity, mode and test together, straight from the SensorModule.Motion
     * object.
     */
    fun setSensorMotion(motion: SensorModule.Motion, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val motionSettings = JSONObject().apply {
            put("led", motion.led)
            put("pet", motion.pet)
            put("sensitivity", motion.sensitivity)
            put("mode", motion.mode)
            put("test", motion.test)
        }
        val properties = JSONObject().apply { put("motion", motionSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * The parent is resolved before the type check, so a missing parent fails first. The path uses
     * the deviceId argument, not device.deviceId. For example, a KeypadInfo with deviceId K gives
     * Composed(Keypad, K, "config"). Any type other than siren, sensor or keypad throws
     * IllegalArgumentException before a request is sent.
     */
    fun setRangeFinder(isRangeMode: Boolean, deviceId: String, callback: DeviceMessageCallback): Cancellable {
        val module = requireNotNull(device.parent) as BaseArloDeviceModule
        val resource = when (device) {
            is SecuritySirenInfo -> DeviceResource.Composed(DeviceResource.Siren, deviceId, "config")
            is SensorInfo -> DeviceResource.Composed(DeviceResource.Sensors, deviceId, "config")
            is KeypadInfo -> DeviceResource.Composed(DeviceResource.Keypad, deviceId, "config")
            else -> throw IllegalArgumentException("Rangefinder API not supported for this device type $device")
        }
        val properties = JSONObject().apply {
            put("rangefinder", JSONObject().apply { put("mode", isRangeMode) })
        }
        return messenger.setProperties(module, resource, properties, callback = callback)
    }

    /**
     * Produces the same {"motion":{"mode":...}} body as setSensorMotionMode.
     */
    @Throws(JSONException::class)
    fun setSensorMotionDetection(isMotionDetection: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val motionSettings = JSONObject().apply { put("mode", isMotionDetection) }
        val properties = JSONObject().apply { put("motion", motionSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Contact-sensor on/off flag sent under "contact" in the sensor config.
     */
    fun setSensorContactMode(isContactMode: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val contactSettings = JSONObject().apply { put("mode", isContactMode) }
        val properties = JSONObject().apply { put("contact", contactSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Water-leak on/off flag sent under "water" in the sensor config.
     */
    fun setSensorWaterLeakMode(isWaterLeakMode: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val waterSettings = JSONObject().apply { put("mode", isWaterLeakMode) }
        val properties = JSONObject().apply { put("water", waterSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * The status enum name is lowercased with Kotlin's lowercase(), which does not depend on the
     * device locale. The other three alarm fields are copied as they are.
     */
    fun setSensorAlarm(alarm: SensorModule.Alarm, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val alarmSettings = JSONObject().apply {
            put("mode", alarm.mode)
            put("test", alarm.test)
            put("silence", alarm.silence)
            put("status", alarm.status.name.lowercase())
        }
        val properties = JSONObject().apply { put("alarm", alarmSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Sets only alarm.test in the sensor config.
     */
    @Throws(JSONException::class)
    fun setSensorAlarmTesting(isTesting: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val alarmSettings = JSONObject().apply { put("test", isTesting) }
        val properties = JSONObject().apply { put("alarm", alarmSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Uses the Calibrate action on Sensors/sensorId, without the "config" suffix the config
     * setters use. Closed maps to "closed" and Open to "open". Any other state sends an empty
     * properties object.
     */
    @Suppress("HardCodeStringLiteral")
    fun setSensorCalibration(state: SensorCalibrationState, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val properties = JSONObject().apply {
            when (state) {
                SensorCalibrationState.Closed -> put("calibrateState", "closed")
                SensorCalibrationState.Open -> put("calibrateState", "open")
                else -> Unit
            }
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Calibrate,
            resource = DeviceResource.Composed(DeviceResource.Sensors, sensorId),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Nests setupActive inside "profile". setSensorSetupActive further down puts the same flag at
     * the top level instead.
     */
    fun setSensorProfileSetupActive(isSetupActive: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val profile = JSONObject().apply { put("setupActive", isSetupActive) }
        val properties = JSONObject().apply { put("profile", profile) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * profile.mode must be non-null, or requireNotNull throws IllegalArgumentException before
     * anything is sent. The options are built by an adapter created with this sensorId. When
     * profile.configuration is null, JSONObject.put with a null value removes the key, so
     * "configuration" is left out rather than sent as null.
     */
    @Suppress("HardCodeStringLiteral")
    fun updateSensorProfile(
        profile: SensorModule.Profile,
        sensorId: String,
        callback: DeviceMessageCallback
    ): Cancellable {
        val options = JSONArray()
        val sensorProfileOptionsByTypeAdapter =
            SensorProfileOptionsByTypeAdapter(sensorId)
        for (option in sensorProfileOptionsByTypeAdapter.convert(requireNotNull(profile.mode))) options.put(option)
        val profileObject = JSONObject().apply {
            put(
                "mode",
                SensorProfileTypeAdapter().convert(requireNotNull(profile.mode))
            )
            put("options", options)
            put("configuration", profile.configuration?.name?.toLowerCaseLocaleInsensitive())
            put("setupActive", profile.setupActive)
        }
        val properties = JSONObject().apply { put("profile", profileObject) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * A null timeout leaves out the key. For example, isActive=true with timeout 60 gives
     * {"active":{"mode":true,"timeout":60}}, while a null timeout gives {"active":{"mode":true}}.
     */
    fun setSensorBypassTimeout(isActive: Boolean, timeout: Int?, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val activeSettings = JSONObject().apply {
            put("mode", isActive)
            timeout?.let { put("timeout", it) }
        }
        val properties = JSONObject().apply { put("active", activeSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Same body shape as setSensorMotionSensitivity.
     */
    @Throws(JSONException::class)
    fun setSensorMotionSensitivityTest(sensitivity: Int, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val motionSettings = JSONObject().apply { put("sensitivity", sensitivity) }
        val properties = JSONObject().apply { put("motion", motionSettings) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Puts setupActive at the top level of the config body, not under "profile".
     */
    fun setSensorSetupActive(isActive: Boolean, sensorId: String, callback: DeviceMessageCallback): Cancellable {
        val properties = JSONObject().apply { put("setupActive", isActive) }
        return setSensorConfig(sensorId, properties, callback)
    }

    /**
     * Reads the sensor's "state" sub-resource; getSensorConfigProperties reads "config" instead.
     */
    fun getSensorStateProperties(sensorId: String, callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.Sensors, sensorId, "state"),
            callback = callback
        )

    fun getSensorConfigProperties(sensorId: String, callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.Sensors, sensorId, "config"),
            callback = callback
        )

    /**
     * Common sink for the sensor setters above: writes to Sensors/sensorId/config on the wrapped
     * device itself, not its parent. setRangeFinder and setSetupActive address sensors through the
     * parent instead.
     */
    fun setSensorConfig(sensorId: String, properties: JSONObject, callback: DeviceMessageCallback): Cancellable =
        messenger.setProperties(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.Sensors, sensorId, "config"),
            properties = properties,
            callback = callback
        )

    /**
     * The enum constant's name is sent unchanged, keeping its case, and goes through the private
     * LTE helper below.
     */
    fun setLteBackupBoxNetworkMode(networkMode: NetworkMode, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("networkMode", networkMode.name) }
        return setLteBackupBoxProperties(properties, callback)
    }

    fun setLteBackupBoxRoamingEnabled(isEnabled: Boolean, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("roamingAllowed", isEnabled) }
        return setLteBackupBoxProperties(properties, callback)
    }

    /**
     * Both backup-box setters write to the bare Lte resource on the wrapped device. The camera LTE
     * methods go through the parent.
     */
    private fun setLteBackupBoxProperties(properties: JSONObject, callback: DeviceMessageCallback?): Cancellable {
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Lte,
            properties = properties,
            callback = callback
        )
    }

    /**
     * The deviceId argument is sent as "serialNumber" together with authCode and uuid, using the
     * Add action on the Lights collection.
     */
    fun addLight(authCode: String, deviceId: String, uuid: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("authCode", authCode)
            put("serialNumber", deviceId)
            put("uuid", uuid)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Add,
            resource = DeviceResource.Lights,
            properties = properties,
            callback = callback
        )
    }

    /**
     * StorageTypeToJsonStringAdapter turns the storage type into its wire string. The other fields
     * are copied from storageSettings and written to the "policyTable" sub-path of Storage.
     */
    @Suppress("HardCodeStringLiteral")
    fun saveStorageSettings(storageType: StorageType, storageSettings: StorageSettings, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("type", StorageTypeToJsonStringAdapter().convert(storageType))
            put("enabled", storageSettings.isRecordingEnabled)
            put("recycle", storageSettings.isOverwriteAutomaticallyEnabled)
            put("primaryUuid", storageSettings.primaryStorageDevice?.storageUuid ?: "")
            put("bestLocalRecording", storageSettings.isHighQualityRecordEnabled)
        }
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.Storage, "policyTable"),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Reads the whole Storage resource; getRatlsStorage further down reads a sub-path of it.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getStorage(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Storage, callback = callback)

    /**
     * transactionId is the last parameter and defaults to null, which is then replaced with a
     * generated id.
     */
    fun getNewDevices(callback: DeviceMessageCallback, transactionId: String? = null): Cancellable =
        messenger.get(device = device, resource = DeviceResource.NewDevices, transactionId = transactionId ?: TransactionalLogUtils.generateTransId(), callback = callback)

    /**
     * Each synced device becomes one {"serialNumber","modelId"} object in the "devices" array. An
     * empty input array sends an empty list with the Add action on NewDevices.
     */
    fun addNewDevices(devices: Array<SyncedDevice>, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            val rawDevices = JSONArray()
            // The loop variable is named device and hides the class field inside the loop. The
            // customAction call below is outside the apply block, so it gets the wrapped module
            // again.
            for (device in devices) rawDevices.put(
                JSONObject().apply {
                    put("serialNumber", device.serialNumber)
                    put("modelId", device.modelId)
                }
            )
            put("devices", rawDevices)
        }

        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Add,
            resource = DeviceResource.NewDevices,
            properties = properties,
            callback = callback
        )
    }

    /**
     * The caller's properties object is sent unchanged. Only the target module and resource are
     * worked out here, and awaitMessengerReady is passed straight to the messenger.
     */
    @Suppress("UNUSED", "HardCodeStringLiteral")
    fun setSirenProperties(properties: JSONObject, awaitMessengerReady: Boolean, callback: DeviceMessageCallback?): Cancellable {
        // A plain SirenModule, neither a hub siren nor a security siren, goes through its
        // parentBasestation. A SecuritySirenModule goes through getParentHub(). Everything else,
        // including SecurityHubSirenModule, goes through parent. Each lookup throws
        // IllegalArgumentException when it yields null.
        val messengerDevice: ArloSmartDevice = when {
            device is SirenModule && device !is SecurityHubSirenModule && device !is SecuritySirenModule -> requireNotNull(device.parentBasestation)
            device is SecuritySirenModule -> requireNotNull(device.getParentHub())
            else -> requireNotNull(device.parent)
        }
        val deviceId = requireNotNull(device.deviceId)
        // The bare Siren resource is used only when the target module's id equals this device's
        // id, ignoring case, and the device is not one of the two security types. For example, a
        // siren whose parentBasestation id is "ABC" and own id "abc" gets Siren. A
        // SecuritySirenModule always gets Composed(Siren, id), even when the ids match.
        val resource =
            if (messengerDevice.deviceId.equals(deviceId, true) && device !is SecurityHubSirenModule && device !is SecuritySirenModule) DeviceResource.Siren else
                DeviceResource.Composed(DeviceResource.Siren, deviceId)
        return messenger.setProperties(
            device = messengerDevice as BaseArloDeviceModule,
            resource = resource,
            properties = properties,
            awaitMessengerReady = awaitMessengerReady,
            callback = callback
        )
    }

    /**
     * The siren state is mapped to its wire value by a fresh adapter from adaptersFactory.
     * duration and volume default to null and are left out of the body when null. Addressing is
     * left to setSirenProperties.
     */
    @Suppress("HardCodeStringLiteral", "KDocUnresolvedReference")
    fun setSirenState(sirenState: SirenState, duration: Int? = null, volume: Int? = null, awaitMessengerReady: Boolean, callback: DeviceMessageCallback?): Cancellable {
        return this.setSirenProperties(
            properties = JSONObject().apply {
                put("sirenState", this@DeviceFirmwareApi.adaptersFactory.createSirenStateAdapter().map(sirenState))
                duration?.let { put("duration", it) }
                volume?.let { put("volume", it) }
            },
            awaitMessengerReady = awaitMessengerReady,
            callback = callback
        )
    }

    /**
     * Sends any Playback action to the fixed "player" sub-path of AudioPlayback with no body; play
     * and the second playTrack add bodies.
     */
    @Suppress("HardCodeStringLiteral", "KDocUnresolvedReference")
    fun playbackAction(action: DeviceAction.Requestable.Playback, callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = action,
            resource = DeviceResource.Composed(DeviceResource.AudioPlayback, "player"),
            callback = callback
        )

    /**
     * With a position, the Play action carries {"position":n}. With null it carries no body at
     * all, not an empty object.
     */
    @Suppress("HardCodeStringLiteral", "KDocUnresolvedReference")
    fun play(position: Int?, callback: DeviceMessageCallback?): Cancellable =
        if (position != null) {
            messenger.customAction(
                device = device,
                action = DeviceAction.Requestable.Playback.Play,
                resource = DeviceResource.Composed(DeviceResource.AudioPlayback, "player"),
                properties = JSONObject().apply { put("position", position) },
                callback = callback
            )
        } else {
            messenger.customAction(
                device = device,
                action = DeviceAction.Requestable.Playback.Play,
                resource = DeviceResource.Composed(DeviceResource.AudioPlayback, "player"),
                callback = callback
            )
        }

    /**
     * Audio-player variant of playTrack: Playback.PlayTrack on AudioPlayback/player, with trackId
     * always sent and position sent only when non-null.
     */
    @Suppress("HardCodeStringLiteral", "KDocUnresolvedReference")
    fun playTrack(trackId: String, position: Int?, callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Playback.PlayTrack,
            resource = DeviceResource.Composed(DeviceResource.AudioPlayback, "player"),
            properties = JSONObject().apply {
                put("trackId", trackId)
                position?.let { put("position", it) }
            },
            callback = callback
        )

    /**
     * Reads the whole AudioPlayback resource, passing the resource argument positionally after the
     * named device argument.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getAudioPlayback(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device = device, DeviceResource.AudioPlayback, callback = callback)

    @Suppress("KDocUnresolvedReference")
    fun setNightLight(enabled: Boolean?, mode: CameraInfo.NIGHTLIGHT_MODE?, parameter: Int, sleepTime: Long, brightness: Int, callback: DeviceMessageCallback?): Cancellable {
        // Note: setNightLight uses nightLight.(enabled, mode, rgb, temperature, sleepTime, brightness)
        val properties = JSONObject().apply {
            // Each field is optional. A null enabled or mode leaves out its key. Brightness and
            // sleepTime equal to -1 are treated as "not set" and left out.
            put("nightLight", JSONObject().apply {
                enabled?.let { put("enabled", it) }
                mode?.let {
                    put("mode", it.name)
                    when (it) {
                        // parameter is read as an Android color int and split into channels. For
                        // example, 0xFF336699 gives red 51, green 102 and blue 153. In temperature
                        // mode the same int is sent unchanged as "temperature".
                        CameraInfo.NIGHTLIGHT_MODE.rgb -> put("rgb", JSONObject().apply {
                            put("red", Color.red(parameter))
                            put("green", Color.green(parameter))
                            put("blue", Color.blue(parameter))
                        })
                        CameraInfo.NIGHTLIGHT_MODE.temperature -> put("temperature", parameter)
                        else -> ArloLog.d(TAG, "unsupported mode: $mode")
                    }
                }
                if (brightness != -1) put("brightness", brightness)
                // sleepTime arrives in milliseconds and is sent in whole seconds by integer
                // division. For example, 90000 becomes 90, and 1500 becomes 1.
                if (sleepTime != -1L) put("sleepTime", sleepTime / 1000)
            })
        }

        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Writes a one-element "devices" array holding this device's id to Subscriptions/userId on the
     * wrapped device.
     */
    @Suppress("HardCodeStringLiteral")
    fun pingDevice(userId: String, callback: DeviceMessageCallback?): Cancellable {
        val devices = JSONArray().apply { put(device.deviceId) }
        val properties = JSONObject().apply { put("devices", devices) }
        return messenger.setProperties(device, DeviceResource.Composed(DeviceResource.Subscriptions, userId), properties, callback = callback)
    }

    /**
     * Each argument is optional and left out when null. The enum is sent by name, and
     * sleepTimeRelMs is converted to whole seconds by integer division. For example, 1800000
     * becomes 1800, and 1999 becomes 1.
     */
    @Suppress("KDocUnresolvedReference")
    fun setAudioPlaybackConfig(loopbackMode: SoundLoopbackMode?, isShuffleActive: Boolean?, sleepTimeRelMs: Long?, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("config", JSONObject().apply {
                loopbackMode?.let { put("loopbackMode", it.name) }
                isShuffleActive?.let { put("shuffleActive", it) }
                sleepTimeRelMs?.let { put("sleepTimeRel", it / 1000) }
            })
        }
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.AudioPlayback, "config"),
            properties = properties,
            callback = callback
        )
    }

    /**
     * The playlist array is sent as is under "playlist" at AudioPlayback/playlist.
     */
    fun setAudioPlaybackPlaylist(playlist: JSONArray, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("playlist", playlist) }
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.AudioPlayback, "playlist"),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Lists the Devices collection of the wrapped device; setDeviceStates writes single entries of
     * it through the parent.
     */
    fun getDevices(callback: DeviceMessageCallback): Cancellable =
        messenger.get(device, DeviceResource.Devices, callback = callback)

    /**
     * The path has four parts, Cameras, deviceId, "ambientSensors" and "config", addressed through
     * the parent. The caller's properties are sent unchanged.
     */
    fun setAmbientSensorsConfig(properties: JSONObject, callback: DeviceMessageCallback?): Cancellable =
        messenger.setProperties(
            requireNotNull(device.parent) as BaseArloDeviceModule,
            DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId), "ambientSensors", "config"),
            properties,
            callback = callback
        )

    /**
     * Reads the same four-part ambientSensors config path that setAmbientSensorsConfig writes.
     */
    fun getAmbientSensorsConfig(callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            requireNotNull(device.parent) as BaseArloDeviceModule,
            DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId), "ambientSensors", "config"),
            callback = callback
        )

    /**
     * Same addressing as the config calls, but ends in "history".
     */
    fun getAmbientSensorsHistory(callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            requireNotNull(device.parent) as BaseArloDeviceModule,
            DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId), "ambientSensors", "history"),
            callback = callback
        )

    @JvmOverloads
    fun setCameraOverriddenAlertSettings(
        ruleOverridden: RuleOverridden,
        transactionId: String = TransactionalLogUtils.generateTransId(),
        callback: DeviceMessageCallback?
    ): Cancellable =
        messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            properties = ruleOverridden.json,
            transactionId = transactionId,
            callback = callback
        )

    /**
     * Common sink for light settings: it requires the wrapped device to be a LightInfo and sends
     * to its parent at Lights/deviceId. The caller's properties object may be changed in place
     * before sending.
     */
    @Suppress("HardCodeStringLiteral")
    fun setLight(properties: JSONObject, isFromSettings: Boolean, callback: DeviceMessageCallback?): Cancellable {
        // require throws IllegalArgumentException before any request when the wrapped device is
        // not a LightInfo.
        require(device is LightInfo)
        val mDevice = requireNotNull(device.parent)
        // While the lamp is on, a settings change that has no lampState key of its own also sends
        // lampState "on". For example, setLightBrightness(50) on a lit lamp sends
        // {"brightness":50,"lampState":"on"}. setLightOn passes isFromSettings=false, so its
        // explicit state is never overridden.
        if ((device as LightInfo).lampState == OnOff.on && !properties.has("lampState") && isFromSettings) {
            properties.put("lampState", OnOff.on.name)
        }
        return messenger.setProperties(mDevice as BaseArloDeviceModule, DeviceResource.Composed(DeviceResource.Lights, requireNotNull(device.deviceId)), properties, callback = callback)
    }

    /**
     * Sends the color under "single" through setLight with isFromSettings=true.
     */
    @Suppress("KDocUnresolvedReference")
    @Throws(JSONException::class)
    fun setLightSingleColor(color: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("single", color) }
        return setLight(properties, true, callback)
    }

    /**
     * The caller's multiColorJson is changed in place: the chosen slot key color1, color2 or
     * color3 is set to color. The same object is then sent under "multi". Any other ColorIndex
     * sends the object unchanged.
     */
    @Suppress("HardCodeStringLiteral", "KDocUnresolvedReference")
    @Throws(JSONException::class)
    fun setLightMultiColor(color: String, multiColorJson: JSONObject, colorIndex: ColorIndex, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            val multi = multiColorJson
            when (colorIndex) {
                ColorIndex.MultiColor1 -> multi.put("color1", color)
                ColorIndex.MultiColor2 -> multi.put("color2", color)
                ColorIndex.MultiColor3 -> multi.put("color3", color)
                else -> {}
            }
            put("multi", multi)
        }
        return setLight(properties, true, callback)
    }

    /**
     * Like setLightMultiColor, this writes "cycle" into the caller's multiColorJson in place
     * before sending it as "multi".
     */
    @Suppress("HardCodeStringLiteral", "KDocUnresolvedReference")
    @Throws(JSONException::class)
    fun setLightCycleRate(cycleRate: Int, multiColorJson: JSONObject, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            multiColorJson.put("cycle", cycleRate)
            put("multi", multiColorJson)
        }
        return setLight(properties, true, callback)
    }

    /**
     * Sends the enum constant's name under "colorMode" through setLight. setLightPattern further
     * down takes its colorMode as a plain string instead.
     */
    @Throws(JSONException::class)
    fun setLightColorMode(colorMode: LightInfo.ColorMode, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("colorMode", colorMode.name) }
        return setLight(properties, true, callback)
    }

    /**
     * Same key as setAmbientSensitivity, but routed through setLight, so it gets the LightInfo
     * check and lampState handling.
     */
    @Throws(JSONException::class)
    fun setLightAmbientSensitivity(sensitivity: Int, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("alsSensitivity", sensitivity) }
        return setLight(properties, true, callback)
    }

    /**
     * Brightness, duration and flash below all go through setLight with isFromSettings=true, so
     * each may also carry lampState "on".
     */
    @Throws(JSONException::class)
    fun setLightBrightness(brightness: Int, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("brightness", brightness) }
        return setLight(properties, true, callback)
    }

    @Throws(JSONException::class)
    fun setLightDuration(duration: Int, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("duration", duration) }
        return setLight(properties, true, callback)
    }

    @Suppress("HardCodeStringLiteral", "KDocUnresolvedReference")
    @Throws(JSONException::class)
    fun setLightFlash(flash: LightInfo.Flash, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("flash", flash.name) }
        return setLight(properties, true, callback)
    }

    /**
     * The pattern goes by enum name, while colorMode is taken as a raw string and sent without
     * conversion.
     */
    @Suppress("KDocUnresolvedReference", "HardCodeStringLiteral")
    @Throws(JSONException::class)
    fun setLightPattern(pattern: LightInfo.Pattern, duration: Int, colorMode: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("pattern", pattern.name)
            put("duration", duration)
            put("colorMode", colorMode)
        }
        return setLight(properties, true, callback)
    }

    /**
     * The only setLight caller with isFromSettings=false. Its body already contains lampState, so
     * setLight adds nothing.
     */
    fun setLightOn(state: OnOff, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("lampState", state.name) }
        return setLight(properties, false, callback)
    }

    @JvmOverloads
    fun setDoorbell(properties: JSONObject, transactionId: String = TransactionalLogUtils.generateTransId(), callback: DeviceMessageCallback?): Cancellable {
        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Doorbells, requireNotNull(device.deviceId)),
            properties = properties,
            transactionId = transactionId,
            callback = callback
        )
    }

    /**
     * The sub-path comes from DeviceResource.Ratls.value, giving Composed(Storage, Ratls.value).
     * openRatlsPort and closeRatlsPort use the same path.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getRatlsStorage(callback: DeviceMessageCallback): Cancellable =
        messenger.get(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.Storage, DeviceResource.Ratls.value),
            callback = callback
        )

    /**
     * The Open action with no body; closeRatlsPort sends Close to the same path.
     */
    @Suppress("UNUSED_PARAMETER")
    fun openRatlsPort(callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Open,
            resource = DeviceResource.Composed(DeviceResource.Storage, DeviceResource.Ratls.value),
            callback = callback
        )

    @Suppress("UNUSED_PARAMETER")
    fun closeRatlsPort(callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Close,
            resource = DeviceResource.Composed(DeviceResource.Storage, DeviceResource.Ratls.value),
            callback = callback
        )

    /**
     * Gateways receive the message themselves, and every other device goes through its parent. The
     * version string is the only body field.
     */
    fun startManualUpdate(version: String, callback: DeviceMessageCallback?): Cancellable {
        val id = requireNotNull(device.deviceId)
        // GatewayArloSmartDevice is checked first, so a device that is a gateway takes this branch
        // even if it is also one of the child types below.
        val mDevice: ArloSmartDevice = if (device is GatewayArloSmartDevice) device else requireNotNull(device.parent)
        // For example, a wired video doorbell gateway is addressed at Cameras/id, and any other
        // gateway at Basestation. A LightInfo is addressed at Lights/id through its parent. A type
        // not listed falls back to Basestation on the parent.
        val resource = when (device) {
            is GatewayArloSmartDevice -> if (DeviceModelUtils.isVideoDoorbellWired(device)) {
                DeviceResource.Composed(DeviceResource.Cameras, id)
            } else {
                DeviceResource.Basestation
            }

            is CameraInfo -> DeviceResource.Composed(DeviceResource.Cameras, id)
            is LightInfo -> DeviceResource.Composed(DeviceResource.Lights, id)
            is DoorbellInfo -> DeviceResource.Composed(DeviceResource.Doorbells, id)
            is ChimeInfo -> DeviceResource.Composed(DeviceResource.Chimes, id)
            else -> DeviceResource.Basestation
        }
        val properties = JSONObject().apply { put("version", version) }
        return messenger.customAction(
            device = mDevice as BaseArloDeviceModule,
            action = DeviceAction.Requestable.ManualUpgrade,
            resource = resource,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Format, Erase, Unmount and the content check all target the fixed "media" sub-path of
     * Storage. The storage device is named in the body, not in the path.
     */
    fun formatStorageDevice(storageDeviceId: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("deviceId", storageDeviceId) }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Format,
            resource = DeviceResource.Composed(DeviceResource.Storage, "media"),
            properties = properties,
            callback = callback
        )
    }

    /**
     * A non-null cameraId becomes a one-element "subdevices" array. A null cameraId leaves out the
     * key.
     */
    fun eraseStorageDevice(storageDeviceId: String, cameraId: String?, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("deviceId", storageDeviceId)
            cameraId?.let {
                put("subdevices", JSONArray().apply {
                    put(it)
                })
            }
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Erase,
            resource = DeviceResource.Composed(DeviceResource.Storage, "media"),
            properties = properties,
            callback = callback
        )
    }

    /**
     * A Get done as a custom action, with a fixed body of {"checkDevices":["all"]}.
     */
    fun getLocalContentExist(callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("checkDevices", JSONArray().apply { put("all") })
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Get,
            resource = DeviceResource.Composed(DeviceResource.Storage, "media"),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Ejecting is sent as the Unmount action for the given storage device.
     */
    fun ejectStorageDevice(storageDeviceId: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("deviceId", storageDeviceId) }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Unmount,
            resource = DeviceResource.Composed(DeviceResource.Storage, "media"),
            properties = properties,
            callback = callback
        )
    }

    /**
     * The mode's value property, not its name, is sent to the parent at Cameras/deviceId.
     */
    @Throws(JSONException::class)
    fun setPrivacyShutterMode(privacyShutterMode: PrivacyShutterMode, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("privacyShutterMode", privacyShutterMode.value)
        }

        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )
    }

    /**
     * The pin is converted by a fresh adapter and sent together with publicKey as an Add to the
     * bare Pins collection.
     */
    @Throws(JSONException::class)
    fun createSecurityPin(securityPin: SecurityPin, publicKey: String, callback: DeviceMessageCallback?): Cancellable {
        val security = adaptersFactory.createSecurityPinsAdapter().convert(securityPin)
        val properties = JSONObject().apply {
            put("publicKey", publicKey)
            put("pin", security)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Add,
            resource = DeviceResource.Pins,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Same body as createSecurityPin, but with the Set action at Pins/id. requireNotNull throws
     * IllegalArgumentException if the pin has no id yet.
     */
    @Throws(JSONException::class)
    fun setSecurityPin(securityPin: SecurityPin, publicKey: String, callback: DeviceMessageCallback?): Cancellable {
        val security = adaptersFactory.createSecurityPinsAdapter().convert(securityPin)
        val properties = JSONObject().apply {
            put("publicKey", publicKey)
            put("pin", security)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Set,
            resource = DeviceResource.Composed(DeviceResource.Pins, requireNotNull(securityPin.id)),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Reading pins is a custom Get action rather than messenger.get, because the request has to
     * carry publicKey in its body.
     */
    @Throws(JSONException::class)
    fun getSecurityPins(publicKey: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("publicKey", publicKey)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Get,
            resource = DeviceResource.Pins,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Deletes by path only, using Pins/securityPinId; no publicKey is sent.
     */
    fun deleteSecurityPin(securityPinId: String, callback: DeviceMessageCallback?): Cancellable {
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Delete,
            resource = DeviceResource.Composed(DeviceResource.Pins, securityPinId),
            callback = callback
        )
    }

    /**
     * Lists passes with a custom Get on the bare NfcKeys resource, with authToken in the body.
     */
    fun getNfcPass(authToken: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("authToken", authToken)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Get,
            resource = DeviceResource.NfcKeys,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Same as getNfcPass, but the pass id is added to the path.
     */
    fun getNfcPassById(authToken: String, passId: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("authToken", authToken)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Get,
            resource = DeviceResource.Composed(DeviceResource.NfcKeys, passId),
            properties = properties,
            callback = callback
        )
    }

    /**
     * The pass is mapped by a fresh adapter and sent with authToken as an Add to NfcKeys.
     */
    fun createNfcPass(authToken: String, pass: NfcPass, callback: DeviceMessageCallback?): Cancellable {
        val passAdapter = adaptersFactory.createNfcAdapter().map(pass)
        val properties = JSONObject().apply {
            put("authToken", authToken)
            put("pass", passAdapter)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Add,
            resource = DeviceResource.NfcKeys,
            properties = properties,
            callback = callback
        )
    }

    /**
     * No authToken is sent here, unlike the other NFC calls. pass.id!! throws
     * NullPointerException, not IllegalArgumentException, when the pass has no id.
     */
    fun setNfcPass(pass: NfcPass, callback: DeviceMessageCallback?): Cancellable {
        val passAdapter = adaptersFactory.createNfcAdapter().map(pass)
        val properties = JSONObject().apply {
            put("pass", passAdapter)
        }

        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Set,
            resource = DeviceResource.Composed(DeviceResource.NfcKeys, pass.id!!),
            properties = properties,
            callback = callback
        )
    }

    /**
     * passId appears both in the path and in the body, next to authToken.
     */
    fun deleteNfcPass(authToken: String, passId: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("authToken", authToken)
            put("passId", passId)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Delete,
            resource = DeviceResource.Composed(DeviceResource.NfcKeys, passId),
            properties = properties,
            callback = callback
        )
    }

    /**
     * useV2 picks the target: true writes the bare Lte resource, and the default false writes
     * Lte/deviceId. Both go through the parent.
     */
    fun setRoamingEnabled(isEnabled: Boolean, useV2: Boolean = false, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("roamingAllowed", isEnabled)
        }
        return if (useV2) setLteCameraPropertiesV2(properties, callback)
        else setLteCameraProperties(properties, callback)
    }

    /**
     * Builds a one-element "connectivity" array holding the lowercased radio type name and
     * "enable" or "disable". It is written to Basestation on the parent, not on the wrapped
     * device.
     */
    fun setRadio(type: RadioType, radioModeEnable: Boolean, callback: DeviceMessageCallback?): Cancellable {
        val radioMode = JSONObject().apply {
            put("type", type.name.lowercase())
            put("radioMode", if (radioModeEnable) "enable" else "disable")
        }

        val connectivity = JSONArray().put(radioMode)
        val properties = JSONObject().apply { put("connectivity", connectivity) }
        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Basestation,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Nests the flag under "location" and writes it to this camera through its parent.
     */
    fun setLocationGpsEnabled(enabled: Boolean, callback: DeviceMessageCallback?): Cancellable {
        val location = JSONObject().apply {
            put("enabled", enabled)
        }
        val properties = JSONObject().apply {
            put("location", location)
        }
        return messenger.setProperties(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Requests a fresh location with the GetLocation action; no body is sent.
     */
    fun triggerLocationGpsUpdate(callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = requireNotNull(device.parent) as BaseArloDeviceModule,
            action = DeviceAction.Requestable.GetLocation,
            resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)),
            callback = callback
        )

    /**
     * A security hub is written directly at Basestation. A keypad goes through its parent at
     * Keypad/id/config. Any other device throws IllegalArgumentException before a request is made.
     */
    fun setSpeakerVolume(volume: Int, callback: DeviceMessageCallback?): Cancellable {
        val (resourceDevice, resource) = when {
            DeviceModelUtils.isSecurityHub(device) -> device to DeviceResource.Basestation
            DeviceModelUtils.isSecurityKeypad(device) -> {
                requireNotNull(device.parent) to DeviceResource.Composed(DeviceResource.Keypad, requireNotNull(device.deviceId), "config")
            }
            else -> throw IllegalArgumentException("Unsupported device type - $device")
        }

        // JSONObject(Map) wraps the inner map as a nested object, so the body becomes
        // {"speaker":{"volume":volume}}.
        val action = mapOf(
            "speaker" to mapOf(
                "volume" to volume
            )
        )
        return messenger.setProperties(device = resourceDevice as BaseArloDeviceModule, resource = resource, properties = JSONObject(action), callback = callback)
    }

    /**
     * Sends {"chirp":{"mode":isEnabled}} to Basestation on the wrapped device.
     */
    @Suppress("HardCodeStringLiteral")
    fun setChirpEnabled(isEnabled: Boolean, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("chirp", JSONObject().apply { put("mode", isEnabled) })
        }
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Basestation,
            properties = properties,
            callback = callback
        )
    }

    /**
     * A SecurityHub is written directly at Basestation, and a SensorInfo goes through its parent
     * at Sensors/id/config. Other types throw IllegalArgumentException.
     */
    fun setMicrophoneMuted(isMuted: Boolean, callback: DeviceMessageCallback?): Cancellable {
        val (resourceDevice, resource) = when {
            device is SecurityHub -> device to DeviceResource.Basestation
            device is SensorInfo -> requireNotNull(device.parent) to DeviceResource.Composed(DeviceResource.Sensors, requireNotNull(device.deviceId), "config")
            else -> throw IllegalArgumentException("Unsupported device type - $device")
        }
        val properties = JSONObject().apply {
            put("mic", JSONObject().apply {
                put("mute", isMuted)
            })
        }
        return messenger.setProperties(device = resourceDevice as BaseArloDeviceModule, resource = resource, properties = properties, callback = callback)
    }

    @Throws(JSONException::class)
    fun setBacklightSettings(backlightSettings: BacklightSettings, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("backlight", JSONObject().apply {
                put("activeMode", backlightSettings.isActiveModeEnabled)
                put("motionSense", backlightSettings.isMotionSenseEnabled)
                put("brightness", backlightSettings.brightness)
                put("autoDayMode", backlightSettings.isAutoDayModeEnabled)
            })
        }
        // The resource is Keypad/id/config either way. Only the target changes: the device itself
        // when hasGateway() is true, otherwise its parent.
        val (resourceDevice, resource) = when {
            device.hasGateway() -> device to DeviceResource.Composed(DeviceResource.Keypad, requireNotNull(device.deviceId), "config")
            else -> requireNotNull(device.parent) as BaseArloDeviceModule to DeviceResource.Composed(DeviceResource.Keypad, requireNotNull(device.deviceId), "config")
        }
        return messenger.setProperties(device = resourceDevice as BaseArloDeviceModule, resource = resource, properties = properties, callback = callback)
    }

    /**
     * The body is always {"setupActive":isActive}. What changes is the target module and path,
     * chosen from the device type. transactionId is passed through on every branch.
     */
    @Suppress("HardCodeStringLiteral")
    fun setSetupActive(isActive: Boolean, transactionId: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("setupActive", isActive) }
        // A device counts as a camera if it is a CameraInfo or if its capabilities list the Camera
        // resource type. Missing capabilities count as no camera.
        val hasCamera = device is CameraInfo || device.getDeviceCapabilities()?.resourceTypes?.contains(DeviceCapabilities.ResourceType.Camera) == true
        return if (!hasCamera) {
            when (device) {
                is SecuritySirenInfo ->
                    messenger.setProperties(
                        device = requireNotNull(device.parent) as BaseArloDeviceModule,
                        resource = DeviceResource.Composed(DeviceResource.Siren, requireNotNull(device.deviceId), "config"),
                        properties = properties,
                        transactionId = transactionId,
                        callback = callback
                    )
                is KeypadInfo ->
                    messenger.setProperties(
                        device = requireNotNull(device.parent) as BaseArloDeviceModule,
                        resource = DeviceResource.Composed(DeviceResource.Keypad, requireNotNull(device.deviceId), "config"),
                        properties = properties,
                        transactionId = transactionId,
                        callback = callback
                    )
                is SensorModule, is SensorInfo ->
                    messenger.setProperties(
                        device = requireNotNull(device.parent) as BaseArloDeviceModule,
                        resource = DeviceResource.Composed(DeviceResource.Sensors, requireNotNull(device.deviceId), "config"),
                        properties = properties,
                        transactionId = transactionId,
                        callback = callback
                    )
                else -> {
                    // A type not matched above is written at Basestation on itself only when
                    // hasGateway() is true. Otherwise IllegalArgumentException is thrown and no
                    // request goes out.
                    if (device.hasGateway()) {
                        messenger.setProperties(device, DeviceResource.Basestation, properties, transactionId = transactionId, callback = callback)
                    } else {
                        throw IllegalArgumentException("Unsupported device type - $device")
                    }
                }
            }
        } else {
            // Camera path: the parent is used when present. The nullable cast lets a camera with
            // no parent fall back to addressing itself at Cameras/deviceId.
            messenger.setProperties((device.parent as BaseArloDeviceModule?) ?: device, DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId)), properties, transactionId = transactionId, callback = callback)
        }
    }

    /**
     * Refreshing the 5 GHz network list is a body-less custom action on Basestation. The list
     * arrives in the callback.
     */
    @Suppress("UNUSED_PARAMETER")
    fun get5GhzWifiList(callback: DeviceMessageCallback): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Refresh5GhzWifiList,
            resource = DeviceResource.Basestation,
            callback = callback
        )

    /**
     * ssid and passphrase are placed as given in the body of the Set5GhzWifiCredential action.
     */
    @Suppress("HardCodeStringLiteral", "KDocUnresolvedReference")
    fun set5GhzWifiCredential(ssid: String, passphrase: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("ssid", ssid)
            put("passphrase", passphrase)
        }
        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Set5GhzWifiCredential,
            resource = DeviceResource.Basestation,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Sent without a callback.
     */
    fun pairingArloRFClient(): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.InitiatePairingArloRfClient,
            resource = DeviceResource.Basestation,
            callback = null
        )

    /**
     * The unpair counterpart of pairingArloRFClient, but this one takes a callback.
     */
    fun unpairArloRFClient(callback: DeviceMessageCallback?): Cancellable =
        messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.UnpairArloRfClient,
            resource = DeviceResource.Basestation,
            callback = callback
        )

    /**
     * The preference string is passed through unchanged in a custom SetWifiPrefMode action.
     */
    fun setWifiPreferMode(wifiPrefMode: String, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("wifiPrefMode", wifiPrefMode)
        }

        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.SetWifiPrefMode,
            resource = DeviceResource.Basestation,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Same connectivity array shape as setRadio, with the type fixed to "arloRF". It differs in
     * being sent as a custom Set action on the wrapped device instead of a setProperties write to
     * the parent.
     */
    fun setArloRFEnabled(isEnabled: Boolean, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply {
            put("connectivity", JSONArray().apply {
                put(JSONObject().apply {
                    put("type", "arloRF")
                    put("radioMode", if (isEnabled) "enable" else "disable")
                })
            })
        }

        return messenger.customAction(
            device = device,
            action = DeviceAction.Requestable.Set,
            resource = DeviceResource.Basestation,
            properties = properties,
            callback = callback
        )
    }

    /**
     * Alert sounds are read from a fixed "alertSounds" sub-path of Chimes on the wrapped device.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getChimesAlertSounds(callback: DeviceMessageCallback): Cancellable {
        return messenger.get(device, DeviceResource.Composed(DeviceResource.Chimes, "alertSounds"), callback = callback)
    }

    /**
     * Written on the wrapped device itself at Keypad/deviceId/config. setBacklightSettings may
     * pick the parent for the same path.
     */
    @Throws(JSONException::class)
    fun setPinBasedArmingEnabled(isEnabled: Boolean, callback: DeviceMessageCallback?): Cancellable {
        val properties = JSONObject().apply { put("pinBasedArming", isEnabled) }
        return messenger.setProperties(
            device = device,
            resource = DeviceResource.Composed(DeviceResource.Keypad, requireNotNull(device.deviceId), "config"),
            properties = properties,
            callback = callback
        )
    }

    /**
     * Maps the zone to JSON and sends an Add to Cameras/deviceId plus the privacy-zones sub-key,
     * on the wrapped device. The coroutine resumes with the zone the firmware returns, or throws
     * the messenger's error.
     */
    override suspend fun addPrivacyZone(zone: DeviceZone): DeviceZone =
        suspendCancellableCoroutine { continuation ->
            val adapter = adaptersFactory.createDeviceZoneMapper()
            // If we are not given ID, go ahead and set one that is random
            val zoneWithId = if (zone.id.isNullOrEmpty()) {
                // When the zone has a null or empty id, a random "com.lansalor.zone.<uuid>" id is
                // generated. It is set on the result of clone() rather than on the zone passed in.
                // A zone that already has an id is sent as is, so calling twice with the same id
                // targets the same zone.
                zone.clone().also {
                    it.id = "com.lansalor.zone.${UUID.randomUUID()}"
                }
            } else {
                zone
            }

            // The adapter created above does both directions: map here for the request, and
            // mapInverse for the response.
            val json = adapter.map(zoneWithId)
            val transactionCancellable = messenger.customAction(
                device = device,
                action = DeviceAction.Requestable.Add,
                resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId), DeviceResource.PrivacyZones.value),
                properties = json,
                callback = object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // The caller gets the zone parsed from the firmware response's
                        // properties, not the object it passed in. Any id or fields the firmware
                        // changed therefore win.
                        continuation.resume(adapter.mapInverse(response.getJSONObject("properties")))
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                }
            )
            // Cancelling the coroutine cancels the messenger transaction through its Cancellable.
            // The privacy-zone methods below do the same.
            continuation.invokeOnCancellation { transactionCancellable.cancel() }
        }

    /**
     * Needs a zone id, because the id becomes the last path segment. The whole mapped zone is sent
     * with the Set action, and success resumes with Unit, ignoring the response body.
     */
    override suspend fun updatePrivacyZone(zone: DeviceZone) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val id = zone.id
            // A null id fails the coroutine at once with IllegalArgumentException, and no message
            // is sent.
            if (id == null) {
                continuation.resumeWithException(IllegalArgumentException("Device zone ID is required but it is null"))
            } else {
                val adapter = adaptersFactory.createDeviceZoneMapper()
                val json = adapter.map(zone)
                val transactionCancellable = messenger.customAction(
                    device = device,
                    action = DeviceAction.Requestable.Set,
                    resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId), DeviceResource.PrivacyZones.value, id),
                    properties = json,
                    callback = object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            continuation.resume(Unit)
                        }

                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }
                    }
                )
                continuation.invokeOnCancellation { transactionCancellable.cancel() }
            }
        }
    }

    /**
     * Deletes by path only, ending in the zone id; no body is mapped. As in updatePrivacyZone, a
     * null id fails before anything is sent.
     */
    override suspend fun deletePrivacyZone(zone: DeviceZone) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val id = zone.id
            if (id == null) {
                continuation.resumeWithException(IllegalArgumentException("Device zone ID is required but it is null"))
            } else {
                val transactionCancellable = messenger.customAction(
                    device = device,
                    action = DeviceAction.Requestable.Delete,
                    resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId), DeviceResource.PrivacyZones.value, id),
                    callback = object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            continuation.resume(Unit)
                        }

                        override fun onError(error: DeviceMessengerException) {
                            continuation.resumeWithException(error)
                        }
                    }
                )
                continuation.invokeOnCancellation { transactionCancellable.cancel() }
            }
        }
    }

    /**
     * Lists zones with a custom Get on the privacy-zones path and maps each array entry back with
     * mapInverse. Errors are thrown into the coroutine.
     */
    override suspend fun getPrivacyZones(): List<DeviceZone> =
        suspendCancellableCoroutine { continuation ->
            val adapter = adaptersFactory.createDeviceZoneMapper()
            val transactionCancellable = messenger.customAction(
                device = device,
                action = DeviceAction.Requestable.Get,
                resource = DeviceResource.Composed(DeviceResource.Cameras, requireNotNull(device.deviceId), DeviceResource.PrivacyZones.value),
                callback = object : DeviceMessageCallback {
                    override fun onSuccess(response: JSONObject) {
                        // The zones array is read from the response's properties, under the key
                        // named by DeviceResource.PrivacyZones.value. If the key is missing or not
                        // an array, the result is an empty list rather than an error.
                        val zones = response.optJSONObject("properties")?.optJSONArray(DeviceResource.PrivacyZones.value)
                        val result = if (zones == null) {
                            emptyList()
                        } else {
                            (0 until zones.length()).map { index -> adapter.mapInverse(zones.getJSONObject(index)) }
                        }
                        continuation.resume(result)
                    }

                    override fun onError(error: DeviceMessengerException) {
                        continuation.resumeWithException(error)
                    }
                }
            )
            continuation.invokeOnCancellation { transactionCancellable.cancel() }
        }

    /**
     * Writes smartTracking through the suspend setCameraProperties, so a messenger failure comes
     * back as a DeviceFirmwareApiResult.Error value, not as a thrown exception.
     */
    @Throws(JSONException::class)
    override suspend fun setAutoZoomAndTracking(enabled: Boolean): DeviceFirmwareApiResult {
        val properties = JSONObject().apply {
            put("smartTracking", enabled)
        }
        return setCameraProperties(properties, ArloContext.withNewTransId().transactionId ?: "")
    }
}
