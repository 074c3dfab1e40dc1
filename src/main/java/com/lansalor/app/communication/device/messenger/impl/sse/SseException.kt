/*
 * Base exception for SSE stream failures, wrapping an optional cause.
 */
package com.lansalor.app.communication.device.messenger.impl.sse

open class SseException(
    cause: Throwable?,
): Exception(cause)
