/*
 * Shortcuts that jump straight into a response-flow screen, each carrying an integer code.
 */
package com.lansalor.ui.presentation.fragment.response

enum class EmergencyFastForward(val smartActionCode: Int) {
    CALL_A_FRIEND(6),
    SIREN_CONFIRMATION(5),
}
