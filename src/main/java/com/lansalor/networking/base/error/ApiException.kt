package com.lansalor.networking.base.error

import com.lansalor.networking.base.BaseResponse

/**
 * Represents unsuccessful API response.
 * @property apiError - error details
 */
data class ApiException(
    val apiError: BaseResponse.Error
) : NetworkCallException("API response is unsuccessful: error: ${apiError.error}, message: ${apiError.message}, " +
        "reason: ${apiError.reason}", null)
