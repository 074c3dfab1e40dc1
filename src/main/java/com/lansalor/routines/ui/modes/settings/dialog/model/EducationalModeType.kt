package com.lansalor.routines.ui.modes.settings.dialog.model

/**
 * The modes that have a rules education dialog. The name is the key of its shown state.
 */
enum class EducationalModeType {
    ARM_HOME,
    STANDBY
}
