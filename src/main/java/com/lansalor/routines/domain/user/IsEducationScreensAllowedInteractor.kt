/*
 * Functional interface, so a lambda returning Boolean can implement it and be invoked like a
 * function.
 */
package com.lansalor.routines.domain.user

fun interface IsEducationScreensAllowedInteractor {
    operator fun invoke(): Boolean
}
