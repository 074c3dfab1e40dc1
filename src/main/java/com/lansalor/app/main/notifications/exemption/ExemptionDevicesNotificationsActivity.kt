/*
 * Shows a location's exempted devices as a list of error rows and routes row actions to a
 * presenter. The location id arrives in the intent and scopes every repository and provider handed
 * to the presenter. The presenter pushes three device lists into updateExceptions, which maps each
 * list to rows and gives them to the recycler adapter on the UI thread. Tapping a row's action
 * calls presenter.onDeviceAction with the row's action type and optional device id.
 */
package com.lansalor.app.main.notifications.exemption

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lansalor.app.databinding.ExemptionDevicesNotificationsActivityBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.notifications.DeviceNotificationsRecyclerAdapter
import com.lansalor.app.main.notifications.model.ActionType
import com.lansalor.app.main.notifications.model.DeviceAction
import com.lansalor.app.main.notifications.model.DeviceNotification
import com.lansalor.app.main.notifications.model.DeviceNotificationType
import com.lansalor.app.settings.emergencyresponse.setup.hybrid.BaseViewActivity
import com.lansalor.commonresources.R
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.web.viewer.WebActivity

class ExemptionDevicesNotificationsActivity : BaseViewActivity<ExemptionDevicesNotificationsContract.View, ExemptionDevicesNotificationsContract.Presenter>(), ExemptionDevicesNotificationsContract.View {
    companion object {
        private const val LOCATION_ID_KEY = "LOCATION_ID_KEY"

        /**
         * Builds the only intent form this activity accepts; without the location extra,
         * createPresenter throws.
         */
        @JvmStatic
        fun getIntent(context: Context, locationId: String) = Intent(context, ExemptionDevicesNotificationsActivity::class.java).apply {
            putExtra(LOCATION_ID_KEY, locationId)
        }

        private const val DEVICE_NOTIFICATION_RESULT_KEY = "DEVICE_NOTIFICATION_RESULT_KEY"
        private const val DEVICE_NOTIFICATION_RESULT_ACTION_KEY = "DEVICE_NOTIFICATION_RESULT_ACTION_KEY"
    }

    /**
     * Assigned in onCreate, so startLoading and stopLoading must not run before it, or the
     * lateinit access throws.
     */
    private lateinit var binding: ExemptionDevicesNotificationsActivityBinding

    /**
     * The first callback reads presenter only when a row action fires, so the adapter can exist as
     * a field before the presenter does; rows with no deviceId pass null.
     */
    private val adapter = DeviceNotificationsRecyclerAdapter(
        { actionType: ActionType, deviceId: String? -> presenter.onDeviceAction(actionType, deviceId) },
        { }
    )

    override fun createPresenter(): ExemptionDevicesNotificationsContract.Presenter {
        // A missing extra fails fast here rather than building repositories for a null location.
        val locId = intent.getStringExtra(LOCATION_ID_KEY)
            ?: throw IllegalArgumentException("LOCATION_ID_KEY required")
        return ExemptionDevicesNotificationsPresenter(
            locId,
            userLocationsRepository = provideUserLocationsRepository(),
            activeModeRepository = RoutinesModule.getActiveModeRepository(locId),
            deviceUtils = DeviceUtils.getInstance(),
            deviceNotificationManager = DeviceNotificationManager,
            modesRepository = RoutinesModule.getModesRepository(locId),
            rulesRepository = RoutinesModule.getRulesRepository(locId),
            getDeviceByDeviceIdInteractor = GetDeviceByDeviceIdInteractor(
                RoutinesModule.getDevicesProvider(locId)
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is attached once here; later updates only replace its items.
        binding = ExemptionDevicesNotificationsActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)

            it.toolbar.setBackClickListener { finish() }

            it.notificationsRecycler.adapter = adapter

        }
    }

    /**
     * Rows follow argument order: all permanent rows, then bypass, then offline. For example, one
     * permanent and two bypass devices with no offline ones give three rows, with the bypass rows
     * at positions 1 and 2; three empty lists give an empty list.
     */
    override fun updateExceptions(permanentExemptionDevices: List<ArloDevice>, bypassExemptionDevices: List<SensorInfo>, offlineExceptionDevices: List<ArloDevice>) {
        val items = mutableListOf<DeviceNotification>()
        items.addAll(generatePermanentExceptions(permanentExemptionDevices))
        items.addAll(generateBypassExceptions(bypassExemptionDevices))
        items.addAll(generateOfflineExceptions(offlineExceptionDevices))

        // Rows are built on the calling thread, and only the adapter swap and full refresh are
        // posted to the UI thread, so callers need not be on the UI thread.
        runOnUiThread {
            adapter.setItems(items)
            adapter.notifyDataSetChanged()
        }
    }

    override fun showKBArticle(url: String) {
        WebActivity.start(this, url)
    }

    /**
     * Permanent exemptions name the device and link to a KB article; their action carries no
     * device id.
     */
    private fun generatePermanentExceptions(permanentExemptionDevices: List<ArloDevice>) = permanentExemptionDevices.map { d ->
        DeviceNotification(
            title = getString(R.string.a949dea1a819bd55ba27da8cf338026fe, d.name),
            description = getString(R.string.adbd9fdce20db8ed38aa877da11b073e1),
            type = DeviceNotificationType.ERROR,
            action = DeviceAction(
                text = getString(com.lansalor.app.R.string.link_learn_more),
                type = ActionType.KB_EXCEPTION_OVERRIDDEN
            )
        )
    }

    /**
     * Only bypass rows carry the sensor's deviceId, so the resume action can name
     * the sensor. The learn-more rows carry none.
     */
    private fun generateBypassExceptions(bypassExemptionDevices: List<SensorInfo>): List<DeviceNotification> = bypassExemptionDevices.map { d ->
        DeviceNotification(
            title = getString(R.string.ade9518ec8b3908d43daded8e0657ec7b, d.deviceName),
            description = getString(R.string.a39a71c7c82fe406b9c2958720c934e5b),
            type = DeviceNotificationType.ERROR,
            action = DeviceAction(
                text = getString(R.string.a9dc0ace75dc17cf06fac7fad9b6a43ee),
                type = ActionType.RESUME_SECURITY_BYPASS,
                deviceId = d.deviceId
            )
        )
    }

    /**
     * Offline devices get the same learn-more action shape as permanent ones, but with the offline
     * action type, so the presenter can tell the two apart.
     */
    fun generateOfflineExceptions(offlineExceptions: List<ArloDevice>) = offlineExceptions.map { d ->
        DeviceNotification(
            title = getString(R.string.alertOfflineTitle, d.name),
            description = getString(R.string.abf26d7cfa1d3e1ab0b083d8b52effe6e),
            type = DeviceNotificationType.ERROR,
            action = DeviceAction(
                text = getString(com.lansalor.app.R.string.link_learn_more),
                type = ActionType.KB_EXCEPTION_OFFLINE
            )
        )
    }

    /**
     * Shows the progress indicator; stopLoading hides it with GONE so it takes no layout space.
     */
    override fun startLoading() {
        binding.progressLayout.progress.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding.progressLayout.progress.visibility = View.GONE
    }
}
