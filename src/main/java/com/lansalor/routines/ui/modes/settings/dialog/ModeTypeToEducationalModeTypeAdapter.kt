/*
 * Maps a domain mode type to the educational type whose rules dialog can be shown, or to null when
 * the mode has none.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType

class ModeTypeToEducationalModeTypeAdapter : Adapter<ModeType, EducationalModeType?> {

    override fun convert(input: ModeType): EducationalModeType? {
        return when (input) {
            ModeType.ArmHome -> EducationalModeType.ARM_HOME
            ModeType.Standby -> EducationalModeType.STANDBY
            // Null makes the controller return without showing any dialog for ArmAway.
            ModeType.ArmAway -> null
        }
    }
}
