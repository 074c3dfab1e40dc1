/*
 * Receives the outcome of async work; in T lets a Callback<Any> accept any result.
 */
package com.lansalor.base.clean.domain

interface Callback<in T> {
    fun onSuccess(result: T)

    fun onFailure(throwable: Throwable)
}
