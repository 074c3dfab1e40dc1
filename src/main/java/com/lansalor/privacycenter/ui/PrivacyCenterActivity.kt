/*
 * Hosts the privacy center screens in a navigation host and picks the first screen from boolean
 * extras set by the companion's start functions. onCreate applies the theme, inflates the toolbar
 * layout and installs the navigation graph. onStart looks up the nav controller, and from onResume
 * to onPause a destination listener keeps the toolbar title and icon in step with the current
 * screen.
 */
package com.lansalor.privacycenter.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.R
import com.lansalor.privacycenter.databinding.PrivacyCenterActivityBinding
import com.lansalor.privacycenter.ui.tabs.MainTabsFragmentArgs
import com.lansalor.privacycenter.ui.tabs.MainTabsFragmentDirections
import com.lansalor.privacycenter.ui.tabs.Tab
import com.lansalor.privacycenter.utils.PrivacyCenterDataModelIntegrityChecker
import com.lansalor.privacycenter.utils.createNavigationAndStatusBarStyleFlags
import com.lansalor.base.clean.ui.BaseView

class PrivacyCenterActivity : AppCompatActivity(), BaseView {

    companion object {
        private const val START_CONNECTED_ACCOUNTS_BUNDLE_KEY = "START_CONNECTED_ACCOUNTS_BUNDLE_KEY"
        private const val START_MANAGE_GEOFENCE_DEVICES_BUNDLE_KEY = "START_MANAGE_GEOFENCE_DEVICES_BUNDLE_KEY"
        private const val START_MANAGE_SESSIONS_BUNDLE_KEY = "START_MANAGE_SESSIONS_BUNDLE_KEY"

        /**
         * Each start function launches this activity. The variants below set one boolean extra,
         * which navigateToInitialPage reads to open a specific screen on top of the tabs.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PrivacyCenterActivity::class.java)

            context.startActivity(intent)
        }

        @JvmStatic
        fun startManageSessions(context: Context) {
            val intent = Intent(context, PrivacyCenterActivity::class.java).apply {
                putExtra(START_MANAGE_SESSIONS_BUNDLE_KEY, true)
            }

            context.startActivity(intent)
        }

        @JvmStatic
        fun startConnectedAccounts(context: Context) {
            val intent = Intent(context, PrivacyCenterActivity::class.java).apply {
                putExtra(START_CONNECTED_ACCOUNTS_BUNDLE_KEY, true)
            }

            context.startActivity(intent)
        }

        @JvmStatic
        fun startMangeGeofenceDevices(context: Context) {
            val intent = Intent(context, PrivacyCenterActivity::class.java).apply {
                putExtra(START_MANAGE_GEOFENCE_DEVICES_BUNDLE_KEY, true)
            }

            context.startActivity(intent)
        }
    }

    private lateinit var binding: PrivacyCenterActivityBinding

    private lateinit var navController: NavController

    /**
     * On every screen change this copies the destination's label into the toolbar title and picks
     * the matching icon. It reads binding, so it must only be registered after onCreate.
     */
    private val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
        binding.toolbar.title = destination.label

        updateToolbarIcon(destination.id)
    }

    private fun updateToolbarIcon(destinationId: Int) {
        // Delete and reset screens get a cross, the geofence editing screens get the shared left
        // icon, and all others keep the default arrow. For example, entering deleteAccountFragment
        // swaps the arrow for the cross.
        val buttonIconResource: Int = when (destinationId) {
            R.id.stepDeleteAccountFragment,
            R.id.resetAllDevicesFragment,
            R.id.deleteAccountFragment,
            R.id.deleteAllCloudContentFragment -> R.drawable.ic_cross_ui_color_icon

            R.id.editGeofenceDevicesFragment,
            R.id.renameGeofenceDeviceDialog -> com.lansalor.commonresources.R.drawable.ic_left

            else -> R.drawable.ic_arrow_left_ui_color_icon
        }

        binding.toolbar.setNavigationIcon(buttonIconResource)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that the views created afterwards use the
        // chosen style.
        setTheme(
            when (IsUx4EnabledInteractor()()) {
                true -> com.lansalor.commonresources.R.style.Theme_AppCompat_Arloblue_NoActionBar
                else -> com.lansalor.commonresources.R.style.Theme_AppCompat_Arlogreen_NoActionBar
            }
        )

        PrivacyCenterDataModelIntegrityChecker(context = this).checkDataModelIntegrity()

        super.onCreate(savedInstanceState)

        window.decorView.systemUiVisibility = createNavigationAndStatusBarStyleFlags()

        binding = PrivacyCenterActivityBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_left_ui_color_icon)
        setContentView(binding.root)

        navigateToInitialPage(savedInstanceState)
    }

    private fun getBooleanArgument(key: String) = intent.getBooleanExtra(key, false)

    private fun navigateToInitialPage(savedInstanceState: Bundle?) {
        // The first flag that is set wins, in the order connected accounts, sessions, geofence
        // devices. An intent carrying both the sessions and geofence extras opens the ACCOUNT tab
        // with active sessions. With no flag, only the OVERVIEW tab shows.
        val (tab, directions, navOptions) = when {
            getBooleanArgument(START_CONNECTED_ACCOUNTS_BUNDLE_KEY) -> Triple(
                first = Tab.PARTNERS,
                second = MainTabsFragmentDirections.actionMainTabsFragmentToConnectedAccountsFragment(),
                third = null
            )

            getBooleanArgument(START_MANAGE_SESSIONS_BUNDLE_KEY) -> Triple(
                first = Tab.ACCOUNT,
                second = MainTabsFragmentDirections.actionMainTabsFragmentToActiveSessionsFragment(),
                third = null
            )

            getBooleanArgument(START_MANAGE_GEOFENCE_DEVICES_BUNDLE_KEY) -> Triple(
                first = Tab.ACCOUNT,
                second = MainTabsFragmentDirections.toEditGeofenceDevices(),
                third = NavOptions.Builder()
                    .setPopUpTo(R.id.privacy_center_fragments_navigation, true).build()
            )

            else -> Triple(first = Tab.OVERVIEW, second = null, third = null)
        }

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val controller = navHostFragment.navController

        // The selected tab is passed as the start destination's arguments, and the graph is set
        // again on every onCreate, including after recreation.
        controller.setGraph(
            R.navigation.privacy_center_fragments_navigation,
            MainTabsFragmentArgs(tab).toBundle()
        )

        // After recreation the navigation back stack is restored from saved state, so navigating
        // again would push the deep screen a second time.
        if (savedInstanceState == null && directions != null) {
            controller.navigate(directions, navOptions)
        }
    }

    override fun onStart() {
        super.onStart()
        navController = findNavController(R.id.nav_host_fragment)
    }

    override fun onResume() {
        super.onResume()
        navController.addOnDestinationChangedListener(listener)
    }

    override fun onPause() {
        // Removing here pairs with the add in onResume, so the listener is registered only while
        // the activity is resumed and is never added twice.
        navController.removeOnDestinationChangedListener(listener)

        super.onPause()
    }

    override fun startLoading() = Unit

    override fun stopLoading() = Unit

    override fun post(runnable: () -> Unit): Boolean {
        runOnUiThread {
            // Only the DESTROYED state fails this check, so the runnable is dropped and a warning
            // logged once the activity is destroyed. post itself returns true in every case.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                runnable()
            } else {
                ArloLog.w(localClassName, "post called after view destroyed")
            }
        }

        return true
    }

}
