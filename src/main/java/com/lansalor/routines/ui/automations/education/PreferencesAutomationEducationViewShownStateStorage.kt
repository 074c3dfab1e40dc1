/*
 * Keeps the shown flag for each education type as a boolean in SharedPreferences, returning false
 * for types never set.
 */
package com.lansalor.routines.ui.automations.education

import android.content.SharedPreferences
import androidx.core.content.edit
import com.lansalor.routines.ui.automations.education.model.AutomationEducationType

internal class PreferencesAutomationEducationViewShownStateStorage(
    private val sharedPreferences: SharedPreferences
) : AutomationEducationViewShownStateStorage {

    override fun wasShown(type: AutomationEducationType) =
        sharedPreferences.getBoolean(createKey(type), false)

    override fun set(type: AutomationEducationType, state: Boolean) =
        sharedPreferences.edit {
            putBoolean(createKey(type), state)
        }

    /**
     * The key is the type's constant name, so renaming a constant loses its stored flag.
     */
    private fun createKey(type: AutomationEducationType) = type.name
}
