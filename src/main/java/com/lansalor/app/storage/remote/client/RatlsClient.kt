/*
 * Wraps RATLS operations on a base station in callback-style calls that each return a Cancellable.
 * Most calls send a request through HttpApi, turn the reply into a success or error callback
 * through one of the two createResultProcessor overloads, and wrap the returned task in
 * CancellableAsyncTask. refreshPort chains two remote-access requests and keeps whichever one is
 * running, so that cancel reaches the active step. getConfiguration goes through the device
 * firmware API instead and reports the base station's own ratlsConfig after updating it from the
 * reply.
 */
package com.lansalor.app.storage.remote.client

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.async.CancellableAsyncTask
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.app.storage.remote.entity.RatlsTokenEntity
import com.lansalor.app.storage.remote.mapper.RatlsTokenEntityMapper
import com.lansalor.base.async.Cancellable
import com.lansalor.devices.basestation.RatlsConfig
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.storage.remote.status.RatlsStatus
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import org.json.JSONException
import org.json.JSONObject

class RatlsClient {
    fun getToken(
        basestation: BaseStation,
        callback: (token: RatlsTokenEntity) -> Unit,
        errorCallback: (errorText: String?) -> Unit
    ): Cancellable {
        // If "ratlsToken" is missing, getString throws a JSONException, and the processor turns it
        // into errorCallback(null). A null mapper result also goes to errorCallback(null).
        val task = HttpApi.getInstance()
            .getRatlsToken(
                basestation,
                createResultProcessor(callback, errorCallback) { result: JSONObject? ->
                    RatlsTokenEntityMapper().map(result?.getString("ratlsToken"))
                }
            )

        return CancellableAsyncTask(task)
    }

    fun getStatus(
        basestation: BaseStation,
        callback: (status: RatlsStatus) -> Unit,
        errorCallback: (errorText: String?) -> Unit
    ): Cancellable {
        val task = HttpApi.getInstance()
            .getRatlsStatus(
                basestation,
                createResultProcessor(callback, errorCallback) { result: JSONObject? ->
                    val ratlsEnabled = result?.optBoolean("ratlsEnabled", false)
                    val remoteAccessEnabled = result?.optBoolean("remoteAccessEnabled", false)
                    // Both values are null only when the whole result is null, so only a missing
                    // body takes the error path here.
                    if (ratlsEnabled != null && remoteAccessEnabled != null)
                        RatlsStatus(ratlsEnabled, remoteAccessEnabled)
                    else
                        null
                }
            )

        return CancellableAsyncTask(task)
    }

    fun setRemoteAccessEnabled(
        basestation: BaseStation,
        isEnabled: Boolean,
        callback: () -> Unit,
        errorCallback: (errorText: String?) -> Unit
    ): Cancellable {
        // Uses the overload without a payload, so success carries no data and callback takes no
        // arguments.
        val task = HttpApi.getInstance()
            .setRatlsRemoteAccessEnabled(
                basestation,
                isEnabled,
                createResultProcessor(callback, errorCallback)
            )

        return CancellableAsyncTask(task)
    }

    fun setRatlsEnabled(
        basestation: BaseStation,
        isEnabled: Boolean,
        callback: () -> Unit,
        errorCallback: (errorText: String?) -> Unit
    ): Cancellable {
        val task = HttpApi.getInstance()
            .setRatlsEnabled(
                basestation,
                isEnabled,
                createResultProcessor(callback, errorCallback)
            )

        return CancellableAsyncTask(task)
    }

