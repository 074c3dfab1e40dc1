/*
 * Sends a back press to the nearest handler up the fragment's parent chain, or else to the
 * activity.
 */
package com.lansalor.settings.emergency.ui.setup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

fun Fragment.onHandleBackPress() {
    var currentFragment: Fragment? = this
    while (null != currentFragment) {
        if (currentFragment is DialogFragment) {
            currentFragment.dialog?.onBackPressed()
            return
        } else if (currentFragment is NavHostFragment && currentFragment.navController.popBackStack()) {
            return
        }
        currentFragment = currentFragment.parentFragment
    }
    activity?.onBackPressed()
}
