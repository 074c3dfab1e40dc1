/*
 * Turns JSON responses into model objects: the list of gateways, the set of gateway ids with
 * geofencing enabled, the active modes and schedules for each gateway, and the mode definitions.
 * Each method builds a new collection and does not depend on the others. Each one also catches
 * JSONException, logs the message and returns whatever it had collected before the failure instead
 * of throwing. The four results have the same types as the inputs GatewayCreator combines.
 */
package com.lansalor.app.arlosmart.widget.client

import com.lansalor.app.arlosmart.widget.model.ActiveAutomation
import com.lansalor.app.arlosmart.widget.model.ActiveMode
import com.lansalor.app.arlosmart.widget.model.ActiveSchedule
import com.lansalor.app.arlosmart.widget.model.DefinitionAutomation
import com.lansalor.app.arlosmart.widget.model.Gateway
import com.lansalor.app.logger.ArloLog
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parser de [Gateway][Gateway]
 */
class GatewayParser {

    companion object {
        /**
         * Simple class name, used as the log tag for every parse error logged by this class.
         */
        val TAG: String = GatewayParser::class.java.simpleName
    }

    /**
     * Obtiene una lista de [Gateway][Gateway] a partir del response del request [GetGateways][GetGateways]
     */
    fun parseGateways(json : JSONObject): List<Gateway> {
        val gateways = mutableListOf<Gateway>()

        // The try block wraps the whole loop, so one bad entry stops the parse. For example, if
        // entries 0 and 1 are valid and entry 2 has no "name", the method returns two gateways and
        // skips any entries after entry 2.
        try {
            /**
             * {"success":true, "baseStationIds":  [{"uniqueId":"GATEWAY_1", "name":"Base"}]}
             */
            val gatewaysArray = json.getJSONArray("baseStationIds")

            val count = gatewaysArray.length()
            for (i in 0 until count) {
                val gatewaysJson = gatewaysArray.getJSONObject(i)

                val uniqueId = gatewaysJson.getString("uniqueId")
                val name = gatewaysJson.getString("name")

                gateways.add(Gateway(uniqueId, name))
            }

        } catch (e: JSONException) {
            // Logs the error and falls through, so the caller gets a partial or empty list instead
            // of an exception.
            ArloLog.e(TAG, e.message)
        }

        return gateways
    }

    /**
     * Obtiene una lista de ids con locations activas a partir del response del request [GetLocations][GetLocations]
     */
    fun parseLocations(json: JSONArray) : Set<String> {
        /* {"geoEnabled": true, "uniqueIds":["GATEWAY_1"]} */

        val locations = LinkedHashSet<String>()

        // A failure on any location ends the scan; ids already added stay in the returned set.
        try {
            val count = json.length()

            for (i in 0 until count) {
                val location = json.getJSONObject(i)

                /* Si la location tiene el flag Geofencing en true anoto el uniqueId */
                if (location.has("geoEnabled") && location.has("uniqueIds") && location.getBoolean("geoEnabled")) {

                    // Reached only when both keys are present and "geoEnabled" reads as true, so
                    // locations without the flag add nothing.
                    val uniqueIds = location.getJSONArray("uniqueIds")

                    val uniqueIdsCount = uniqueIds.length()
                    for (j in 0 until uniqueIdsCount) {
                        val uniqueId = uniqueIds.getString(j)
                        // The LinkedHashSet keeps ids in first-seen order and drops duplicates. An
                        // id listed by two enabled locations appears once.
                        locations.add(uniqueId)
                    }
                }
            }

        } catch (e: JSONException) {
            ArloLog.e(TAG, e.message)
        }

        return locations
    }

