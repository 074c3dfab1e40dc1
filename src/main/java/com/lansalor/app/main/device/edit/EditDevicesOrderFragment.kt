/*
 * Shows the user's dashboard widgets in a grid where they can be dragged into a new order, then
 * hands that order to the presenter. The presenter fills the grid through showWidgets and answers
 * through the view callbacks: closing with a fragment result, a failure toast, a deactivate dialog
 * or removal of a widget. Dragging is handled by an ItemTouchHelper on the adapter. The card
 * controllers given to the adapter mostly ignore input, so cards only react to delete and to the
 * settings button of small device cards. The factory's orientation flag is shared state, refreshed
 * before each rebind.
 */
package com.lansalor.app.main.device.edit

import android.content.res.Configuration
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import com.lansalor.app.R
import com.lansalor.app.dashboard.DashboardAdapter
import com.lansalor.app.dashboard.DashboardGridLayoutManager
import com.lansalor.app.dashboard.SensorViewController
import com.lansalor.app.dashboard.VideoViewController
import com.lansalor.app.dashboard.WidgetViewController
import com.lansalor.app.dashboard.edit.DashboardItemTouchHelper
import com.lansalor.app.dashboard.items.DashboardItemFactory
import com.lansalor.app.databinding.EditDevicesFragmentBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget
import com.lansalor.app.widget.player.EmergencyActionClickListener
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R as RString
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.devices.widget.BaseDeviceWidget
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState
import com.lansalor.logger.ArloLog
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider

