package com.lansalor.app.devices.module

import org.json.JSONObject

/**
 * Data model for the module of gateway device.
 *
 */
interface BaseArloModule {

    /**
     * Parses the "properties" of the device out of the passed JSONObject
     * @param json A JSONObject that carries "properties" object as its name field.
     */
    fun parsePropertiesJsonObject(json: JSONObject)

    /**
     * Parses the device out of the passed JSONObject
     * @param json A JSONObject that carries device object as its value field.
     */
    fun parseDatabaseJsonObject(json: JSONObject)

}
