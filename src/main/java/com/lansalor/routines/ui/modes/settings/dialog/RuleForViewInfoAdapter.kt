/*
 * Maps each educational mode type to the title, description and icon resources of its rules
 * explanation. convert is a stateless lookup, so one instance can serve any number of calls.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import com.lansalor.base.function.Adapter
import com.lansalor.routines.R
import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType
import com.lansalor.routines.ui.modes.settings.dialog.model.RuleForViewInfo

/**
 * Gives the rules explanation of a mode: its name, the description of what the mode does, and its
 * icon.
 */
class RuleForViewInfoAdapter : Adapter<EducationalModeType, RuleForViewInfo> {

    /**
     * The when has no else branch and covers both enum constants, so a new EducationalModeType
     * constant stops compilation until it gets a branch here.
     */
    override fun convert(input: EducationalModeType): RuleForViewInfo {
        return when (input) {
            // Title and icon come from the common resources module, while the description comes
            // from this module's own R.
            EducationalModeType.ARM_HOME -> RuleForViewInfo(
                titleRes = com.lansalor.commonresources.R.string.resStringArmHome,
                descriptionRes = R.string.a56244e9d148af2dcc1259fc2a6f2d39b,
                iconRes = com.lansalor.commonresources.R.drawable.ic_armed_home
            )
            EducationalModeType.STANDBY -> RuleForViewInfo(
                titleRes = com.lansalor.commonresources.R.string.resStringStandby,
                descriptionRes = R.string.a29929425cbb49fb2836d7559ddfc296a,
                iconRes = com.lansalor.commonresources.R.drawable.ic_standby
            )
        }
    }
}
