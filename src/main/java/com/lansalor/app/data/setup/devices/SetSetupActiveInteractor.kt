package com.lansalor.app.data.setup.devices

import com.lansalor.app.logger.common.ArloContext
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import org.json.JSONObject

/**
 * Puts a device into setup-active mode, the callback form of [SetSetupActiveSuspendInteractor].
 * The device's properties are updated from the reply before onServerResponded runs.
 */
class SetSetupActiveInteractor(
    private val device: ArloSmartDevice,
    private val arloContext: ArloContext,
    private val onServerResponded: () -> Unit,
    private val onServerFailed: (String?) -> Unit,
) {

    operator fun invoke() {
        DeviceFirmwareApiUtils.getFirmwareApi(device).setSetupActive(
            true,
            requireNotNull(arloContext.transactionId),
            object : DeviceMessageCallback {
                override fun onSuccess(json: JSONObject) {
                    when (val properties = json.optJSONObject("properties")) {
                        // A reply without properties counts as a failure.
                        null -> onServerFailed("Wrong answer received: $json")
                        else -> {
                            device.parsePropertiesJsonObject(properties)
                            onServerResponded()
                        }
                    }
                }

                override fun onError(error: DeviceMessengerException) = onServerFailed(error.message)
            }
        )
    }

    fun execute() = invoke()
}
