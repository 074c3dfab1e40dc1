/*
 * Wraps a single success flag returned by the all-devices library reset and device removal.
 */
package com.lansalor.privacycenter.domain.model

class ResultResponse(
        val success: Boolean
)
