/*
 * Inline wrapper for a Long revision number, where -1 marks NOT_INITIALIZED.
 */
package com.lansalor.routines.data.common

import kotlin.jvm.JvmInline

@JvmInline
value class Revision(val value: Long) {
    companion object {
        val NOT_INITIALIZED = Revision(-1)
    }
}
