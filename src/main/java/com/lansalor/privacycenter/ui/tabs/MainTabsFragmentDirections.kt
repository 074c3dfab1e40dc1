/*
 * Builds the navigation directions that lead away from the main tabs screen. Each factory in the
 * companion pairs one action id from R with its arguments. Only the knowledge-base article action
 * carries an argument, a URL packed into a Bundle; the others use ActionOnlyNavDirections with no
 * arguments.
 */
package com.lansalor.privacycenter.ui.tabs

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.privacycenter.R

/**
 * The private constructor leaves the companion factories as the only entry points.
 */
class MainTabsFragmentDirections private constructor() {
    /**
     * Being private, this class reaches callers only as a NavDirections, and as a data class two
     * instances with the same URL compare equal.
     */
    private data class ActionMainTabsFragmentToKbArticleActivity(
        public val URL: String
    ) : NavDirections {
        public override val actionId: Int = R.id.action_mainTabsFragment_to_kbArticleActivity

        /**
         * Each read builds a fresh Bundle, and the destination must read the URL under the same
         * "URL" key.
         */
        public override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("URL", this.URL)
                return result
            }
    }

    companion object {
        fun actionMainTabsFragmentToKbArticleActivity(URL: String): NavDirections =
                ActionMainTabsFragmentToKbArticleActivity(URL)

        fun actionMainTabsFragmentToResetDevicesFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainTabsFragment_to_resetDevicesFragment)

        fun actionMainTabsFragmentToDeleteAccountPreviewFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainTabsFragment_to_deleteAccountPreviewFragment)

        fun actionMainTabsFragmentToEraseArloCloudFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainTabsFragment_to_eraseArloCloudFragment)

        fun actionMainTabsFragmentToActiveSessionsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainTabsFragment_to_activeSessionsFragment)

        fun actionMainTabsFragmentToConnectedAccountsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainTabsFragment_to_connectedAccountsFragment)

        fun toEditGeofenceDevices(): NavDirections = ActionOnlyNavDirections(R.id.toEditGeofenceDevices)
    }
}
