/*
 * Pass record mapped to and from JSON by NfcPassAdapter; id may be absent.
 */
package com.lansalor.devices.setup.nfc.repository.model

import com.lansalor.devices.setup.nfc.googlepass.GooglePassState

data class NfcPass(
    val id: String? = null,
    val data: String,
    val name: String,
    val arloUserId: String,
    val status: GooglePassState
)
