/*
 * Serializable inline value class over a plain email string.
 */
package com.lansalor.routines.domain.common.actions

import java.io.Serializable

@JvmInline
value class Email(
    val value: String
): Serializable {
    /**
     * True only when the wrapped string equals the one in the OWNER_EMAIL constant.
     */
    fun isOwnerEmail(): Boolean = this == OWNER_EMAIL
    companion object {
        val OWNER_EMAIL = Email("__OWNER_EMAIL__")
    }
}
