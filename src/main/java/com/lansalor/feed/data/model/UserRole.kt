/*
 * Declares three user roles, whose ordinals follow declaration order with the owner first.
 */
package com.lansalor.feed.data.model

enum class UserRole {
    OWNER,
    ADMIN,
    USER
}
