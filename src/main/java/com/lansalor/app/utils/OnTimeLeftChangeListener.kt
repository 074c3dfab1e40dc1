package com.lansalor.app.utils

/**
 * Receives the remaining time in milliseconds.
 */
interface OnTimeLeftChangeListener {
    fun onTimeLeftChange(millisLeft: Long)
}
