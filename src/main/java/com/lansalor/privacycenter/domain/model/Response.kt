package com.lansalor.privacycenter.domain.model

/**
 * The privacy-center back end's envelope: a success flag and the answer's data.
 */
data class Response<T>(
    val success: Boolean,
    val data: T
)
