/*
 * SSE error for a subscription the server forcibly ended; it carries no cause.
 */
package com.lansalor.app.communication.device.messenger.impl.sse

class SseForcedUnsubscribedException: SseException(null)
