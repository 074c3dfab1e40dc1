/*
 * Maps connection-status strings to enum values, each holding its wire name.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.response

enum class ConnectivityStatus(val parameterName: String) {
    CONNECTING("connecting"),
    CONNECTED("connected"),
    BAD_CREDENTIALS("badCredentials"),
    NETWORK_UNREACHABLE("nwUnreachable");

    companion object {

        /**
         * Matches exactly and case-sensitively, so "Connected" or an empty string falls back to
         * NETWORK_UNREACHABLE instead of failing.
         */
        fun lookup(parameterName: String): ConnectivityStatus {
            for (value in values()) {
                if (value.parameterName == parameterName) {
                    return value
                }
            }
            return NETWORK_UNREACHABLE
        }
    }
}
