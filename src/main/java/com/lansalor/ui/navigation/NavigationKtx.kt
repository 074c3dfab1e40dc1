/*
 * Extension that lets a NavDirections value navigate itself through a given NavController, with
 * NavOptions defaulting to null.
 */
package com.lansalor.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions

/**
 * Navigates to these directions with [navController].
 */
fun NavDirections.navigateWith(navController: NavController, navOptions: NavOptions? = null) {
	navController.navigate(this, navOptions)
}