    /**
     * Flattens the per-gateway entries into two lists, tagging each mode or schedule id with its
     * gateway's uniqueId. For example, {"uniqueId":"GATEWAY_5","activeSchedules":["s"]} gives one
     * ActiveSchedule("s","GATEWAY_5") and no ActiveMode. An entry with neither key, like
     * GATEWAY_4, adds nothing to either list.
     */
    fun parseActiveAutomation(json: JSONArray) : ActiveAutomation {
        val activeModes = mutableListOf<ActiveMode>()
        val activeSchedules = mutableListOf<ActiveSchedule>()

        try {
            val count = json.length()

            /*
             *   [
             *   {"uniqueId":"GATEWAY_1", "activeModes":["5f14d860125748998c21d76aeada15c0"]},
             *   {"uniqueId":"GATEWAY_2", "activeModes":["6e075d0582744ddb8b0438f98fa4d5ce"]},
             *   {"uniqueId":"GATEWAY_3", "activeModes":["ba35efc8c04b43099f5af9785a8985d7"]},
             *   {"uniqueId":"GATEWAY_4"},
             *   {"uniqueId":"GATEWAY_5", "activeSchedules":["5f14d860125748998c21d76aeada15c0"]}
             *   ]
             */
            for (i in 0 until count) {
                val automation = json.getJSONObject(i)

                // Entries without "uniqueId" are skipped, because their modes and schedules could
                // not be tied to a gateway.
                if (automation.has("uniqueId")) {
                    val uniqueId = automation.getString("uniqueId")

                    if (automation.has("activeModes")) {
                        // If "activeModes" holds something other than an array, JSONException is
                        // thrown and the remaining entries are not parsed.
                        val modes : JSONArray? = automation.getJSONArray("activeModes")
                        modes?.let {
                            val modesCount = it.length()
                            for (j in 0 until modesCount) {
                                val mode = it.getString(j)
                                activeModes.add(ActiveMode(mode, uniqueId))
                            }
                        }
                    }

                    if (automation.has("activeSchedules")) {
                        val schedules : JSONArray? = automation.getJSONArray("activeSchedules")
                        schedules?.let {
                            val schedulesCount = it.length()
                            for (j in 0 until schedulesCount) {
                                val schedule = it.getString(j)
                                activeSchedules.add(ActiveSchedule(schedule, uniqueId))
                            }
                        }
                    }
                }
            }

        } catch (e: JSONException) {
            ArloLog.e(TAG, e.message)
        }

        // Both lists are always returned inside the ActiveAutomation, possibly empty or partial
        // after an error.
        return ActiveAutomation(activeModes, activeSchedules)
    }

    /**
     * Obtiene una lista de [Mode][Mode] a partir del response del request [GetModes][GetModes]
     */
    fun parseDefinitions(json: JSONObject) : List<DefinitionAutomation> {
        // Mode definitions from every top-level object that has a "modes" array are merged into
        // this one list.
        val definitions = mutableListOf<DefinitionAutomation>()

        try {
            /*
             *   {
             *   "devices":
             *       {
             *       "devices":
             *           {
             *           "GATEWAY_1":{"mode":"5f14d860125748998c21d76aeada15c0","schedule":"5f14d860125748998c21d76aeada15c0"},
             *           "GATEWAY_2":{"mode":"6e075d0582744ddb8b0438f98fa4d5ce","schedule":"6e075d0582744ddb8b0438f98fa4d5ce"},
             *           "GATEWAY_3":{"mode":"ba35efc8c04b43099f5af9785a8985d7","schedule":"ba35efc8c04b43099f5af9785a8985d7"},
             *           "GATEWAY_4":{"mode":"704c18060b9c4af8941fccde11264e6a","schedule":"fcf1dfe218664b8eb08f5c3450156c8f"},
             *           "GATEWAY_5":{"mode":"704c18060b9c4af8941fccde11264e6a","schedule":"fcf1dfe218664b8eb08f5c3450156c8f"}
             *           },
             *       "gatewayId":"GATEWAY_1",
             *       "zoneId":"ZONE_1"
             *       },
             *       "modes": [
             *           {"id":"5f14d860125748998c21d76aeada15c0","active":true,"name":"Arm","type":"armStateChange","armState":"armed"},
             *           {"id":"6e075d0582744ddb8b0438f98fa4d5ce","active":true,"name":"Disarm","type":"armStateChange","armState":"disarmed"},
             *           {"id":"ba35efc8c04b43099f5af9785a8985d7","name":"Mode 3","type":"none"},
             *           {"id":"704c18060b9c4af8941fccde11264e6a","active":true,"name":"Casa","type":"geofencing","nextLocation":false},
             *           {"id":"fcf1dfe218664b8eb08f5c3450156c8f","active":true,"name":"Office","type":"geofencing","nextLocation":true}
             *       ]
             *   }
             */
            val keys = json.keys()

            //Itero todas las keys buscando objetos con la key "modes"
            while (keys.hasNext()) {
                val keyModes = keys.next()
                // Every top-level value must be a JSON object. A value of any other kind throws
                // here and stops the scan, so keys not yet visited contribute nothing.
                val modes = json.getJSONObject(keyModes)

                if (modes.has("modes")) {
                    val modesArray = modes.getJSONArray("modes")
                    val count = modesArray.length()

                    for (i in 0 until count) {
                        val mode = modesArray.getJSONObject(i)

                        // Modes without "id" are skipped quietly. A mode that has an id but lacks
                        // "name" or "type" throws instead and ends parsing.
                        if (mode.has("id")) {
                            val id = mode.getString("id")
                            val name = mode.getString("name")
                            val type = mode.getString("type")

                            // Only id, name and type are kept; fields such as "active", "armState"
                            // or "nextLocation" are dropped.
                            definitions.add(DefinitionAutomation(id, name, type))
                        }
                    }
                }
            }

        } catch (e: JSONException) {
            ArloLog.e(TAG, e.message)
        }

        // The result may be partial if a JSONException stopped the scan early.
        return definitions
    }
}
