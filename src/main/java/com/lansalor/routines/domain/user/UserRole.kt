/*
 * Three roles declared in the order OWNER, ADMIN, USER, which fixes their ordinal values.
 */
package com.lansalor.routines.domain.user

enum class UserRole {
    OWNER,
    ADMIN,
    USER
}
