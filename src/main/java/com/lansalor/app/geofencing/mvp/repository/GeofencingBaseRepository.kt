/*
 * Contract for a repository that builds a value of T and saves it, reporting the outcome through a
 * callback.
 */
package com.lansalor.app.geofencing.mvp.repository

interface GeofencingBaseRepository<T> {
    fun save(data: T, resultReceiver: (Boolean, String) -> Unit)
    fun get(): T
}
