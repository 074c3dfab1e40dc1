/*
 * Turns the loaded mode settings into mode card items for the adapter, mapping each item of the
 * container to one card in the same order. Each card's icon, name and description come from three
 * lookups on ModeType. The status label and bottom text come from the item's activation state and
 * rule devices.
 */
package com.lansalor.routines.ui.modes.adapter

import android.content.res.Resources
import com.lansalor.base.function.Adapter
import com.lansalor.routines.R
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfo
import com.lansalor.routines.ui.modes.domain.model.ModeSettingsInfoState

/**
 * Builds one mode card per loaded mode, in the order of the container's items. Only the active
 * mode gets a status label; the bottom text lists the devices in the mode's rules.
 */
class ModeCardItemConverter(
    private val resources: Resources
) : Adapter<ModeSettingsInfoState.Container, List<ModeCardItem>> {

    /**
     * Example: an active ArmHome item whose rules have the devices Front and Back gets the active
     * status label and the bottom text "Front, Back", since joinToString separates names with a
     * comma and a space.
     */
    override fun convert(input: ModeSettingsInfoState.Container): List<ModeCardItem> =
        input.items.map { info ->
            ModeCardItem(
                iconDrawableId = getModeIcon(info.modeType),
                title = getModeName(info.modeType),
                statusLabel = if (info.activationState == ModeSettingsInfo.ActivationState.ACTIVE) {
                    // Every state other than ACTIVE gets an empty label rather than null.
                    resources.getString(R.string.connection_status_active)
                } else {
                    ""
                },
                description = resources.getString(getModeDescription(info.modeType)),
                bottomDescription = info.ruleDevices.joinToString { it.name },
                domainModeType = info.modeType
            )
        }

    /**
     * Each of the three lookups is a when with no else branch, so any added ModeType must be
     * handled in all of them.
     */
    private fun getModeIcon(mode: ModeType): Int =
        when (mode) {
            ModeType.ArmAway -> com.lansalor.commonresources.R.drawable.ic_armed_away
            ModeType.ArmHome -> com.lansalor.commonresources.R.drawable.ic_armed_home
            ModeType.Standby -> com.lansalor.commonresources.R.drawable.ic_standby
        }

    private fun getModeName(mode: ModeType): String =
        when (mode) {
            ModeType.ArmAway -> resources.getString(com.lansalor.commonresources.R.string.resStringPending05)
            ModeType.ArmHome -> resources.getString(com.lansalor.commonresources.R.string.resStringArmHome)
            ModeType.Standby -> resources.getString(com.lansalor.commonresources.R.string.resStringStandby)
        }

    private fun getModeDescription(mode: ModeType): Int =
        when (mode) {
            ModeType.ArmAway -> R.string.a392a83e642e6745a1098b82c81fc8379
            ModeType.ArmHome -> R.string.a56244e9d148af2dcc1259fc2a6f2d39b
            ModeType.Standby -> R.string.a29929425cbb49fb2836d7559ddfc296a
        }
}
