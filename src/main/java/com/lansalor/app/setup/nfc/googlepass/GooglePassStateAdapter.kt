/*
 * Converts pass state strings to GooglePassState and back.
 */
package com.lansalor.app.setup.nfc.googlepass

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState

class GooglePassStateAdapter() : BaseTwoWayMapper<String, GooglePassState> {
    /**
     * Matching ignores case, and any unknown or empty string falls to EXPIRED, so "ACTIVE" maps to
     * ACTIVE while "pending" maps to EXPIRED.
     */
    override fun map(entity: String): GooglePassState = when (entity.lowercase()) {
        "active" -> GooglePassState.ACTIVE
        "inactive" -> GooglePassState.INACTIVE
        "expired" -> GooglePassState.EXPIRED
        else -> GooglePassState.EXPIRED
    }

    /**
     * Always emits capitalised names, so "ACTIVE" round-trips to "Active".
     */
    override fun mapInverse(entity: GooglePassState): String = when (entity) {
        GooglePassState.ACTIVE -> "Active"
        GooglePassState.INACTIVE -> "Inactive"
        GooglePassState.EXPIRED -> "Expired"
    }
}
