/*
 * Drives the floodlight settings screen of a camera: it reads current values, shows them, writes
 * user changes back and opens the detail screens. `bind` registers the presenter as the view's
 * change listener and builds an anonymous binder. That binder reads brightness and behavior from
 * the device's floodlight state or its capability defaults. On refresh it loads the duration and
 * the LightOn automation settings. Brightness changes go to the firmware as a JSON property
 * message through a callback, while duration and behavior changes go through interactors in
 * `presenterScope`. Every write ends by stopping the loading indicator, and most end with a binder
 * refresh; device notifications also trigger a refresh. `bind` must run before any other handler,
 * because they all use `binder`.
 */
package com.lansalor.app.settings.floodlight

import android.os.Bundle
import com.lansalor.app.R
import com.lansalor.app.routines.isRoutinesEnabledForDevice
import com.lansalor.app.settings.floodlight.behavior.BehaviorLocalizedTextValueAdapter
import com.lansalor.app.settings.floodlight.behavior.SettingsFloodlightBehaviorFragment
import com.lansalor.app.settings.floodlight.domain.interactor.GetFloodlightDurationInteractorFactory
import com.lansalor.app.settings.floodlight.domain.interactor.UpdateFloodlightBehaviorValueInteractor
import com.lansalor.app.settings.floodlight.domain.interactor.UpdateFloodlightDurationSettingInteractorFactory
import com.lansalor.app.settings.floodlight.domain.model.FloodLightDurationValue
import com.lansalor.app.settings.floodlight.duration.SettingsFloodlightDurationFragment
import com.lansalor.app.settings.floodlight.dusktodawn.SettingsFloodlightDuskToDawnFragment
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.base.presenter.SettingsDevicePresenter
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class SettingsFloodlightPresenter(
    device: CameraInfo,
    private val supportedDeviceActionsSettingsInteractor: GetSupportedDeviceActionsSettingsInteractor,
    private val updateFloodlightBehaviorValueInteractor: UpdateFloodlightBehaviorValueInteractor,
    val getFloodlightDurationInteractorFactory: GetFloodlightDurationInteractorFactory,
    private val updateFloodlightDurationSettingInteractorFactory: UpdateFloodlightDurationSettingInteractorFactory
) : SettingsDevicePresenter<CameraInfo, SettingsFloodlightView>(device),
    SettingsFloodlightChangeListener {

    /**
     * Assigned only in `bind`, so reading it before `bind` throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binder: SettingsFloodlightBinder

    // Device firmware properties keys
    private val floodlightPropertyName = "floodlight"
    /**
     * Brightness is written under both of these keys with the same value, but only `brightness1`
     * is read back from the response.
     */
    private val floodlightPropertyBrightness1 = "brightness1"
    private val floodlightPropertyBrightness2 = "brightness2"

    override fun bind(view: SettingsFloodlightView) {
        super.bind(view)
        view.setOnFloodlightChangeListener(this)

        // Each `bind` call builds a new binder instance that captures the device given to the
        // constructor.
        binder = object : SettingsFloodlightBinder() {

            private val behaviorLocalizedTextValueAdapter: Adapter<String?, Int> =
                BehaviorLocalizedTextValueAdapter()

            // Prefers the live floodlight state; without it, falls back to the capability default
            // for `brightness1`, and yields null if neither exists.
            override fun getBrightness() = device.floodlight?.brightness
                ?: device.getDeviceCapabilities()?.floodlight?.brightness1?.default

            override fun getBehavior(): String {
                // The capability default is used only when the device has no floodlight state yet;
                // otherwise the live behavior string is taken.
                val nativeBehavior = if (device.floodlight == null) {
                    device.getDeviceCapabilities()?.floodlight?.behavior?.default as String
                } else {
                    device.floodlight?.behavior
                }

                // The adapter maps the native behavior string to a string resource id, which
                // `getString` turns into the localized label shown to the user.
                return getString(
                    behaviorLocalizedTextValueAdapter.convert(nativeBehavior).toInt()
                )
            }

            // Any exception thrown while creating or invoking the interactor becomes null, and
            // that null is passed straight to `view.setDuration`.
            override suspend fun getDuration(): Int? = Result.runCatching {
                val firmwareSettings =
                    getFloodlightDurationInteractorFactory.create(device).invoke()
                return@runCatching firmwareSettings
            }.getOrNull()

            override fun refresh() {
                super.refresh()
                presenterScope.launch {
                    // A null `deviceId` throws inside the coroutine. The LightOn entry is looked
                    // up in the supported-actions map, and the safe cast turns a missing or
                    // differently typed entry into null settings.
                    val settings = requireNotNull(device.deviceId).let(::DeviceId)
                        .let { deviceId ->
                            supportedDeviceActionsSettingsInteractor(deviceId)[DeviceActionType.LightOn]
                        }.let { deviceActions ->
                            deviceActions as? LightOnAutomationSettings
                        }

                    // The duration is fetched after the settings, and the view receives both only
                    // once both lookups have finished.
                    val duration = getDuration()

                    view.setDuration(duration)
                    view.refresh(isRoutinesEnabledForDevice(device), settings)
                }
            }
        }

        binder.bind(view)
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // `binder.refresh` launches its own coroutine, so this outer launch only schedules that
        // call.
        presenterScope.launch {
            binder.refresh()
        }
    }

    override fun onBrightnessChanged(brightness: Int) {
        // A fresh transaction context is created for each change, so its log entries and the
        // firmware request share one transaction id.
        val arloContext = ArloContext.withNewTransId()

        updateBrightness(brightness, arloContext)
    }

    override fun onDurationChanged(duration: Int) {
        // With routines enabled the duration is passed on as is;
        // otherwise it is converted to seconds when the floodlight capability units are minutes
        if (isRoutinesEnabledForDevice(device)) {
            updateDuration(duration)
        } else {
            // Convert minutes to seconds if firmware duration units are in minutes
            val finalDuration =
                capabilities.floodlight?.duration?.units?.let { units ->
                    if (units != "m") return@let duration
                    // For example, units "m" with 5 become 300; any other unit leaves 5 as is, and
                    // a missing units value also keeps the raw duration.
                    return@let duration * 60
                } ?: duration
            updateDuration(finalDuration)
        }
    }

    /**
     * This handler and the two navigation handlers below pass only the device's unique id, under
     * the same key, to the fragment they start.
     */
    override fun onDuskToDawnSelected() {
        Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
        }.also { params ->
            view?.navigator?.startFragment(
                SupportFragmentKlassBundle(
                    params,
                    SettingsFloodlightDuskToDawnFragment::class.java
                )
            )
        }
    }

    override fun onBehaviorSelected() {
        Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
        }.also { params ->
            view?.navigator?.startFragment(
                SupportFragmentKlassBundle(
                    params,
                    SettingsFloodlightBehaviorFragment::class.java
                )
            )
        }
    }

    override fun onDurationSelected() {
        Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)

        }.also { params ->
            view?.navigator?.startFragment(
                SupportFragmentKlassBundle(
                    params,
                    SettingsFloodlightDurationFragment::class.java
                )
            )
        }
    }

    override fun onResetToDefaultDuration() {
        // On the routines path, the default comes from `fixedTime` of the LightOn settings. If
        // those settings or their default are missing, the method returns without updating
        // anything.
        val defaultDurationValue = if (isRoutinesEnabledForDevice(device)) {
            requireNotNull(device.deviceId)
                .let(::DeviceId)
                .let { deviceId -> supportedDeviceActionsSettingsInteractor(deviceId)[DeviceActionType.LightOn] }
                .let { it as? LightOnAutomationSettings }
                ?.fixedTime?.default ?: return
        } else {
            // Without a capability default the reset does nothing. Note that the units are read
            // through `getDeviceCapabilities()` rather than `capabilities`.
            val initialDefaultDurationValue =
                capabilities?.floodlight?.duration?.default ?: return
            // Convert minutes to seconds if firmware duration units are in minutes
            device.getDeviceCapabilities()?.floodlight?.duration?.units?.let { units ->
                if (units != "m") return@let initialDefaultDurationValue
                return@let initialDefaultDurationValue * 60
            } ?: initialDefaultDurationValue
        }

        updateDuration(defaultDurationValue)
    }

    /**
     * On both success and failure, loading stops and the binder refreshes; a failure also reports
     * the exception message, or a generic string if the message is null.
     */
    override fun onBehaviorItemSelected(behaviorValue: DeviceCapabilities.SpotlightAnimation) {
        presenterScope.launch {
            view?.startLoading()

            val result = updateFloodlightBehaviorValueInteractor.execute(device, behaviorValue)

            if (result.isSuccess) {
                view?.stopLoading()
                binder.refresh()
            }

            result.exceptionOrNull()?.also {
                view?.stopLoading()
                binder.refresh()
                VuezoneModel.reportUIError(
                    null,
                    it.message ?: CommonFlowBaseFragment.getResourceString(R.string.smth_went_wrong)
                )
            }
        }
    }

    /**
     * Shared by duration changes and resets. A failure is only logged, not shown to the user, but
     * the refresh that always follows makes the view show whatever value the device reports.
     */
    private fun updateDuration(value: Int) {
        presenterScope.launch {
            view?.startLoading()

            // `runCatching` turns both factory and invocation exceptions into a failed result, so
            // the coroutine always reaches the loading stop and refresh.
            val result = runCatching {
                updateFloodlightDurationSettingInteractorFactory.create(
                    durationValue = FloodLightDurationValue(value),
                    device = device
                )()
            }

            result.exceptionOrNull()?.run {
                ArloLog.e(TAG, "Failed to update duration setting", this)
            }

            view?.stopLoading()
            binder.refresh()
        }
    }

    /**
     * Sends {"floodlight":{"brightness1":b,"brightness2":b}}. The loading indicator starts only
     * after the message is built, so a build failure never leaves the view loading.
     */
    private fun updateBrightness(brightness: Int, arloContext: ArloContext) {
        try {
            // Construct message
            val floodlightObject = JSONObject()
            floodlightObject.put(floodlightPropertyBrightness1, brightness)
            floodlightObject.put(floodlightPropertyBrightness2, brightness)
            val propertyObject = JSONObject()
            propertyObject.put(floodlightPropertyName, floodlightObject)

            // Send message
            view?.startLoading()
            // The transaction id is required to be non-null. The result arrives in the callback,
            // not as a return value, so nothing after this call waits for the device.
            DeviceFirmwareApiUtils.getFirmwareApi(device).setCameraProperties(
                propertyObject,
                requireNotNull(arloContext.transactionId),
                object : DeviceMessageCallback {

                    // Only when the response holds properties.floodlight.brightness1 is that value
                    // stored into the device's floodlight state. If that state is null, nothing is
                    // stored. Parse errors are logged, and loading still stops afterwards.
                    override fun onSuccess(rsp: JSONObject) {
                        try {
                            if (rsp.has("properties")) {
                                val propRsp = rsp.getJSONObject("properties")
                                if (propRsp.has(floodlightPropertyName)) {
                                    val flObj = propRsp.getJSONObject(floodlightPropertyName)
                                    if (flObj.has(floodlightPropertyBrightness1)) {
                                        device.floodlight?.apply {
                                            this.brightness =
                                                flObj.getInt(floodlightPropertyBrightness1)
                                        }
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            ArloLog.e(TAG, e.localizedMessage, e, arloContext = arloContext)
                        }

                        // Stopping the loading indicator is posted through the view rather than
                        // run directly in the callback.
                        view?.post { view?.stopLoading() }
                    }

                    // No refresh happens on error, so the view keeps the brightness the user chose
                    // even though the device rejected it.
                    override fun onError(error: DeviceMessengerException) {
                        view?.post {
                            view?.stopLoading()
                        }

                        VuezoneModel.reportUIError(
                            null,
                            error.message ?: CommonFlowBaseFragment.getResourceString(R.string.smth_went_wrong)
                        )
                    }
                })
        } catch (e: JSONException) {
            // Only JSON errors from building the message reach this catch; failures reported by
            // the device arrive through `onError`.
            ArloLog.e(TAG, "Failed to build message. ${e.message}", e, arloContext = arloContext)
        }
    }

    override fun onNotification(notification: DeviceNotification) {
        // Notifications for other devices are ignored; a match posts a full binder refresh through
        // the view.
        if (notification.smartDevice == device)
            view?.post { binder.refresh() }
    }
}
