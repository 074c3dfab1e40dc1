/*
 * Hosts the camera details screen: onCreate picks the theme, checks the data model, builds the
 * layout and toolbar, feeds the intent extras into the navigation graph and binds a
 * CameraDetailsPresenter. The presenter handles siren and calling actions and answers through the
 * CameraDetailsView methods, which show dialogs, the dialer or other activities. Between onStart
 * and onStop the activity is an SSE listener, and it passes feed notifications for the selected
 * location to whatever feed listener a hosted fragment registered. The companion start method
 * builds the intent that carries the device id, auto-play flag and mode.
 */
package com.lansalor.app.main.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.lansalor.app.R
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker
import com.lansalor.app.databinding.CameraDetailsActivityBinding
import com.lansalor.app.e911.E911CallActivity
import com.lansalor.app.e911.EmergencyLocation
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.main.emergency.EmergencyDialog
import com.lansalor.app.main.emergency.overlay.EmergencyOverlayDialog
import com.lansalor.app.sip.call.CallFriendListActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.ArloFragmentFactory
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.model.checkDataModelIntegrity
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.ui.di.UIUtilsApiPublicComponentHolder
import com.lansalor.ui.utils.Dialer

class CameraDetailsActivity : RequestPermissionsCompatActivity(), CameraDetailsView,
    INotificationListener, FeedFragmentHost {

    /**
     * Stays null when the integrity check in onCreate fails, which is why every use goes through a
     * safe call.
     */
    var binding: CameraDetailsActivityBinding? = null

    var actionListener: CameraDetailsView.ActionsListener? = null
    /**
     * Registered through setFeedActionListener and cleared in onDestroy, so the activity holds no
     * listener after it is destroyed.
     */
    private var feedActionListener : FeedFragmentHost.OnFeedActionListener? = null

    var presenter: CameraDetailsPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        checkDataModelIntegrity()

        // The factory must be installed before super.onCreate, because saved fragments are
        // recreated inside that call and would otherwise be built without it.
        supportFragmentManager.fragmentFactory =
            ArloFragmentFactory.createFragmentFactory()

        // The theme is set before super.onCreate so that it applies to every view inflated
        // afterwards.
        setTheme(
            if (IsUx4EnabledInteractor().invoke()) {
                R.style.Theme_Arlo_UX4_NoActionBar
            } else {
                R.style.Theme_ArloLegacy_NoActionBar
            }
        )
        super.onCreate(savedInstanceState)

        // On failure onCreate stops here with no layout, initial page or presenter; binding and
        // presenter stay null, so later lifecycle calls only add and remove the SSE listener.
        if (!ArloDataModelIntegrityChecker().checkDataModelIntegrity()) {
            return
        }

        binding = CameraDetailsActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        binding?.apply {
            UIUtilsApiPublicComponentHolder.get().getDecoratedToolbarController(
                appBar,
                this@CameraDetailsActivity)
                .setup()
        }

        // Runs only on first creation; after recreation the NavHostFragment restores its own graph
        // and back stack.
        if (savedInstanceState == null) {
            navigateToInitialPage()
        }

        // bind also makes the presenter the view's ActionsListener, so actionListener is set once
        // this line runs.
        presenter = CameraDetailsPresenter(
            AppSingleton.getInstance()
                .moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository,
            EmergencyApiModule.dependencies.provideAlarmIsActiveInteractor()
        ).also { it.bind(this) }
    }

    override fun onStart() {
        super.onStart()
        presenter?.onViewVisible()

        // The check prevents a second registration when onStart runs again without a matching
        // removal.
        if (!SseUtils.isSSEListenerAdded(this)) {
            SseUtils.addSSEListener(this)
        }
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewInvisible()

        // Removed on every stop, pairing with onStart so no notifications arrive while the screen
        // is hidden.
        SseUtils.removeSSEListener(this)
    }

    override fun onDestroy() {
        presenter?.unbind()
        feedActionListener = null
        super.onDestroy()
    }

    private fun navigateToInitialPage() {
        val deviceId = intent.getStringExtra(DEVICE_ID)
        // A missing device id means the graph gets no start arguments, so the activity closes
        // itself instead.
        if (null == deviceId) {
            // initial page cannot be opened
            // so just close this activity
            onBackPressed()
            return
        }

        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController
            .setGraph(
                R.navigation.camera_details_nav_graph,
                bundleOf(
                    DEVICE_ID_ARG to deviceId,
                    AUTO_PLAY_ID_ARG to intent.getBooleanExtra(AUTO_PLAY, false),
                    DEVICE_DETAILS_MODE_ARG to intent.getSerializableExtra(DEVICE_DETAILS_MODE)
                )
            )
    }

    override fun startCallFriendListActivity() {
        startActivity(Intent(this, CallFriendListActivity::class.java))
    }

    private fun startE911Activity() {
        E911CallActivity.start(this)
    }

    override fun showEmergencyOverlayDialog() {
        EmergencyOverlayDialog().show(supportFragmentManager, "EmergencyOverlayDialog")
    }

    override fun showEmergencyDialog() {
        EmergencyDialog().show(supportFragmentManager, "EmergencyDialog")
    }

    override fun showE911CallConfirmationDialog(activeEmergencyLocation: EmergencyLocation) {
        E911CallActivity.displayCallConfirmationDialog(
            this,
            activeEmergencyLocation,
            { _, _ -> startE911Activity() },
            null)
    }

    override fun showDialer(number: String) {
        Dialer(this).dial(number)
    }

    override fun setActionsListener(listener: CameraDetailsView.ActionsListener) {
        actionListener = listener
    }

    /**
     * Returns false only when the lifecycle has fallen below INITIALIZED, that is, after
     * destruction. runOnUiThread runs the block at once when already on the main thread and posts
     * it otherwise.
     */
    override fun post(runnable: () -> Unit): Boolean {
        return if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            runOnUiThread(runnable)
            true
        } else {
            false
        }
    }

    override fun startLoading() {
        progressDialogManager.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }

    override fun onNotification(notification: IBSNotification?) {
        // The selected location is read from cache on each notification, so a location switch
        // takes effect immediately.
        val currentLocationId =
            GetCurrentSelectedLocationIdFromCacheInteractor(
                provideCurrentSelectedLocationIdRepository()
            ).invoke()
        when {
            notification is DeviceNotification -> {
                // Only feed notifications for the current location pass; for example, one for
                // another location, or one without a feedId, is silently dropped, as is any when
                // no listener is set.
                if (notification.type == IBSNotification.NotificationType.feedNotification &&
                    currentLocationId == notification.locationId) {
                    notification.feedId?.let { feedId ->
                        feedActionListener?.onNotificationReceived(
                            feedId,
                            notification.feedAction)
                    }
                }
            }
        }
    }

    override fun setFeedActionListener(listener: FeedFragmentHost.OnFeedActionListener?) {
        feedActionListener = listener
    }

    companion object {
        /**
         * Intent extra keys are package-qualified, while the ARG keys below are the navigation
         * argument names the graph receives.
         */
        private const val DEVICE_ID = "com.lansalor.app.main.details.DEVICE_ID"
        private const val AUTO_PLAY = "com.lansalor.app.main.details.AUTO_PLAY"
        private const val DEVICE_DETAILS_MODE = "com.lansalor.app.main.details.DEVICE_DETAILS_MODE"

        private const val DEVICE_ID_ARG = "deviceId"
        private const val AUTO_PLAY_ID_ARG = "autoPlay"
        private const val DEVICE_DETAILS_MODE_ARG = "mode"

        @JvmStatic fun start(
            context: Context,
            deviceId: String,
            autoPlay: Boolean = false,
            mode: DeviceDetailsMode) {
            val intent = Intent(context, CameraDetailsActivity::class.java).apply {
                putExtra(DEVICE_ID, deviceId)
                putExtra(AUTO_PLAY, autoPlay)
                putExtra(DEVICE_DETAILS_MODE, mode)
            }
            context.startActivity(intent)
        }
    }
}
