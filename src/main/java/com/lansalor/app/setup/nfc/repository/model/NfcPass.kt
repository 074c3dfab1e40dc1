/*
 * Pass record whose id defaults to null; NfcPassAdapter leaves the id key out of the JSON when it
 * is null.
 */
package com.lansalor.app.setup.nfc.repository.model

import com.lansalor.app.setup.nfc.googlepass.GooglePassState

data class NfcPass(
    val id: String? = null,
    val data: String,
    val name: String,
    val arloUserId: String,
    val status: GooglePassState
)
