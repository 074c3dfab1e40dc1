/*
 * Builds request IDs shaped "android!<counter>!<epoch millis>", with a new random eight-digit
 * counter drawn on every call.
 */
package com.lansalor.app.communication

class DefaultRequestIdGenerator : RequestIdGenerator {
    companion object {
        private const val REQUEST_COUNTER_MIN = 10000000
        private const val REQUEST_COUNTER_MAX = 99999999
    }

    // Random eight-digit counter in [REQUEST_COUNTER_MIN, REQUEST_COUNTER_MAX]
    private fun getCounter() = (Math.random() * (REQUEST_COUNTER_MAX - REQUEST_COUNTER_MIN + 1)).toInt() + REQUEST_COUNTER_MIN

    /**
     * Two IDs made in the same millisecond differ only if their random counters differ.
     */
    override fun generate() = "android!${getCounter()}!${System.currentTimeMillis()}"
}