    // Refreshes the port by disabling remote access and then enabling it again
    fun refreshPort(basestation: BaseStation, callback: () -> Unit, errorCallback: (errorText: String?) -> Unit): Cancellable {
        return object : Cancellable {
            /**
             * Holds the request currently in flight. It is set to null once the chain succeeds,
             * fails or is cancelled.
             */
            var cancellable: Cancellable?

            init {
                // The field is cleared before the caller is notified, so a later cancel() does
                // nothing.
                val internalSuccessCallback = {
                    cancellable = null
                    callback.invoke()
                }
                val internalErrorCallback: (errorText: String?) -> Unit = {
                    cancellable = null
                    errorCallback.invoke(it)
                }

                // Work starts as soon as the object is built. The enable step is created only from
                // the disable step's success callback, so the order is fixed, and a failed disable
                // never re-enables remote access.
                cancellable = disableRemoteAccessRefreshPort(
                    {
                        // Replaces the finished disable task with the enable task, so cancel() now
                        // reaches the second request.
                        cancellable = enableRemoteAccessRefreshPort(
                            internalSuccessCallback,
                            internalErrorCallback
                        )
                    },
                    internalErrorCallback
                )
            }

            private fun disableRemoteAccessRefreshPort(
                callback: () -> Unit,
                errorCallback: (errorText: String?) -> Unit,
            ): CancellableAsyncTask {
                // Calls the four-argument setRatlsRemoteAccessEnabled overload with an extra true
                // argument, unlike the public setRemoteAccessEnabled.
                val task = HttpApi.getInstance()
                    .setRatlsRemoteAccessEnabled(
                        basestation,
                        false,
                        true,
                        createResultProcessor(callback, errorCallback)
                    )

                return CancellableAsyncTask(task)
            }

            private fun enableRemoteAccessRefreshPort(
                callback: () -> Unit,
                errorCallback: (errorText: String?) -> Unit,
            ): CancellableAsyncTask {
                val task = HttpApi.getInstance()
                    .setRatlsRemoteAccessEnabled(
                        basestation,
                        true,
                        true,
                        createResultProcessor(callback, errorCallback)
                    )

                return CancellableAsyncTask(task)
            }

            /**
             * Cancels only the step that is currently running. After this, the field is null, so a
             * repeated cancel does nothing.
             */
            override fun cancel() {
                cancellable?.cancel()
                cancellable = null
            }
        }
    }

    fun getConfiguration(
        basestation: BaseStation,
        callback: (config: RatlsConfig) -> Unit,
        errorCallback: (errorText: String?) -> Unit
    ): Cancellable {
        // The cast throws ClassCastException unless the base station is also a
        // BaseArloDeviceModule.
        return DeviceFirmwareApiUtils.getFirmwareApi(basestation as BaseArloDeviceModule)
            .getRatlsStorage(object : DeviceMessageCallback {
                override fun onSuccess(response: JSONObject) {
                    try {
                        // getJSONObject throws if "properties" is absent. The catch then falls
                        // through to whatever ratlsConfig the base station already held, which may
                        // come from an earlier parse.
                        val properties = response.getJSONObject("properties")
                        if (properties != null) {
                            basestation.parseJsonResponseObjectRatls(properties)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Reads the config after parsing. A null config gives errorCallback(null)
                    // without any message.
                    val ratlsConfig = basestation.ratlsConfig
                    if (ratlsConfig != null)
                        callback.invoke(ratlsConfig)
                    else
                        errorCallback.invoke(null)
                }

                override fun onError(error: DeviceMessengerException) {
                    errorCallback.invoke(error.message)
                }
            })
    }

    /**
     * The adapter maps the JSON body to T. Both a null mapping and a JSONException raised inside
     * the adapter become errorCallback(null). Other exceptions are not caught here.
     */
    private fun <T : Any> createResultProcessor(
        callback: (result: T) -> Unit,
        errorCallback: (errorText: String?) -> Unit,
        adapter: (result: JSONObject?) -> T?
    ): OnResultProcessor<JSONObject?> {
        return object : OnResultProcessor<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                val mapResult = try {
                    adapter.invoke(result)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
                if (mapResult != null)
                    callback.invoke(mapResult)
                else
                    errorCallback.invoke(null)
            }

            /**
             * Only the failure text is forwarded. The numeric code is dropped.
             */
            override fun onFailure(code: Int, result: String?) {
                errorCallback.invoke(result)
            }
        }
    }

    /**
     * Overload for requests whose success has no body to map. The failure code is dropped here
     * too.
     */
    private fun createResultProcessor(
        callback: () -> Unit,
        errorCallback: (errorText: String?) -> Unit
    ): OnSuccessProcessor {
        return object : OnSuccessProcessor {
            override fun onSuccess() {
                callback.invoke()
            }

            override fun onFailure(code: Int, result: String?) {
                errorCallback.invoke(result)
            }
        }
    }
}
