/*
 * Abstraction over the store that remembers which rules dialogs were shown; create returns the
 * SharedPreferences-backed implementation, reading one private preferences file through the
 * fragment's context.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import android.content.Context
import androidx.fragment.app.Fragment
import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType

interface RulesEducationViewShownStateStorage {

    fun wasShown(educationalModeType: EducationalModeType): Boolean

    fun set(educationalModeType: EducationalModeType, state: Boolean)

    companion object {
        // Every instance made by create shares this file, so flags persist across fragments.
        private const val SHARED_PREFERENCES_KEY = "rules_for_mode_preferences"

        // requireContext throws IllegalStateException if the fragment is not attached, so call
        // this only while attached.
        fun create(fragment: Fragment): RulesEducationViewShownStateStorage {
            return PreferencesRulesEducationViewShownStateStorage(
                sharedPreferences = fragment.requireContext()
                    .getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
            )
        }
    }
}
