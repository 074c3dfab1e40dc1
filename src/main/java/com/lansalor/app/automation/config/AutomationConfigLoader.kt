/*
 * Loads the automation configuration from two HTTP requests issued together, one for definitions
 * and one for active automations, and merges them into a set of locations. A combined response
 * processor calls the failure listener when a request fails, and goes on to parsing only when both
 * succeed. Both payloads are held in fields until parsing. If device data is not yet fetched, the
 * loader registers as a data model listener and parses on a later devices-added or
 * devices-refreshed event. The payloads are cleared after each parse.
 */
package com.lansalor.app.automation.config

import android.os.AsyncTask
import com.lansalor.app.automation.ArloLocation
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DevicesDataPresenceState
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.devices.communication.IHttpResponse
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor
import com.lansalor.devices.communication.VuezoneHttpRequest
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject
import java.util.EventObject

class AutomationConfigLoader : DataModelEventClassListener {
    companion object {
        private const val LOG_TAG = "AutomationConfigLoader"
    }

    /**
     * Overwritten by every fetchAutomationConfiguration call, so only the most recent caller's
     * listener receives a parsed result.
     */
    private lateinit var successListener: (Set<ArloLocation>) -> Unit

    /**
     * Each task handle is non-null only while its request is pending; the callbacks clear it.
     */
    private var getDefinitionsTask: AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? = null
    private var getActiveAutomationsTask: AsyncTask<VuezoneHttpRequest, Void, IHttpResponse>? = null

    /**
     * Both payloads must be set before parsing; parseAutomationConfiguration resets them to null.
     */
    private var automationDefinitionsJson: JSONObject? = null
    private var activeAutomationsJson: JSONObject? = null

    /**
     * Cancels only requests that are still pending. It does not unregister a data model listener
     * added while waiting for device data.
     */
    fun cancelLoading() {
        getDefinitionsTask?.let {
            it.cancel(true)
            getDefinitionsTask = null
        }
        getActiveAutomationsTask?.let {
            it.cancel(true)
            getActiveAutomationsTask = null
        }
    }

    fun fetchAutomationConfiguration(
        successListener: (Set<ArloLocation>) -> Unit,
        failureListener: (String?) -> Unit
    ) {
        this.successListener = successListener

        // In CONJUNCTION mode the combined result is success only if every registered request
        // succeeds; otherwise the first error message reaches failureListener.
        val multipleAsyncResponseProcessor = MultipleAsyncResponseProcessor { success, _, errorMessage ->
            if (success) onAutomationConfigurationReceived()
            else failureListener(errorMessage)
        }.apply { setResultSuccessMode(MultipleAsyncResponseProcessor.ResultSuccessMode.CONJUNCTION) }

        // Each request gets its own sub-processor, and both are registered before either request
        // starts.
        fetchAutomationDefinitions(multipleAsyncResponseProcessor.addResponseProcessor(null))
        fetchActiveAutomations(multipleAsyncResponseProcessor.addResponseProcessor(null))
    }

