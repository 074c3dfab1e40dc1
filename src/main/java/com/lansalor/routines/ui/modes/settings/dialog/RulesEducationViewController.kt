/*
 * Shows the rules dialog for a mode until its shown flag is set: the mode is mapped to an
 * educational type, the persisted flag is checked, the dialog is navigated to, and only then is
 * the flag stored.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.settings.ModeSettingsFragmentDirections
import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType
import com.lansalor.ui.navigation.navigateWith

object RulesEducationViewController {

    private val adapter: Adapter<ModeType, EducationalModeType?> = ModeTypeToEducationalModeTypeAdapter()

    fun showIfNeeded(fragment: Fragment, modeType: ModeType) {
        val storage = RulesEducationViewShownStateStorage.create(fragment)
        // Modes without an educational type stop here, before any flag is read.
        val educationalModeType = adapter.convert(modeType) ?: return

        if (storage.wasShown(educationalModeType)) {
            return
        }

        val dialogControllerDirections =
            ModeSettingsFragmentDirections.showRulesForMode(educationalModeType)

        dialogControllerDirections.navigateWith(fragment.findNavController())
        // The flag is written after navigation returns, so if navigation throws, the dialog is
        // tried again on the next call.
        storage.set(educationalModeType, true)
    }
}
