package com.lansalor.app.stream.error

import androidx.annotation.CheckResult
import androidx.annotation.IntDef
import androidx.annotation.NonNull
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * An immutable object representing an error that occurred while streaming video.
 */
open class Error protected constructor(val level: Int) {
    /**
     * The annotation has SOURCE retention, so only lint checks the level; any Int is accepted at
     * runtime.
     */
    @IntDef(value = [LEVEL_NORMAL, LEVEL_FATAL])
    @Retention(AnnotationRetention.SOURCE)
    annotation class Level

    companion object {
        const val LEVEL_NORMAL = 0
        const val LEVEL_FATAL = 1

        /**
         * Returns a new empty [Error] of the provided level.
         *
         * @param level the level for the empty [Error].
         * @return a new empty [Error] of the provided level.
         */
        @JvmStatic
        @CheckResult
        @NonNull
        fun createEmpty(@Level level: Int): Error {
            // The constructor is protected, so this is the only way outside subclasses to build a
            // bare Error.
            return Error(level)
        }
    }
}
