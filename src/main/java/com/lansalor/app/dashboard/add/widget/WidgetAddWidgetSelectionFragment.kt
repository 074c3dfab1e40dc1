/*
 * Lets the user pick which dashboard widget to add for one device, previews the chosen widget
 * live, and passes the choice to the hosting activity. getInstance stores the device id and
 * dashboard id as arguments, and createPresenter reads them back, looks up the device and builds
 * the presenter. The presenter then drives the screen through the View contract: showItems fills
 * the list, showSelectedItem resizes the preview box and fills it, startLoading and stopLoading
 * lock the save button, and saveWidget decodes the chosen type for WidgetAddActivity. Taps in the
 * list and on save both go back to the presenter, and the adapter's selectedItem is the state they
 * share.
 */
package com.lansalor.app.dashboard.add.widget

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.dashboard.add.WidgetAddActivity
import com.lansalor.app.databinding.WidgetAddWidgetSelectionFragmentBinding
import com.lansalor.app.settings.device.devicenotifications.utils.provideNotificationScenarioListsFactory
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.card.small.SmallDeviceCardDashboardWidget
import com.lansalor.app.widget.player.record.StreamMode
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4
import com.lansalor.app.widget.player.size.WidgetSize
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dashboard.data.DashboardItemType
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.logger.ArloLog
import com.lansalor.ui.mvp.BaseViewFragment

/**
 * Holds no selection logic of its own: it turns presenter calls into view changes and turns user
 * taps into presenter calls.
 */
