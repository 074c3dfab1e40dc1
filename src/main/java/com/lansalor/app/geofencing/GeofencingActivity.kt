/*
 * Hosts the geofencing setup flow in a single fragment container and implements both the navigator
 * and the gateway cache interfaces that its fragments cast it to. The launch intent's extras
 * choose the first screen, and later screens are pushed by navigator calls. Each of those calls
 * replaces the container's fragment and records a back stack entry. The gateway list is held here,
 * so every screen of the flow reads and writes the same list. Back presses are passed on only when
 * the visible screen allows it.
 */
package com.lansalor.app.geofencing

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.lansalor.app.R
import com.lansalor.app.geofencing.extention.addFragment
import com.lansalor.app.geofencing.extention.replaceFragmentAndSaveInBackStack
import com.lansalor.app.geofencing.mvp.GeofencingBaseView
import com.lansalor.app.geofencing.mvp.GeofencingCache
import com.lansalor.app.geofencing.mvp.GeofencingNavigator
import com.lansalor.app.geofencing.mvp.data.GeofencingGatewayData
import com.lansalor.app.geofencing.mvp.ui.gateway.GeofencingGatewayFragment
import com.lansalor.app.geofencing.mvp.ui.mode.GeofencingModeFragment
import com.lansalor.app.geofencing.mvp.ui.permission.GeofencingPermissionFragment
import com.lansalor.app.geofencing.mvp.ui.transition.GeofencingTransitionFragment
import com.lansalor.app.geofencing.mvp.ui.welcome.friend.GeofencingWelcomeSharedFragment
import com.lansalor.app.geofencing.mvp.ui.welcome.primary.GeofencingWelcomePrimaryFragment
import com.lansalor.app.geofencing.mvp.ui.welcome.secondary.GeofencingWelcomeSecondaryFragment
import com.lansalor.app.geofencing.util.GeofencingControllerFlow
import com.lansalor.app.geofencing.util.GeofencingFlowCriteria
import com.lansalor.app.geofencing.util.GeofencingFlowType
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.base.IsUx4EnabledInteractor

class GeofencingActivity : RequestPermissionsCompatActivity(), GeofencingNavigator, GeofencingCache {

    /**
     * Backing storage for the cache property; it starts empty and lives as long as this activity
     * instance, not any single fragment.
     */
    var gateways: List<GeofencingGatewayData> = ArrayList()

//region overrided
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is chosen and applied before super.onCreate and setContentView so that the
        // inflated layout picks it up.
        val theme =
                if (IsUx4EnabledInteractor().invoke()) R.style.VueAppTutorialBackgroundUx4 else R.style.VueAppTutorialBackground
        setTheme(theme)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_geofencing)
        // Phones are locked to portrait, while tablets keep the default orientation.
        if (!AppSingleton.getInstance().isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragments and back stack, and starting again would stack a second first screen.
        if (savedInstanceState == null) startGeofencingFlow(intent.extras)
    }

    /**
     * Reads and writes go straight to the gateways field, so a list set by one screen is what the
     * next screen gets.
     */
    override var cache: List<GeofencingGatewayData>
        get() = gateways
        set(gatewayDevices) {
            gateways = gatewayDevices
        }

//endregion

//region navigation
    override fun startFragmentByName(fragmentName: String) {
        // The fragment is created by class name through its no-argument constructor and added over
        // the current content without a back stack entry.
        val instantiate = Fragment.instantiate(this, fragmentName)
        addFragment(instantiate, R.id.geofencing_fragment)
    }

    override fun startGeofencingFlow(bundle: Bundle?) {
        // A null bundle or a missing key yields null, which matches no branch, so no screen is
        // shown; any other unmatched value is also ignored.
        val typeOfCriteria = bundle?.getSerializable("typeOfCriteria")
        when (typeOfCriteria) {
            // Only TRANSITION records the TRANSITION flow type; the three welcome criteria all
            // record GEOFENCING and differ only in which welcome screen they open.
            GeofencingFlowCriteria.TRANSITION -> {
                GeofencingControllerFlow.flowStarted(GeofencingFlowType.TRANSITION)
                replaceFragmentAndSaveInBackStack(GeofencingTransitionFragment.newInstance(), R.id.geofencing_fragment)
            }

            GeofencingFlowCriteria.FRIEND -> {
                GeofencingControllerFlow.flowStarted(GeofencingFlowType.GEOFENCING)
                replaceFragmentAndSaveInBackStack(GeofencingWelcomeSharedFragment.newInstance(), R.id.geofencing_fragment)
            }

            GeofencingFlowCriteria.PRIMARY -> {
                GeofencingControllerFlow.flowStarted(GeofencingFlowType.GEOFENCING)
                replaceFragmentAndSaveInBackStack(GeofencingWelcomePrimaryFragment(), R.id.geofencing_fragment)
            }

            GeofencingFlowCriteria.SECONDARY -> {
                GeofencingControllerFlow.flowStarted(GeofencingFlowType.GEOFENCING)
                replaceFragmentAndSaveInBackStack(GeofencingWelcomeSecondaryFragment(), R.id.geofencing_fragment)
            }
        }
    }

    override fun goToGateway() {
        replaceFragmentAndSaveInBackStack(GeofencingGatewayFragment.newInstance(), R.id.geofencing_fragment)
    }

    override fun goToMode() {
        replaceFragmentAndSaveInBackStack(GeofencingModeFragment.newInstance(), R.id.geofencing_fragment)
    }

    override fun goToPermission() {
        replaceFragmentAndSaveInBackStack(GeofencingPermissionFragment.newInstance(), R.id.geofencing_fragment)
    }

    override fun goToAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The opaque scheme gives a URI of the form package:<packageName>, which the system
        // settings screen uses to open this app's details page.
        val uri = Uri.Builder().scheme("package").opaquePart(packageName).build()
        intent.data = uri
        startActivity(intent)
    }

    override fun finishFlow() {
        finish()
    }

//endregion

//region helper

    override fun onBackPressed() {
        // Only the fragment currently in the container decides whether back is handled.
        val topFragment = supportFragmentManager.findFragmentById(R.id.geofencing_fragment)
        // If the top fragment is missing, is not a GeofencingBaseView, or refuses, the press is
        // dropped entirely and the activity stays open.
        if (topFragment is GeofencingBaseView && topFragment.canBePoppedFromStack()) {
            // The default handling pops the last back stack entry, or finishes the activity when
            // the stack is empty.
            super.onBackPressed()
        }
    }

//endregion
}
