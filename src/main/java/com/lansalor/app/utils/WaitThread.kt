/*
 * A thread that keeps checking a predicate until it holds or the timeout passes, then calls the
 * callback once on this thread with true or false. It checks continuously, with no pause between
 * checks.
 */
package com.lansalor.app.utils

import com.annimon.stream.function.Consumer
import com.annimon.stream.function.Supplier

class WaitThread(
        private val timeoutMillis: Long,
        private val predicate: Supplier<Boolean>,
        private val callback: Consumer<Boolean>
) : Thread() {

    override fun run() {
        val startTime = System.currentTimeMillis()

        // If the thread is interrupted, the loop ends without calling the callback.
        while (!isInterrupted) {
            if (timeoutElapsed(startTime)) {
                callback.accept(false)
                break
            }
            if (predicate.get()) {
                callback.accept(true)
                break
            }
        }
    }

    private fun timeoutElapsed(startTime: Long): Boolean {
        return System.currentTimeMillis() - startTime > timeoutMillis
    }
}