class WidgetAddWidgetSelectionFragment :
    BaseViewFragment<WidgetAddWidgetSelectionContract.View, WidgetAddWidgetSelectionContract.Presenter>(),
    WidgetAddWidgetSelectionContract.View {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access goes through ?. and
     * presenter calls that arrive after the view is gone change nothing.
     */
    private var binding: WidgetAddWidgetSelectionFragmentBinding? = null

    /**
     * Assigned only in createPresenter; showSelectedItem reads deviceId and uniqueId from it, so
     * createPresenter must have run before any preview is shown.
     */
    private lateinit var device: BaseArloDeviceModule

    private lateinit var deviceUtils: DeviceUtils

    /**
     * Built when the fragment is constructed; the lambda reads presenter only when a row is
     * tapped, so the presenter does not need to exist yet at this point.
     */
    private val adapter = WidgetAddWidgetSelectionAdapter(
        DeviceUtils.getInstance(),
        onItemSelected = { widgetType -> presenter.onItemSelected(widgetType) }
    )

    companion object {
        private const val DEVICE_UNIQUE_ID_BUNDLE_KEY = "DEVICE_UNIQUE_ID"
        private const val DASHBOARD_ID_BUNDLE_KEY = "DASHBOARD_ID"

        // The device id may be null, but the dashboard id is always put in the bundle, so a
        // fragment built here always carries both keys.
        fun getInstance(deviceUniqueId: String?, dashboardId: String) = WidgetAddWidgetSelectionFragment().apply {
            arguments = bundleOf(
                DEVICE_UNIQUE_ID_BUNDLE_KEY to deviceUniqueId,
                DASHBOARD_ID_BUNDLE_KEY to dashboardId
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = WidgetAddWidgetSelectionFragmentBinding.inflate(inflater, container, false).apply {
            // The save button sends whatever selectedItem holds at tap time, which is the type
            // last set by showSelectedItem or by the adapter.
            recycler.adapter = adapter
            save.setOnClickListener {
                presenter.onDoneClick(adapter.selectedItem)
            }
            arloToolbar.setBackClickListener {
                activity?.onBackPressed()
            }
        }
        return binding?.root
    }

    override fun createPresenter(): WidgetAddWidgetSelectionContract.Presenter {
        // getString with a null default returns null when the key is absent, and that null is
        // passed straight to the device lookup and to the presenter.
        val deviceUniqueId = arguments?.getString(DEVICE_UNIQUE_ID_BUNDLE_KEY, null)
        deviceUtils = DeviceUtils.getInstance()
        device = deviceUtils.getDeviceByUniqueId(deviceUniqueId) as BaseArloDeviceModule

        // A missing dashboard id is logged and replaced with an empty string, so the presenter is
        // still created instead of failing here.
        val dashboardId = arguments?.getString(DASHBOARD_ID_BUNDLE_KEY, null)
            ?: run {
                ArloLog.e(TAG, "No dashboard Id when adding a widget")
                ""
            }

        return WidgetAddWidgetSelectionPresenter(
            deviceUniqueId,
            dashboardId,
            AppSingleton.getInstance().moduleProvider.dashboardModule.repository,
            deviceUtils,
            SensorStatusProvider()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view tree be collected while the fragment
        // instance lives on.
        binding = null
    }

    override fun showItems(
        device: BaseArloDeviceModule, widgetOptions: List<WidgetOption>, deviceName: String
    ) {
        // The list margin is set from the new options before the adapter receives them, so the
        // spacing matches the rows about to be drawn.
        calculateSpaceBetweenListAndWidget(widgetOptions)
        adapter.setWidgetOptions(widgetOptions)
        // Every row is redrawn after the options are replaced, whatever changed.
        adapter.notifyDataSetChanged()
        binding?.toolbarTitle?.text = deviceName
    }

    override suspend fun saveWidget(widgetType: Int) {
        // convertBack gives a pair of widget size and characteristic, or null for a type it cannot
        // decode, in which case nothing is saved.
        val widgetInfo = DashboardItemType.convertBack(widgetType) ?: return

        val widgetSize = widgetInfo.first

        val characteristic = widgetInfo.second
        (activity as? WidgetAddActivity)?.saveWidget(widgetSize, characteristic)
    }

    private fun calculateSpaceBetweenListAndWidget(widgetOptions: List<WidgetOption>) {

        (binding?.llList?.layoutParams as ViewGroup.MarginLayoutParams).apply {

            // If even one option is a camera widget, the larger camera margin is used; otherwise
            // the capability margin is used.
            if (widgetOptions.any { it.isCameraWidgetType() }) {
                topMargin = resources.getDimension(R.dimen.camera_widget_selection_margin_top).toInt()
            }
            else {
                topMargin = resources.getDimension(R.dimen.widget_capability_selection_margin_top).toInt()
            }
        }
        // Changing the layout params in place does not trigger a new layout pass, so one is
        // requested explicitly.
        binding?.llList?.requestLayout()
    }

    private fun resizeWidgetContainer(widgetType: Int) {
        // 0 is the large camera widget, 1 the medium one; every other type shares one size
        val size = when (widgetType) {
            // Each branch yields a pair of a dimension-ratio string and a width fraction; getValue
            // with resolveRefs true fills the TypedValue, which is then read as a float.
            0 -> getString(R.string.add_widget_large_camera_dimension_ratio) to TypedValue()
                .apply {
                    resources.getValue(R.dimen.add_widget_large_camera_width_ratio, this, true)
                }.float

            1 -> getString(R.string.add_widget_medium_camera_dimension_ratio) to TypedValue()
                .apply {
                    resources.getValue(R.dimen.add_widget_medium_camera_width_ratio, this, true)
                }.float

            else -> getString(R.string.add_widget_other_widget_dimension_ratio) to TypedValue().apply {
                resources.getValue(R.dimen.add_widget_other_widget_width_ratio, this, true)
            }.float
        }

        // Clones the root's current constraints, changes only mainFrame's ratio and percent width,
        // and writes the result back, leaving every other constraint as it was.
        ConstraintSet().apply {
            clone(binding?.constraintRoot)
            binding?.mainFrame?.let {
                val id = it.id
                setDimensionRatio(id, size.first)
                constrainPercentWidth(id, size.second)
            }
            applyTo(binding?.constraintRoot)
        }
    }

    override fun showSelectedItem(widgetType: Int) {
        // Stored before the preview is built so that a save tapped from now on sends this type.
        adapter.selectedItem = widgetType
        resizeWidgetContainer(widgetType)

        // Types with no branch here leave the preview container's contents unchanged, even though
        // the container has already been resized above.
        when (widgetType) {
            // Types 0 and 1 differ only in the WidgetSize given to the live-stream preview, which
            // matches the ratio chosen in resizeWidgetContainer.
            0 -> {
                val camera = deviceUtils.getCamera(device.deviceId)
                val videoView = VideoViewLayoutUX4(
                    requireContext(),
                    camera,
                    StreamMode.INTERACTIVE_LIVE_STREAM,
                    false,
                    false,
                    true,
                    null,
                    VideoViewLayoutUX4.InflationType.DASHBOARD,
                    WidgetSize.LARGE,
                    provideNotificationScenarioListsFactory(camera as ArloSmartDevice),
                    IsDeviceOpenPrivacyShieldAvailableInteractor()
                )
                // The old preview is removed first so the container only ever holds one view.
                binding?.widgetLayoutContainer?.apply {
                    removeAllViews()
                    addView(videoView)
                }
            }
            1 -> {
                val camera = deviceUtils.getCamera(device.deviceId)
                val videoView = VideoViewLayoutUX4(
                    requireContext(),
                    camera,
                    StreamMode.INTERACTIVE_LIVE_STREAM,
                    false,
                    false,
                    true,
                    null,
                    VideoViewLayoutUX4.InflationType.DASHBOARD,
                    WidgetSize.MEDIUM,
                    provideNotificationScenarioListsFactory(camera as ArloSmartDevice),
                    IsDeviceOpenPrivacyShieldAvailableInteractor()
                )
                binding?.widgetLayoutContainer?.apply {
                    removeAllViews()
                    addView(videoView)
                }
            }
            // Camera-backed small cards, such as 109 here and 107 and 106 below, bind the camera
            // with the profile that goes with the type.
            109 -> {
                val camera = deviceUtils.getCamera(device.deviceId)
                bindCameraToSmallWidget(camera, DisplayProfileType.FLOODLIGHT)
            }
            105 -> {
                val camera = deviceUtils.getCamera(device.deviceId)

                // Type 105 uses the camera when the device id resolves to one; otherwise the same
                // device is looked up as a sensor and shown with the temperature profile.
                if (camera == null) {
                    val sensorInfo = deviceUtils.getDeviceByUniqueId(device.uniqueId, SensorInfo::class.java)
                    bindSensor(sensorInfo, DisplayProfileType.TEMPERATURE)
                } else {
                    bindCameraToSmallWidget(camera, DisplayProfileType.TEMPERATURE)
                }
            }
            103 -> {
                val sensor = deviceUtils.getDeviceByUniqueId(device.uniqueId, SensorInfo::class.java)
                bindSensor(sensor, DisplayProfileType.BRIGHTNESS)
            }
            107 -> {
                val camera = deviceUtils.getCamera(device.deviceId)
                bindCameraToSmallWidget(camera, DisplayProfileType.HUMIDITY)
            }
            106 -> {
                val camera = deviceUtils.getCamera(device.deviceId)
                bindCameraToSmallWidget(camera, DisplayProfileType.AIR_QUALITY)
            }
            104 -> {
               // Fetched as the general device type because it may be a hub or a sensor; any other
               // kind binds nothing, and the old preview stays.
               val securityHubSensor = deviceUtils.getDeviceByUniqueId(device.uniqueId, ArloSmartDevice::class.java)
               if (securityHubSensor is SecurityHub) {
                   bindSecurityHub(securityHubSensor, DisplayProfileType.SMOKE_CO)
               } else if (securityHubSensor is SensorInfo) {
                   bindSensor(securityHubSensor, DisplayProfileType.SMOKE_CO)
               }
            }
            102 -> {
                val sensor = deviceUtils.getDeviceByUniqueId(device.uniqueId, SensorInfo::class.java)
                bindSensor(sensor, DisplayProfileType.WATER_LEAK)
            }
            114 -> {
                val sirenDevice = deviceUtils.getDeviceByUniqueId(device.uniqueId, SecuritySirenInfo::class.java)
                bindSiren(sirenDevice, DisplayProfileType.SIREN)
            }
            101 -> {

                val devicesSensor = DeviceUtils.getInstance().getDeviceByUniqueId(device.uniqueId, ArloSmartDevice::class.java)
                // Motion follows the same hub-or-sensor split as 104, and a device of neither kind
                // leaves the preview as it was.
                when (devicesSensor) {
                    is SensorInfo -> {
                        bindSensor(devicesSensor as SensorInfo, DisplayProfileType.MOTION)
                    }
                    is SecurityHub -> {
                        bindSecurityHub(devicesSensor as SecurityHub, DisplayProfileType.MOTION)
                    }
                }

            }
            100 -> {
                val sensor = deviceUtils.getDeviceByUniqueId(device.uniqueId, SensorInfo::class.java)
                bindSensor(sensor, DisplayProfileType.ACCESS_CONTACT)
            }
        }
    }

    /**
     * Each bind helper builds a small device card with the given profile and replaces the
     * container's contents with it; they differ only in the device type they accept.
     */
    private fun bindSensor(sensorInfo: SensorInfo, profile: DisplayProfileType) {
        val widget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(requireContext()).apply {
            setSmallDeviceCardWidgetDevice(sensorInfo as ArloSmartDevice, profile, true)
        }
        binding?.widgetLayoutContainer?.apply {
            removeAllViews()
            addView(widget)
        }
    }

    private fun bindSiren(sirenInfo: SecuritySirenInfo, profile: DisplayProfileType) {
        val widget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(requireContext()).apply {
            setSmallDeviceCardWidgetDevice(sirenInfo as ArloSmartDevice, profile, true)
        }
        binding?.widgetLayoutContainer?.apply {
            removeAllViews()
            addView(widget)
        }
    }

    private fun bindCameraToSmallWidget(cameraInfo: CameraInfo, profile: DisplayProfileType) {

        val widget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(requireContext()).apply {
            setSmallDeviceCardWidgetDevice(cameraInfo as ArloSmartDevice, profile, true)
        }
        binding?.widgetLayoutContainer?.apply {
            removeAllViews()
            addView(widget)
        }
    }

    private fun bindSecurityHub(securityHub: SecurityHub, profile: DisplayProfileType) {
        val widget = SmallDeviceCardDashboardWidget<ArloSmartDevice>(requireContext()).apply {
            setSmallDeviceCardWidgetDevice(securityHub, profile, true)
        }
        binding?.widgetLayoutContainer?.apply {
            removeAllViews()
            addView(widget)
        }
    }

    /**
     * The save button is disabled while the presenter works, so a second tap cannot start another
     * save; stopLoading undoes both changes in reverse order.
     */
    override fun startLoading() {
        binding?.save?.isEnabled = false
        binding?.progressLayout?.progressBar?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressLayout?.progressBar?.isVisible = false
        binding?.save?.isEnabled = true
    }
}