    private fun fetchAutomationDefinitions(responseProcessor: IAsyncResponseProcessor?) {
        getDefinitionsTask = HttpApi.getInstance().getArloAutomationDefinitions(object : OnResultProcessor<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Clearing the handle first stops cancelLoading from cancelling a task that has
                // already finished.
                getDefinitionsTask = null
                automationDefinitionsJson = result
                responseProcessor?.onHttpFinished(true, -1, null)
            }

            override fun onFailure(code: Int, error: String?) {
                getDefinitionsTask = null
                ArloLog.w(LOG_TAG, "Failed fetchAutomationDefinitions: $error")
                responseProcessor?.onHttpFinished(false, -1, error)
            }
        })
    }

    private fun fetchActiveAutomations(responseProcessor: IAsyncResponseProcessor?) {
        getActiveAutomationsTask = HttpApi.getInstance().getArloActiveAutomations { success, response, error ->
            getActiveAutomationsTask = null
            // On failure the field is left as it was, which is null after the previous parse.
            if (success) activeAutomationsJson = response
            else ArloLog.d(LOG_TAG, "Failed fetchActiveAutomations: ${error?.message}")

            responseProcessor?.onHttpFinished(success, -1, error?.message)
        }
    }

    private fun onAutomationConfigurationReceived() {
        // Parsing waits for FETCHED device data. Otherwise it is deferred to
        // handleDataModelChange.
        if (DeviceUtils.getInstance().devicesDataPresenceState == DevicesDataPresenceState.FETCHED) parseAutomationConfiguration()
        else VuezoneModel.addDataModelListener(this)
    }

    private fun parseAutomationConfiguration() {
        val automationDefinitionsJson = automationDefinitionsJson
        val activeAutomationsJson = activeAutomationsJson

        // If either payload is missing, an error is logged and the success listener is not called.
        if (automationDefinitionsJson != null && activeAutomationsJson != null)
            successListener.invoke(parseAutomationDefinitionsJson(automationDefinitionsJson, activeAutomationsJson))
        else
            ArloLog.e(
                LOG_TAG, null, IllegalStateException(
                    "After all requests successfully finished 'automationDefinitionsJson' and 'activeAutomationsJson' must be not null!"
                ), true
            )

        // Cleared in both branches, so a later fetch never reuses stale payloads.
        this.automationDefinitionsJson = null
        this.activeAutomationsJson = null
    }

    /**
     * Each top-level key of the definitions object is a location id with its definition object.
     */
    private fun parseAutomationDefinitionsJson(automationDefinitionsJson: JSONObject, activeAutomationsJson: JSONObject): Set<ArloLocation> {
        val locations = HashSet<ArloLocation>()

        try {
            val locationIdIterator = automationDefinitionsJson.keys()
            // A mutable copy, so each active-automation entry is consumed at most once.
            val activeAutomations = parseActiveAutomations(activeAutomationsJson).toMutableMap()
            while (locationIdIterator.hasNext()) {
                val locationId = locationIdIterator.next()
                val locationObject = automationDefinitionsJson.getJSONObject(locationId)

                // The match ignores case, so keys "abc" and "ABC" update one ArloLocation. The
                // second definition object is parsed onto the first.
                val location = locations.find { it.locationInfo.locationId.equals(locationId, true) }
                    ?.apply { parseJSONObject(locationObject) } ?: run {
                    ArloLocation().apply {
                        locationInfo.locationId = locationId
                        parseJSONObject(locationObject)
                    }.also { locations.add(it) }
                }

                // This lookup is case-sensitive: an active automation attaches only if its
                // uniqueId equals the location key exactly.
                activeAutomations[locationId]?.let {
                    location.parseActiveAutomations(it)
                    activeAutomations.remove(locationId)
                }
            }
        } catch (e: JSONException) {
            ArloLog.e(LOG_TAG, "Error while parsing automation definitions. ", e)
        }

        return locations
    }

    /**
     * Maps each entry of the "data" array by its "uniqueId". Entries without one are skipped, and
     * a later duplicate id replaces an earlier one. A missing "data" key gives an empty map.
     */
    private fun parseActiveAutomations(jsonObject: JSONObject): Map<String, JSONObject> {
        val activeAutomations = HashMap<String, JSONObject>()
        try {
            if (jsonObject.has("data")) {
                val dataArray = jsonObject.getJSONArray("data")
                for (i in 0 until dataArray.length()) {
                    val automationObject = dataArray.getJSONObject(i)
                    if (automationObject.has("uniqueId")) {
                        activeAutomations[automationObject.getString("uniqueId")] = automationObject
                    }
                }
            }
        } catch (e: JSONException) {
            ArloLog.e(LOG_TAG, "Exception while parsing active automations.", e)
        }
        return activeAutomations
    }


    /**
     * The event must be a DataModelEventClass, or the cast throws.
     */
    override fun handleDataModelChange(e: EventObject) {
        e as DataModelEventClass
        if ((e.eventType == DataModelEventClass.ChangeType.DEVICES_ADDED || e.eventType == DataModelEventClass.ChangeType.DEVICES_REFRESHED)
            && DeviceUtils.getInstance().devicesDataPresenceState == DevicesDataPresenceState.FETCHED
        ) {
            // The listener is removed before parsing, so one fetch is parsed once even if more
            // device events follow.
            VuezoneModel.removeDataModelListener(this)
            parseAutomationConfiguration()
        }
    }
}
