/*
 * Builds the storage that remembers which automation education screens were shown, backed by a
 * private SharedPreferences file named by SHARED_PREFERENCES_KEY.
 */
package com.lansalor.routines.ui.automations.education

import android.content.Context
import androidx.fragment.app.Fragment

private const val SHARED_PREFERENCES_KEY = "automation_education_preferences"

/**
 * requireContext throws when the fragment is not attached.
 */
internal fun provideAutomationEducationViewShownStateStorage(
    fragment: Fragment
): AutomationEducationViewShownStateStorage =
    PreferencesAutomationEducationViewShownStateStorage(
        sharedPreferences = fragment.requireContext()
            .getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE)
    )
