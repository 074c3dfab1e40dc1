/*
 * Persists, for each educational mode type, whether its rules dialog has been shown, as a boolean
 * in the given SharedPreferences keyed by the type's name.
 */
package com.lansalor.routines.ui.modes.settings.dialog

import android.content.SharedPreferences
import androidx.core.content.edit
import com.lansalor.routines.ui.modes.settings.dialog.model.EducationalModeType

internal class PreferencesRulesEducationViewShownStateStorage(
    private val sharedPreferences: SharedPreferences,
) : RulesEducationViewShownStateStorage {

    override fun wasShown(educationalModeType: EducationalModeType): Boolean {
        // A type with no stored flag reads as false, meaning not yet shown.
        return sharedPreferences.getBoolean(createKey(educationalModeType), false)
    }

    override fun set(educationalModeType: EducationalModeType, state: Boolean) {
        // The edit extension applies asynchronously by default, so the write may land after this
        // returns.
        sharedPreferences.edit {
            putBoolean(createKey(educationalModeType), state)
        }
    }

    /**
     * Renaming a type changes its key and so resets its shown flag.
     */
    private fun createKey(educationalModeType: EducationalModeType): String = educationalModeType.name
}
