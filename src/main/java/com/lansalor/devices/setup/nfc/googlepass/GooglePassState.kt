/*
 * Pass statuses, each paired with the string used in serialized JSON.
 */
package com.lansalor.devices.setup.nfc.googlepass

enum class GooglePassState(val value: String) {
    ACTIVE("Active"),
    INACTIVE("Inactive"),
    EXPIRED("Expired")
}
