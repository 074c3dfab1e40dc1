/*
 * Suspending waits that re-check a predicate and yield between checks. The timed version throws
 * TimeoutCancellationException when the time runs out.
 */
package com.lansalor.app.utils

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield

suspend fun waitUntil(predicate: () -> Boolean) {
    while (!predicate()) {
        yield()
    }
}

@Throws(TimeoutCancellationException::class)
suspend fun waitUntil(timeoutMillis: Long, predicate: () -> Boolean) {
    withTimeout(timeoutMillis) {
        waitUntil(predicate)
    }
}
