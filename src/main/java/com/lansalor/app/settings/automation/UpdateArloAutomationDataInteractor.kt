/*
 * Pushes one mode's rules for a location to the server, then waits a bounded time for a device
 * notification that confirms the change reached the device. invoke runs three steps in order:
 * updateRule suspends until the HTTP callback and fails with an exception on error;
 * awaitNotification then registers a listener and suspends until a matching notification arrives;
 * invalidateLocation runs only if that wait times out, and refetches the location's automation
 * definitions. The shared location object is changed both by a successful update and by the
 * refetch.
 */
package com.lansalor.app.settings.automation

import com.lansalor.app.automation.ArloLocation
import com.lansalor.app.automation.ArloMode
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.utils.DataModelEventClass
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class UpdateArloAutomationDataInteractor(
    private val actionDeviceId: String,
    private val location: ArloLocation,
    private val mode: ArloMode,
) : SuspendInteractor<Unit> {

    /**
     * An exception from updateRule propagates out of invoke, so the wait and the refetch only
     * happen after a successful update.
     */
    override suspend fun invoke() {
        updateRule()
        withTimeoutOrNull(AWAIT_NOTIFICATION_TIMEOUT_MILLIS) {
            awaitNotification()
        } ?: kotlin.run {
            // No response received; Location may not be synced
            invalidateLocation(locationId = location.locationInfo.locationId)
        }
    }

    private suspend fun updateRule() = suspendCoroutine { continuation ->
        val modeId = mode.modeId
        // For example, location id "L1" and mode id "m2" give "locations/L1/modes/m2".
        val url = "locations/${location.locationInfo.locationId}/modes/${modeId}"
        HttpApi.getInstance().updateArloAutomationData({ success: Boolean, errorCode: Int, errorMsg: String? ->
            if (success) {
                location.addMode(mode)
                VuezoneModel.TriggerDataModelEvent(DataModelEventClass.ChangeType.MODE_CHANGE)
                continuation.resume(Unit)
            } else {
                continuation.resumeWithException(Exception(errorMsg))
            }
        }, url, mode.rulesJSONObject)
    }

    private suspend fun awaitNotification() = suspendCancellableCoroutine { continuation ->
        val notificationListener = object : INotificationListener {
            override fun onNotification(notification: IBSNotification) {
                if (notification is DeviceNotification) {
                    if (notification.isComposedDeviceStatesResource()) {
                        // The listener removes itself before resuming, so later matching
                        // notifications cannot resume the same continuation a second time.
                        DeviceNotificationManager.removeNotificationListener(this)
                        continuation.resume(Unit)
                    }
                }
            }
        }
        DeviceNotificationManager.addNotificationListener(notificationListener)
        // On timeout the coroutine is cancelled, and this unregisters the listener so it does not
        // stay attached to the manager.
        continuation.invokeOnCancellation {
            DeviceNotificationManager.removeNotificationListener(notificationListener)
        }
    }

    /**
     * Matches only an Is action for actionDeviceId on the Devices resource whose composed
     * sub-objects have at least two entries, with the second equal to the DeviceStates value.
     */
    private fun DeviceNotification.isComposedDeviceStatesResource(): Boolean {
        // The local copy lets the is-check smart-cast resource to Composed for the subObjects
        // access below.
        val resource = resource
        return (deviceId == actionDeviceId) &&
                (action == DeviceAction.Is) &&
                (resourceType == DeviceResource.Devices) &&
                (resource is DeviceResource.Composed) &&
                (resource.subObjects.size >= 2) &&
                (resource.subObjects[1] == DeviceResource.DeviceStates.value)
    }

    private suspend fun invalidateLocation(locationId: String) = suspendCancellableCoroutine { continuation ->
        val call = HttpApi.getInstance().getArloAutomationDefinitions(listOf(locationId), object : OnResultProcessor<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                // A null result leaves location unchanged, but the continuation is still resumed.
                result?.getJSONObject(locationId)?.let {
                    location.parseJSONObject(it)
                }
                continuation.resume(Unit)
            }

            override fun onFailure(code: Int, error: String?) {
                continuation.resumeWithException(Exception(error))
            }
        })
        // If the waiting coroutine is cancelled, the pending definitions request is cancelled too.
        continuation.invokeOnCancellation {
            call.cancel(true)
        }
    }

    companion object {
        private const val AWAIT_NOTIFICATION_TIMEOUT_MILLIS = 20_000L
    }
}
