package com.lansalor.app.main.locations.editor.name

/**
 * What the location-name field warns about: nothing, an empty name, or a name at its maximum
 * length.
 */
enum class NameWarningState {
    NONE,
    EMPTY_NAME,
    MAX_LENGTH
}
