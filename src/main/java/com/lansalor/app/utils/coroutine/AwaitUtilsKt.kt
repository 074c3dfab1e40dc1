@file:JvmName("AwaitUtilsKt")

package com.lansalor.app.utils.coroutine

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.joinAll

/**
 * Await all completion of [Deferred]s in this collection
 *
 * @return list of the completed values
 */
suspend fun <T> Collection<Deferred<T>>.awaitAllCompletion(): List<T> {
    // Waits for every Deferred, including failed ones, so getCompleted below never sees an
    // unfinished one.
    this.joinAll()
    // An empty collection gives an empty list.
    return this.map { it.getCompleted() }
}
