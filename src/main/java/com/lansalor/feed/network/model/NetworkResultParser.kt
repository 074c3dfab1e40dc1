/*
 * Turns a feed metadata JSON response into a NetworkResult by reading the root "success" flag and,
 * when a "data" object is present, its events, next-page token, code and message. deserialize
 * picks a grouping layout by which key the data object holds and hands it to a helper. The helper
 * walks the nested objects and arrays, passes each leaf item back to the Gson context as an Event,
 * and stamps it with ids taken from the enclosing keys. Any exception during parsing is logged and
 * returned as an unsuccessful result carrying the exception message, so it does not reach Gson.
 */
package com.lansalor.feed.network.model

import com.lansalor.logger.ArloLog
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Implements JsonDeserializer so Gson calls deserialize for NetworkResult values, while nested
 * Event items still go through the supplied context.
 */
internal class NetworkResultParser : JsonDeserializer<NetworkResult> {

    companion object {
        private val TAG = NetworkResultParser::class.java.name
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NetworkResult {
        try {
            // A null input gives an unsuccessful result with every field null rather than an
            // exception.
            val rootObj = json?.asJsonObject ?: return NetworkResult(null, null, null, null, false)

            // A missing or non-boolean success field throws here and ends in the catch block's
            // failed result.
            val success = rootObj["success"].asBoolean

            var dataObj: JsonObject?
            var events: List<Event>? = null
            var nextPage: String? = null
            var code: String? = null
            var message: String? = null
            if (rootObj.has("data")) {
                dataObj = rootObj.getAsJsonObject("data")
                // The layout keys are checked in this order and only the first match is used; a
                // data object with none of them leaves events null.
                events = when {
                    dataObj.has("groupByEvents") -> parseGroupByEvents(context, dataObj)
                    dataObj.has("groupByType") -> parseGroupByType(context, dataObj)
                    dataObj.has("groupBySerialNumber") -> TODO("Implement this!")
                    else -> null
                }
                nextPage = if (dataObj.has("nextPage")) {
                    val nextPageElement = dataObj["nextPage"]
                    // An explicit JSON null is mapped to null because asString throws on a
                    // JsonNull.
                    if (!nextPageElement.isJsonNull) {
                        nextPageElement.asString
                    } else {
                        null
                    }
                } else {
                    null
                }
                code = if (dataObj.has("code")) {
                    dataObj["code"].asString
                } else {
                    null
                }
                message = if (dataObj.has("message")) {
                    dataObj["message"].asString
                } else {
                    null
                }
            }

            // Logging happens only for successful responses; a failed response is returned without
            // it.
            if (success) {
                if (events == null) {
                    ArloLog.d(TAG, "Found no events")
                } else {
                    ArloLog.d(TAG, "Found ${events.size} events")
                }
            }
            return NetworkResult(events, nextPage, code, message, success)
        } catch (e: Exception) {
            ArloLog.e(TAG, "Failed to parse metadata response!", e)
            // The exception message fills the message slot, so callers can see why parsing failed.
            return NetworkResult(null, null, null, e.message, false)
        }
    }

    /**
     * Expects an object keyed by event id, each holding an array of objects keyed by device id
     * whose arrays hold Event items; {"e1":[{"d1":[{...},{...}]}]} gives two events with eventId
     * e1 and deviceId d1.
     */
    private fun parseGroupByEvents(
        context: JsonDeserializationContext?,
        dataObj: JsonObject
    ): List<Event> {
        val events = ArrayList<Event>()
        val eventsArrObj = dataObj.getAsJsonObject("groupByEvents")

        for (eventId in eventsArrObj.keySet()) {
            val deviceArrObj = eventsArrObj.getAsJsonArray(eventId)
            for (deviceObjEl in deviceArrObj) {
                val deviceObj = deviceObjEl.asJsonObject
                for (deviceId in deviceObj.keySet()) {
                    val metaArrObj = deviceObj.getAsJsonArray(deviceId)
                    for (metaObjEl in metaArrObj) {
                        // With a null context nothing is deserialized and the returned list stays
                        // empty.
                        val event = context?.deserialize<Event>(metaObjEl, Event::class.java)
                        if (event != null) {
                            event.deviceId = deviceId
                            event.eventId = eventId
                            events.add(event)
                        }
                    }
                }
            }
        }

        return events
    }

    /**
     * Same walk as parseGroupByEvents with one more level (event id, then type id, then device
     * id); type and deviceId are set on each Event, but the outer key is not stored.
     */
    private fun parseGroupByType(
        context: JsonDeserializationContext?,
        dataObj: JsonObject
    ): List<Event> {
        val events = ArrayList<Event>()
        val eventsArrObj = dataObj.getAsJsonObject("groupByType")

        for (eventId in eventsArrObj.keySet()) {
            val deviceArrObj = eventsArrObj.getAsJsonArray(eventId)
            for (deviceObjEl in deviceArrObj) {
                val deviceObj = deviceObjEl.asJsonObject
                for (typeId in deviceObj.keySet()) {
                    val typeArrObj = deviceObj.getAsJsonArray(typeId)
                    for (typeObjEl in typeArrObj) {
                        val typeObj = typeObjEl.asJsonObject
                        for (deviceId in typeObj.keySet()) {
                            val metaArrObj = typeObj[deviceId].asJsonArray
                            for (metaObjEl in metaArrObj) {
                                val event =
                                    context?.deserialize<Event>(metaObjEl, Event::class.java)
                                if (event != null) {
                                    event.type = typeId
                                    event.deviceId = deviceId
                                    events.add(event)
                                }
                            }
                        }
                    }
                }
            }
        }

        return events
    }

}
