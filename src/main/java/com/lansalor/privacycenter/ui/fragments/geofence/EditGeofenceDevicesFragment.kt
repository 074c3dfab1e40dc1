/*
 * Shows geofence devices in a list and turns row actions into either navigation to a rename dialog
 * or a removal confirmation dialog. Names returned by the rename dialog and confirmed removals
 * both go to whatever ActionsListener the presenter last set. The presenter is injected in
 * onAttach and pushes rows through setGeofenceDevices. That call only has an effect between
 * onViewCreated, which builds the adapter, and onDestroyView, which drops it. Loading state just
 * shows or hides a progress indicator through the view binding.
 */
package com.lansalor.privacycenter.ui.fragments.geofence

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.databinding.FragmentEditGeofenceDevicesBinding
import com.lansalor.privacycenter.di.component.PrivacyCenterUiComponentHolder
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesContract.ActionsListener
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesContract.Presenter
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesContract.UiGeofenceDevice
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesContract.View
import com.lansalor.privacycenter.ui.fragments.geofence.rename.RenameGeofenceDeviceDialog
import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

class EditGeofenceDevicesFragment : BaseNavigationViewFragment<View, Presenter>(), View {

    @Inject
    lateinit var injectedPresenter: Presenter

    private val binding by viewBinding { FragmentEditGeofenceDevicesBinding.bind(it) }

    private var devicesAdapter: GeofenceDevicesAdapter? = null
    private var actionsListener: ActionsListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // createPresenter returns the lateinit injectedPresenter, so it must not run before this
        // injection. Results from the rename dialog are passed to the current actionsListener, so
        // a result that arrives while none is set is lost.
        PrivacyCenterUiComponentHolder.internal.inject(this)
        RenameGeofenceDeviceDialog.registerResultListener(this, object : RenameGeofenceDeviceDialog.ResultListener {
            override fun onDeviceNameSelected(deviceId: GeofenceDevice.DeviceId, deviceName: String) {
                actionsListener?.onDeviceRename(deviceId, deviceName)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): android.view.View = FragmentEditGeofenceDevicesBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
    }

    override fun setGeofenceDevices(devices: List<UiGeofenceDevice>) {
        // When no adapter exists, before the view is created or after it is destroyed, the list is
        // ignored.
        devicesAdapter?.submitList(devices)
    }

    override fun setActionsListener(actionsListener: ActionsListener?) {
        this.actionsListener = actionsListener
    }

    override fun showError() {
        Snackbar.make(requireView(), R.string.error_operation_failed, Snackbar.LENGTH_LONG).show()
    }

    override fun createPresenter(): Presenter = injectedPresenter

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that lists pushed while no view exists are dropped; the next onViewCreated
        // builds a fresh adapter.
        devicesAdapter = null
    }

    override fun startLoading() {
        // binding is nullable, so this does nothing while no view exists, and stopLoading behaves
        // the same way.
        binding?.progressIndicator?.visibility = android.view.View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressIndicator?.visibility = android.view.View.GONE
    }

    /**
     * onViewCreated ignores the returned adapter; what matters is that the devicesAdapter field is
     * set.
     */
    private fun initAdapter(): GeofenceDevicesAdapter {
        val adapter = GeofenceDevicesAdapter(object : GeofenceDevicesAdapter.ActionsListener {
            override fun onDeviceEdit(device: UiGeofenceDevice) {
                showDeviceRenameDialog(device)
            }

            override fun onDeviceRemove(device: UiGeofenceDevice) {
                showRemoveDeviceConfirmationDialog(device)
            }
        })
        binding?.devicesList?.adapter = adapter
        return adapter.also {
            devicesAdapter = it
        }
    }

    private fun showDeviceRenameDialog(device: UiGeofenceDevice) {
        // navigate throws when the action cannot be reached from the current destination, for
        // example on a second tap after the dialog has already opened. That failure is logged
        // instead of crashing the screen.
        runCatching {
            val action = EditGeofenceDevicesFragmentDirections.toRenameGeofenceDevice(
                device.deviceId.value, device.deviceName
            )
            findNavController().navigate(action)
        }.onFailure { error ->
            ArloLog.e(TAG, "Failed to navigate to rename device dialog", error)
        }
    }

    private fun showRemoveDeviceConfirmationDialog(device: UiGeofenceDevice) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.a018a70c0afc7a7fbf523d1b6be169f2b)
            setMessage(
                getString(R.string.aa9d39cc2ecec37f74c067e1082320359, device.deviceName)
            )
            setNegativeButton(R.string.activity_cancel) { dialog, _ -> dialog.dismiss() }
            // Only this button forwards the removal. It uses the id of the row that opened the
            // dialog, captured when the dialog was built.
            setPositiveButton(R.string.a1063e38cb53d94d386f21227fcd84717) { dialog, _ ->
                actionsListener?.onDeviceRemove(device.deviceId)
                dialog.dismiss()
            }
        }.create().show()
    }
}
