package com.lansalor.app.arlosmart.widget.model

/**
 * Turns an active mode, once its definition has given it a name and a type, into its widget mode:
 * the types "armed" and "disarmed" (any letter case) are the two default modes, every other type
 * is a custom mode shown by its name.
 */
class ModeFactory {

    fun getMode(activeMode: ActiveMode): Mode = when (activeMode.type.lowercase()) {
        TYPE_ARMED -> ArmedMode()
        TYPE_DISARMED -> DisarmedMode()
        else -> CustomMode(activeMode.name)
    }

    private companion object {
        const val TYPE_ARMED = "armed"
        const val TYPE_DISARMED = "disarmed"
    }
}
