/*
 * Pass states, each carrying the exact text NfcPassAdapter writes and parses.
 */
package com.lansalor.app.setup.nfc.googlepass

enum class GooglePassState(val value: String) {
    ACTIVE("Active"),
    INACTIVE("Inactive"),
    EXPIRED("Expired")
}