class EditDevicesOrderFragment :
    BaseNavigationViewFragment<DevicesEditModeContract.View, DevicesEditModeContract.Presenter>(),
    DevicesEditModeContract.View {
    /**
     * The delegate can yield null, so every use goes through a safe call.
     */
    private val binding by viewBinding(EditDevicesFragmentBinding::bind)

    /**
     * Starts as portrait; the real orientation is set before each rebind.
     */
    private val factory = DashboardItemFactory(isLandscapeScreen = false)
    /**
     * Set by the presenter through setActionListener; while it is null, Done, delete and the
     * dialog's confirm do nothing.
     */
    private var actionListener: DevicesEditModeContract.ActionListener? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Only created in onViewCreated when the binding is present; the menu, showWidgets,
     * deleteWidget and configuration changes all need it created first.
     */
    internal lateinit var adapter: DashboardAdapter

    /**
     * Only inflates the root; the binding property binds to this view later.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = EditDevicesFragmentBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        factory.isLandscapeScreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding?.apply {
            // The grid starts empty until the presenter calls showWidgets.
            val devices: MutableList<WidgetItem> = mutableListOf()
            adapter = DashboardAdapter(
                devices,
                factory,
                { videoViewLayout -> fetchVideoViewController(videoViewLayout) },
                { fetchSensorViewController() },
                { widgetViewController() },
                EmergencyActionClickListener {
                    ArloLog.e(TAG, "Impossible to navigate to emergency response", null)
                },
                deviceUtils = DeviceUtils.getInstance(),
                coroutineScope = viewLifecycleOwner.lifecycleScope,
                isDeviceOpenPrivacyShieldAvailableInteractor = IsDeviceOpenPrivacyShieldAvailableInteractor()
            )
            // Edit mode is switched on before the adapter is attached to the RecyclerView.
            adapter.isEditing = true
            // The layout manager gets both the adapter and the factory that builds the items.
            widgets.setLayoutManager(
                DashboardGridLayoutManager(
                    requireContext(),
                    adapter,
                    factory
                )
            )
            widgets.setAdapter(adapter)

            // DashboardItemTouchHelper reads and moves items in this adapter, so both must refer
            // to the same instance.
            val callback: ItemTouchHelper.Callback = DashboardItemTouchHelper(adapter)
            itemTouchHelper = ItemTouchHelper(callback)
            // Returns true only for ACTION_DRAG_ENDED and false for every other drag event.
            widgets.setOnDragListener { _, dragEvent ->
                return@setOnDragListener dragEvent.action == DragEvent.ACTION_DRAG_ENDED
            }

            // Dragging does not reorder anything until the helper is attached here.
            itemTouchHelper?.attachToRecyclerView(widgets)
        }
        setupToolbar()
    }

    /**
     * The Done item exists only while the view lifecycle is at least RESUMED, and it goes away
     * with the view.
     */
    private fun setupToolbar() {
        addMenuProvider(
            onCreateMenu = { menu, menuInflater -> menuInflater.inflate(R.menu.done_menu, menu) },
            onMenuItemSelected = { menuItem ->
                when (menuItem.itemId) {
                    R.id.done -> {
                        // Writes each item's current position into its index before saving. For
                        // example, dragging C to the front of [A, B, C] gives [C, A, B], so C
                        // becomes 0, A becomes 1 and B becomes 2. Returning true marks the menu
                        // item as handled.
                        adapter.items.forEachIndexed { index, widgetItem -> widgetItem.index = index }
                        actionListener?.updateCurrentOrder(adapter.items)
                        true
                    }
                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }


    /**
     * Reads the orientation from the fragment's resources, not from newConfig, then rebinds every
     * item so cards are rebuilt for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        factory.isLandscapeScreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns a new controller each time it is called. Only onDeleteWidget does anything here, by
     * passing the widget to the action listener. All other card actions are ignored while editing.
     */
    private fun widgetViewController(): WidgetViewController {
        return object : WidgetViewController {
            override fun onSmallDeviceCardWidgetIconClicked(
                securitySirenInfo: SecuritySirenInfo,
                refreshWidgetCallback: () -> Unit
            ) {
            }

            override fun onWidgetClickListener(arloSmartDevice: ArloSmartDevice) {
            }

            override fun onErrorIconClickListener(camera: CameraInfo): View.OnClickListener {
                return View.OnClickListener { }
            }

            override fun onVideoWidgetClickListener(camera: CameraInfo): View.OnClickListener {
                return View.OnClickListener { }
            }

            override fun setLightEnable(
                camera: CameraInfo,
                callback: (() -> Unit)?,
                errorCallback: ((String?) -> Unit)?
            ) {
                TODO("Not yet implemented")
            }

            override fun onVideoViewActionButtonClicked(
                videoViewLayout: VideoViewLayout?,
                action: ModalNotificationControllerUX4.Action?
            ) {
            }

            override fun onDeleteWidget(widget: WidgetItem) {
                actionListener?.onDeleteItem(widget)
            }

            override fun onDeviceWidgetSettingsButtonClicked(widget: BaseDeviceWidget?) {
                TODO("Not yet implemented")
            }

            override fun onAlertNotificationAction(
                action: DeviceCardNotificationAction,
                widget: BaseDeviceWidget,
                device: ArloSmartDevice
            ) {
            }
        }
    }

    /**
     * Builds a separate controller for each video layout the adapter asks about.
     */
    private fun fetchVideoViewController(videoViewLayout: VideoViewLayout): VideoViewController {
        return EditDevicesOrderVideoViewController(videoViewLayout)
    }

    private fun fetchSensorViewController(): SensorViewController {
        return object : SensorViewController {
            /**
             * Opens the details screen only for a SmallDeviceCardWidget whose device and device id
             * are both non-null. Any other widget is ignored.
             */
            override fun onSecondaryDeviceWidgetSettingsButtonClicked(widget: BaseDeviceWidget) {
                if (widget is SmallDeviceCardWidget<*>) {
                    widget.smallDeviceCardWidgetDevice?.deviceId?.also { deviceId ->
                        val nav = EditDevicesOrderFragmentDirections.actionEditDevicesToNonCameraDetailsFragment(deviceId)
                        findNavController().navigate(nav)
                    }
                }
            }

            override fun onDeviceWidgetSettingsButtonClicked(widget: BaseDeviceWidget?) {
                // No-op in edit mode
            }

            override fun onAlertNotificationAction(
                action: DeviceCardNotificationAction,
                widget: BaseDeviceWidget,
                device: ArloSmartDevice
            ) {
            }

            /**
             * Reports Disarmed for every device, whatever its id or profile.
             */
            override fun getEmergencyResponseState(
                deviceId: String,
                displayProfileType: DisplayProfileType?
            ): EmergencyResponseState {
                return EmergencyResponseState.Disarmed
            }

            override fun onNotificationAlertModel(alertModel: AlertModel) {
            }
        }
    }

    override fun setActionListener(actionListener: DevicesEditModeContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Copies the list, so reordering in the adapter never changes the presenter's list. The
     * orientation flag is refreshed first, because this can run before any configuration change
     * has set it.
     */
    override fun showWidgets(widgets: List<WidgetItem>) {
        factory.isLandscapeScreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        adapter.items = widgets.toMutableList()
        adapter.notifyDataSetChanged()
    }

    override fun sendOrderChangedAndClose() {
        // The bundle is empty: the result only tells whoever listens on this key that the order
        // changed. Then the screen goes back.
        parentFragmentManager.setFragmentResult(EDIT_DEVICES_RESULT_KEY, Bundle())
        back()
    }

    /**
     * Both loading calls do nothing once the view binding is gone.
     */
    override fun startLoading() {
        binding?.progress?.progress?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progress?.progress?.isVisible = false
    }

    /**
     * The presenter gets the user locations repository and the app singleton.
     */
    override fun createPresenter(): EditDevicesOrderPresenter {
        return EditDevicesOrderPresenter(provideUserLocationsRepository(), AppSingleton.getInstance())
    }

    override fun showOrderUpdateFailed() {
        Toast.makeText(context, getString(R.string.device_error_update_failed), Toast.LENGTH_SHORT).show()
    }

    override fun showDeleteWidgetDialog(device: ArloSmartDevice) {
        // Puts the device name into the confirm message.
        val dialogMessage = String.format(
            getString(RString.string.base_station_settings_confirm_deactivate),
            device.deviceName
        )

        // The confirm dialog has no title. Only the positive button has a handler, and it asks the
        // listener to deactivate the device. Cancel just closes the dialog.
        Alert(context, Alert.ALERT_TYPE.CONFIRM).apply {
            setPositiveButtonText(getString(RString.string.accff8e18e39f631b99b2a7431fa8445f))
            setNegativeButtonText(getString(R.string.general_cancel))
        }.show(
            null,
            dialogMessage,
            { _, _ -> actionListener?.deactivateArloSmartDevice(device) },
            null
        )
    }

    /**
     * Removes the widget from the grid only. Saving the order is still left to Done.
     */
    override fun deleteWidget(widget: WidgetItem) {
        adapter.removeWidget(widget)
    }

    override fun showDeviceNotRemoved() {
        Toast.makeText(context, getString(RString.string.device_error_not_removed), Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * The key a parent fragment listens on to learn that the order was saved.
         */
        const val EDIT_DEVICES_RESULT_KEY = "EDIT_DEVICES_RESULT_KEY"
    }

}
