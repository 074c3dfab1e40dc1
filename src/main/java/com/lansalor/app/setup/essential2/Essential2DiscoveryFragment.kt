/*
 * Arguments writes the model id, name, serial number, battery level and charging flag into a
 * Bundle under the companion keys. createPresenter reads them back into a BLEDiscoveryInfo and
 * builds the presenter with the setup flow and the model mapper. The presenter fills the view and
 * receives the setup tap through the action listener it registers. A tap ends in
 * finishScanBleDevices, which moves the flow on, or in handleError, which reports the message;
 * both hide the progress dialog the tap showed.
 */
package com.lansalor.app.setup.essential2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.FragmentEssential2DiscoveryBinding
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.bellchime.parrot.NetworkSetupFlowListener
import com.lansalor.app.setup.essential2.di.component.BLEUiComponentHolder
import com.lansalor.app.setup.essential2.mappers.E2DeviceModelToDeviceTypeMapper
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.ble.manager.BLEDeviceManager
import javax.inject.Inject

/**
 * Shows a single Essential 2 device found over Bluetooth (name, family, battery) and starts its
 * setup.
 */
class Essential2DiscoveryFragment :
    SetupBaseViewFragment<Essential2DiscoveryContract.View, Essential2DiscoveryContract.Presenter>(),
    Essential2DiscoveryContract.View {

    @Inject
    lateinit var bleDeviceManager: BLEDeviceManager

    private var viewBinding: FragmentEssential2DiscoveryBinding? = null

    /**
     * Set by the presenter on bind and cleared on unbind. While it is null, a tap shows progress
     * but starts nothing.
     */
    private var actionListener: Essential2DiscoveryContract.ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that the field is set before any base-class
        // onCreate code runs.
        BLEUiComponentHolder.internal.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun createPresenter(): Essential2DiscoveryContract.Presenter {
        // A missing string argument makes requireNotNull throw IllegalArgumentException. A missing
        // battery level reads as 0, and a missing charging flag reads as false.
        val args = requireArguments()
        val discoveryInfo = BLEDiscoveryInfo(
            requireNotNull(args.getString(KEY_MODEL_ID)),
            requireNotNull(args.getString(KEY_DEVICE_NAME)),
            requireNotNull(args.getString(KEY_SERIAL_NUMBER)),
            args.getInt(KEY_BATTERY_LEVEL),
            args.getBoolean(KEY_IS_CHARGING)
        )
        // The mapper's map is passed as a function reference. A flow that is a
        // NetworkSetupFlowListener gets the injected manager before the presenter that uses it is
        // built, and any other flow reaches the presenter as null.
        val mapper = E2DeviceModelToDeviceTypeMapper()
        (setupFlow as? NetworkSetupFlowListener)?.setBleDeviceManage(bleDeviceManager)
        return Essential2DiscoveryPresenter(setupFlow as? NetworkSetupFlowListener, discoveryInfo, mapper::map)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentEssential2DiscoveryBinding.inflate(inflater)
        // The base class builds the outer view, the binding's root is placed into it as the main
        // content, and the outer view is returned.
        val view: View? = super.onCreateContentView(inflater, container, savedInstanceState)
        setMainContentView(viewBinding?.root)
        viewBinding?.setup?.setOnClickListener {
            progressDialogManager.showProgress()
            actionListener?.onSetup()
        }
        return view
    }

    override fun setDeviceName(deviceName: String?) {
        viewBinding?.title?.text = deviceName
    }

    override fun setDeviceModel(model: Essential2DeviceType?) {
        val imageId = when (model) {
            Essential2DeviceType.PARROT -> com.lansalor.commonresources.R.drawable.ic_essential2_parrot_big
            Essential2DeviceType.FINCH -> com.lansalor.commonresources.R.drawable.ic_essential2_finch_big
            // An unknown or null model falls back to the ROBIN image.
            Essential2DeviceType.ROBIN, null -> com.lansalor.commonresources.R.drawable.ic_essential2_robin_big
        }
        viewBinding?.image?.setImageResource(imageId)
    }

    override fun setBatteryLevel(batteryLevel: Int, isCharging: Boolean) {
        viewBinding?.let {
            it.batteryProgress.progress = batteryLevel
            // For example, 57 sets the progress to 57 and the text to "57%". INVISIBLE keeps the
            // charging icon's space, so the layout does not shift.
            it.batteryPercent.text = "$batteryLevel%"
            it.batteryImage.visibility = if (isCharging) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Called by the presenter after a connection or when there is nothing to connect to; it hides
     * the tap's progress dialog and moves to the next page.
     */
    override fun finishScanBleDevices() {
        progressDialogManager.hideProgress()
        setupFlow?.onNext()
    }

    override fun setActionListener(actionListener: Essential2DiscoveryContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun handleError(errorMsg: String?) {
        progressDialogManager.hideProgress()
        VuezoneModel.reportUIError(null, errorMsg)
    }

    override fun finish() {
        onBackClick()
    }

    override fun onDestroyView() {
        // Drops the binding together with the view, so later presenter calls do nothing through
        // the null checks.
        viewBinding = null
        super.onDestroyView()
    }

    class Arguments(
        private val modelId: String,
        private val deviceName: String,
        private val serialNumber: String,
        private val batteryLevel: Int,
        private val isCharging: Boolean
    ) : SetupFlowArgs() {
        override fun generateBundle(): Bundle = bundleOf(
            KEY_MODEL_ID to modelId,
            KEY_DEVICE_NAME to deviceName,
            KEY_SERIAL_NUMBER to serialNumber,
            KEY_BATTERY_LEVEL to batteryLevel,
            KEY_IS_CHARGING to isCharging
        )
    }

    private companion object {
        const val KEY_MODEL_ID = "com.lansalor.app.MODEL_ID"
        const val KEY_DEVICE_NAME = "com.lansalor.app.DEVICE_NAME"
        const val KEY_SERIAL_NUMBER = "com.lansalor.app.SERIAL_NUMBER"
        const val KEY_BATTERY_LEVEL = "com.lansalor.app.BATTERY_LEVEL"
        const val KEY_IS_CHARGING = "com.lansalor.app.IS_CHARGING"
    }
}
