/*
 * Maps session entities between network and domain form, handing the nested location to the
 * injected location converter. For sessions whose device type is BROWSER, it parses the user-agent
 * JSON to replace the type and the device name.
 */
package com.lansalor.privacycenter.data.activesessions.remote

import com.lansalor.logger.ArloLog
import com.google.gson.Gson

/**
 * Converts retrofit entity back and forth
 */
class ActiveSessionRetrofitConverter(private val locationConverter: LocationRetrofitConverter) {

    companion object {
        private val TAG = ActiveSessionRetrofitConverter::class.simpleName!!
        /**
         * The network device type is compared against this value to decide whether the user-agent
         * JSON is parsed.
         */
        private val BROWSER = "BROWSER".intern()
    }


    fun convert(retrofitActiveSession: ActiveSession): com.lansalor.privacycenter.domain.model.ActiveSession {

        var type: String = retrofitActiveSession.type
        var deviceName: String = retrofitActiveSession.deviceName
        if (type == BROWSER) {
            try {

                // Example: type BROWSER with os.family Windows and user_agent.family Chrome gives
                // type Windows and device name Chrome. Any exception while parsing or reading
                // these fields is logged below, and the network values are kept.
                val data: ClientData? = Gson().fromJson(retrofitActiveSession.userAgentJson, ClientData::class.java)
                if (data != null) {
                    type = data.os.family
                    deviceName = data.userAgent.family
                }
            } catch (e: Exception) {
                ArloLog.e(TAG, "Error parsing UserAgent json:", e)
            }
        }

        return com.lansalor.privacycenter.domain.model.ActiveSession(
                type = type,
                id = retrofitActiveSession.id,
                deviceName = deviceName,
                userAgent = retrofitActiveSession.userAgentJson,
                created = retrofitActiveSession.created,
                location = locationConverter.convert(retrofitActiveSession.location)
        )
    }

    /**
     * Copies the domain fields directly, so a browser session converted earlier keeps its parsed
     * OS and browser names in place of BROWSER.
     */
    fun convertBack(activeSession: com.lansalor.privacycenter.domain.model.ActiveSession) =
            ActiveSession(
                    type = activeSession.type,
                    id = activeSession.id,
                    deviceName = activeSession.deviceName,
                    userAgentJson = activeSession.userAgent,
                    created = activeSession.created,
                    location = locationConverter.convertBack(activeSession.location)
            )
}
