/*
 * Maps a Retrofit response to an Error; implementations may return null.
 */
package com.lansalor.ratls.connection.error

import retrofit2.Response

fun interface ErrorParser {

    fun parse(response: Response<*>): Error?
}
