package com.lansalor.privacycenter.domain.model

/**
 * Body of endpoints that report only a success flag.
 */
internal class ResultResponse(
        val success: Boolean
)
