package com.lansalor.routines.ui.utils

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.lansalor.routines.ui.device.settings.SettingsFragmentHost

/**
 * Helper to require route host, which can be a fragment (if no navigation) or a parent fragment
 *
 */
internal fun Fragment.requireSettingsFragmentHost(): SettingsFragmentHost =
    try {
        (if (this.parentFragment is NavHostFragment) {
            // Under a NavHostFragment the host sits one level higher, as the NavHostFragment's own
            // parent.
            parentFragment?.parentFragment
        } else {
            parentFragment
        }) as SettingsFragmentHost
    } catch (e: ClassCastException) {
        // The message names the direct parent, which may not be the fragment that was actually
        // cast.
        throw ClassCastException("$parentFragment must implement SettingsFragmentHost")
    }
