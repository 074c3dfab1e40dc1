/*
 * Wraps a user's string id in its own inline type.
 */
package com.lansalor.common.domain.user.model

@JvmInline
value class UserIdentifier(val id: String)
