/*
 * Bottom sheet that shows a routine's name, a description chosen by routine type, and a list of
 * devices with their states. Navigation arguments supply the type, the name and the raw action
 * device ids. createPresenter turns those ids into a presenter built from RoutinesModule
 * dependencies. Results come back through setStatesForDevices, which fills the list. The binding
 * exists only between onCreateView and onDestroyView, so every view access goes through binding?.
 */
package com.lansalor.routines.ui.common

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.OfflineDevicesFragmentBinding
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.DeviceState
import com.lansalor.routines.ui.common.adapter.ExceptionDevicesAdapter
import com.lansalor.routines.ui.common.adapter.RoutinesType
import com.lansalor.routines.ui.common.widget.RoundedBottomSheetDialogFragment

internal class ExceptionDevicesFragment :
    RoundedBottomSheetDialogFragment<ExceptionDevicesContract.View, ExceptionDevicesContract.Presenter>(),
    ExceptionDevicesContract.View {

    private val args: ExceptionDevicesFragmentArgs by navArgs()
    /**
     * This is non-null only while the view exists. Calls that arrive before onCreateView or after
     * onDestroyView become no-ops instead of touching a dead view.
     */
    private var binding: OfflineDevicesFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        binding = OfflineDevicesFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    /**
     * Runs from onViewCreated, after onCreateView has set binding, so the run block executes. Its
     * Unit result is never used.
     */
    private fun initUI() = binding?.run {
        title.text = args.routineName
        devices.layoutManager = LinearLayoutManager(devices.context)
        devices.addItemDecoration(DividerItemDecoration(devices.context, DividerItemDecoration.VERTICAL))
        // The when has no else branch, so each RoutinesType value must have its own string here
        // before the code compiles.
        description.text = when (args.routineType) {
            RoutinesType.MODES -> getString(R.string.ae752826eaad21edc03ab658868597e61)
            RoutinesType.AUTOMATIONS -> getString(R.string.a93f377642ee8f8c7e7d66a9d97a38365)
            RoutinesType.SHORTCUTS -> getString(R.string.your_shortcut_may_not_activate_correctly_due_to_the_following)
        }

        close.setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // Stretch the sheet to the full screen height
        binding?.run {
            // Takes the height from the system display metrics rather than from the parent
            // container, so the root is sized to the whole display.
            root.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
            root.requestLayout()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on; later setStatesForDevices calls then do nothing.
        binding = null
    }

    override fun startLoading() {
    }

    override fun stopLoading() {
    }

    override fun setStatesForDevices(statesForDevices: ArrayMap<ArloDevice, DeviceState>) {
        // Each call installs a fresh adapter over the given map, replacing any earlier list
        // instead of updating it.
        binding?.devices?.adapter = ExceptionDevicesAdapter(statesForDevices)
    }

    /**
     * Maps each id string from the navigation arguments to a DeviceId, keeping their order. It
     * then passes them with the module's devicesProvider and the value held by
     * getDeviceStateInteractor to the presenter.
     */
    override fun createPresenter(): ExceptionDevicesContract.Presenter = with(RoutinesModule) {
        val actionDeviceIds = args.actionDeviceIds.map { DeviceId(it) }
        ExceptionDevicesPresenter(actionDeviceIds, devicesProvider, getDeviceStateInteractor.value)
    }
}
