package com.lansalor.networking.base

/**
 * This class represents network response data.
 */
sealed class BaseResponse<out T> {

    /**
     * Represents success network response.
     * @property data - response body
     */
    data class Success<T>(val data: T) : BaseResponse<T>()

    /**
     * Represents failed network response.
     * @property error - response error text
     * @property reason - extra response error reason
     * @property message - extra response error message
     */
    data class Error(
        val error: String,
        val reason: String?,
        val message: String?
    ) : BaseResponse<Nothing>()

    /**
     * @return true if current type is [Success], false - [Error]
     */
    fun isSuccess(): Boolean = this is Success
}
