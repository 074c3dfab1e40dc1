package com.lansalor.app.locations

/**
 * Check a limit against NO_LIMIT before treating it as a count.
 */
internal object CommonPlansConstants {
    /** Value indicating 'no limit'. */
    internal const val NO_LIMIT: Int = -1
}
