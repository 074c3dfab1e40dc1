package com.lansalor.ui.presentation.router.e911

import android.content.Context
import androidx.fragment.app.FragmentManager

/**
 * Opens e911 screens, either from a Context or by presenting through a FragmentManager.
 */
interface E911Router {

    /**
     * @param emergencyLocationId the location id of 911 user
     */
    fun openE911CallScreen(context: Context, emergencyLocationId: String)

    /**
     * Open e911 confirmation screen.
     *
     * @param userLocationId the location id of 911 user
     * @param fragmentManager used to present the fragment for this action.
     */
    fun startE911Confirmation(userLocationId: String, fragmentManager: FragmentManager)
}
