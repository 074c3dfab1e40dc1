package com.lansalor.app.settings.securitypin.domain

/**
 * The step a security pin screen serves: creating, editing, naming or verifying the primary,
 * secondary or duress pin. Passed between the pin fragments as a serializable argument.
 */
enum class SecurityPinFlowType {
    PIN_EDIT,
    PIN_VERIFY,
    PIN_NAME_CREATE,
    PIN_NAME_EDIT,
    SECONDARY_PIN_CREATE,
    SECONDARY_PIN_VERIFY,
    SECONDARY_PIN_NAME_EDIT,
    DURESS_PIN_CREATE,
    DURESS_PIN_EDIT,
    DURESS_PIN_VERIFY,
    DURESS_PIN_VERIFY_EDIT
}
