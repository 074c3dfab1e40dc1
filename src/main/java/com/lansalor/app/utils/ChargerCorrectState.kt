/*
 * Three-valued state, with UNKNOWN alongside correct and incorrect.
 */
package com.lansalor.app.utils

enum class ChargerCorrectState {
    CORRECT,
    INCORRECT,
    UNKNOWN
}
