/*
 * Keeps a shared error code string as a compile-time constant.
 */
package com.lansalor.routines.utils

object Constants {
    const val ERROR_CODE_INCORRECT_REVISION = "AUTO-5050"
}
