/*
 * Chains up to four HTTP calls to build the gateway list: base stations, then locations, then
 * active automations and definitions, but the last two run only when the locations don't match the
 * station ids. Each step stores its parsed part in a shared GatewayCreator and starts the next
 * step from its success handler. The last step that runs calls create. TransactionProcessor
 * forwards any failure to the caller, which ends the chain.
 */
package com.lansalor.app.arlosmart.widget.client

import com.lansalor.app.arlosmart.widget.model.ActiveAutomation
import com.lansalor.app.arlosmart.widget.model.DefinitionAutomation
import com.lansalor.app.arlosmart.widget.model.Gateway
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.app.utils.extension.collection.contentEquals
import org.json.JSONArray
import org.json.JSONObject

class AutomationRequest(callback: OnResultProcessor<List<Gateway>>) :
    Request<List<Gateway>>(callback) {

    /**
     * Lazy, so the creator and parser are made on first use and shared by every step of one
     * request.
     */
    private val gatewaysCreator by lazy { GatewayCreator() }
    private val gatewayParser by lazy { GatewayParser() }

    override fun execute() {
        fetchBaseStations()
    }

    private fun fetchBaseStations() {
        HttpApi.getInstance().getGateways(object: TransactionProcessor<JSONObject?>(callback) {
            override fun onSuccess(result: JSONObject?) {
                result?.let {
                    val baseStations: List<Gateway> = gatewayParser.parseGateways(it)
                    // The ids are collected once and carried through the chain for the location
                    // comparison and the definitions query.
                    val baseIds: Set<String> = baseStations.map { station -> station.uniqueId }.toSet()
                    gatewaysCreator.gateways = baseStations
                    fetchLocations(baseIds)
                }
            }
        })
    }

    private fun fetchLocations(baseIds: Set<String>) {
        HttpApi.getInstance().getLocations(object: TransactionProcessor<JSONArray?>(callback) {
            override fun onSuccess(result: JSONArray?) {
                result?.let {
                    val locations = gatewayParser.parseLocations(it)
                    gatewaysCreator.locations = locations
                    // When the locations match the station ids, the creator builds from stations
                    // and locations alone and the two remaining calls are skipped.
                    if (locations.contentEquals(baseIds)!!) {
                        callback.onSuccess(gatewaysCreator.create())
                    } else {
                        fetchActiveModes(baseIds)
                    }
                }
            }
        })
    }

    private fun fetchActiveModes(baseIds: Set<String>) {
        HttpApi.getInstance().getActiveAutomations(object: TransactionProcessor<JSONArray?>(callback) {
            override fun onSuccess(result: JSONArray?) {
                result?.let {
                    val activeAutomation: ActiveAutomation = gatewayParser.parseActiveAutomation(it)
                    gatewaysCreator.activeAutomation = activeAutomation
                    fetchDefinitions(baseIds)
                }
            }
        })
    }

    private fun fetchDefinitions(baseIds: Set<String>) {
        HttpApi.getInstance().getDefinitions(object: TransactionProcessor<JSONObject?>(callback) {
            override fun onSuccess(result: JSONObject?) {
                result?.let {
                    val definitions: List<DefinitionAutomation> = gatewayParser.parseDefinitions(it)
                    gatewaysCreator.definitionModes = definitions
                    callback.onSuccess(gatewaysCreator.create())
                }
            }
        }, baseIds)
    }

    /**
     * Subclasses supply only onSuccess; a failure at any step goes straight to the caller's
     * onFailure, so a failing call ends the chain.
     */
    abstract class TransactionProcessor<T>(val callback: OnResultProcessor<in List<Gateway>>): OnResultProcessor<T> {
        override fun onFailure(code: Int, error: String?) {
            callback.onFailure(code, error)
        }
    }
}
