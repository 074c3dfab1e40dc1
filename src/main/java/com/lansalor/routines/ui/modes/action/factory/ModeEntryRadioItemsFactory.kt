/*
 * Builds one radio-style entry row for each mode in the list, for choosing a mode. Each row's
 * title and icon come from its ModeType, and the icon is tinted with the theme's accent colour. A
 * row is marked selected when its type equals selectedModeType. Tapping a row reports its type
 * through SelectModeListener. Every create() call builds a new list from the constructor inputs,
 * and nothing is cached.
 */
package com.lansalor.routines.ui.modes.action.factory

import android.content.Context
import androidx.core.content.ContextCompat
import com.lansalor.base.creation.Factory
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.utils.changeColorTint
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemRadio

internal class ModeEntryRadioItemsFactory(
    private val context: Context,
    private val modes: List<Mode>,
    private val selectModeListener: SelectModeListener,
    private val selectedModeType: ModeType?
) : Factory<List<EntryItemRadio>> {
    override fun create(): List<EntryItemRadio> {
        val entryItemRadios = mutableListOf<EntryItemRadio>()
        modes.forEach { mode ->

            val entryItemRadio = EntryItemRadio().apply {
                title = getModeName(mode.modeType)
                // If getDrawable returns null, the safe call skips tinting and the row gets no
                // drawable.
                drawable = ContextCompat.getDrawable(
                    context,
                    getModeIcon(mode.modeType)
                )?.changeColorTint(
                    context,
                    com.google.android.material.R.attr.colorAccent
                )
                isClickable = true
                // A null selectedModeType selects no row, and two modes with the same type would
                // both show as selected.
                isSelected = (mode.modeType == selectedModeType)
                // The lambda captures this iteration's mode, so each row reports its own type
                // rather than the last one.
                onItemClickAction = EntryItem.OnItemClickAction {
                    selectModeListener.onSelectMode(mode.modeType)
                }
                selectedCheckMarkResourceId = com.lansalor.commonresources.R.drawable.ic_checkcircle_icon
            }
            entryItemRadios.add(entryItemRadio)
        }
        return entryItemRadios
    }

    /**
     * This `when` has no else branch, so adding a ModeType case will not compile until it gets an
     * icon here and a name in getModeName.
     */
    private fun getModeIcon(mode: ModeType): Int =
        when (mode) {
            ModeType.ArmAway -> com.lansalor.commonresources.R.drawable.ic_armed_away
            ModeType.ArmHome -> com.lansalor.commonresources.R.drawable.ic_armed_home
            ModeType.Standby -> com.lansalor.commonresources.R.drawable.ic_standby
        }

    private fun getModeName(mode: ModeType): String =
        when (mode) {
            ModeType.ArmAway -> context.getString(com.lansalor.commonresources.R.string.resStringPending05)
            ModeType.ArmHome -> context.getString(com.lansalor.commonresources.R.string.resStringArmHome)
            ModeType.Standby -> context.getString(com.lansalor.commonresources.R.string.resStringStandby)
        }

    interface SelectModeListener {
        fun onSelectMode(modeType: ModeType)
    }
}
