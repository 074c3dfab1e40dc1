package com.lansalor.app.utils.stopwatch

interface Stopwatch {
    // Get duration between start and now
    val elapsedMillis: Long
    /**
     * Restarts timing; elapsedMillis then counts from this most recent call.
     */
    fun reset()
}
