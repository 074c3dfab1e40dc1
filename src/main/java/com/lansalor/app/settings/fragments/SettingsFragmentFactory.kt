/*
 * Chooses which settings fragment class to show from a locations flag fixed at construction.
 */
package com.lansalor.app.settings.fragments

import androidx.fragment.app.Fragment
import com.lansalor.app.main.account.ui.AccountAndSettingsFragment
import com.lansalor.app.settings.SettingsFragment
import com.lansalor.base.creation.Factory

class SettingsFragmentFactory(private val isLocationsEnabled: Boolean) :  Factory<Class<out Fragment>> {

    override fun create(): Class<out Fragment> {
        // Returns a class, not an instance, so the caller creates the fragment; true gives the
        // account-and-settings screen.
        return if (isLocationsEnabled) {
            AccountAndSettingsFragment::class.java
        } else {
            SettingsFragment::class.java
        }
    }

}
