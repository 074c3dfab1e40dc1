/*
 * Handles navigation for the E911 flow. It shows the confirmation dialog for a location, or starts
 * the call activity using either a supplied context or the one given at construction.
 */
package com.lansalor.app.main.emergency.e911

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.lansalor.app.e911.E911CallActivity
import com.lansalor.ui.presentation.router.e911.E911Router

class E911RouterImpl(
    private val context: Context
) : E911Router {

    override fun startE911Confirmation(userLocationId: String, fragmentManager: FragmentManager) {
        E911Dialog.getInstance(userLocationId)
            .show(fragmentManager, E911Dialog::class.simpleName)
    }

    override fun openE911CallScreen(context: Context, emergencyLocationId: String) {
        E911CallActivity.start(context, emergencyLocationId)
    }

    /**
     * Accepts a null id and passes it straight through.
     */
    fun openE911CallScreen(emergencyLocationId: String?) {
        E911CallActivity.start(context, emergencyLocationId)
    }
}
