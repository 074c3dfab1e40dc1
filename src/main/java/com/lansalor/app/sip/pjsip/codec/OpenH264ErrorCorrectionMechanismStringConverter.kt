package com.lansalor.app.sip.pjsip.codec

/**
 * Stores an error correction choice in the preferences by its constant name.
 */
internal class OpenH264ErrorCorrectionMechanismStringConverter {

    fun convert(value: OpenH264ErrorCorrectionMechanism): String = value.name

    /**
     * An unknown name gives null, so a stored value from another version is ignored.
     */
    fun convertBack(value: String): OpenH264ErrorCorrectionMechanism? =
        OpenH264ErrorCorrectionMechanism.values().firstOrNull { it.name == value }
}
