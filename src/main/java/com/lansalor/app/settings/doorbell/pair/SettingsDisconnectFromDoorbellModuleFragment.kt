/*
 * Settings screen that shows a device paired with a doorbell module and lets the user change the
 * pairing or disconnect. createBundle packs the device type and both unique ids. createPresenter
 * later unpacks them, looks up live objects and builds the presenter, or returns null if any piece
 * is missing. The views found in onCreateView are filled by setData and setCameraChangeAvailable.
 * Button taps go out through actionListener, and a disconnect is confirmed by an alert first.
 */
package com.lansalor.app.settings.doorbell.pair

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansalor.app.R
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.logger.ArloLog
import com.lansalor.ui.view.ArloButton
import com.lansalor.ui.view.ArloTextView

class SettingsDisconnectFromDoorbellModuleFragment : BaseSettingsViewFragment(R.layout.settings_paired_devices), SettingsDisconnectFromDoorbellModuleView {

    companion object {
        private const val BUNDLE_DEVICE_TYPE = "BUNDLE_DEVICE_TYPE"
        private const val BUNDLE_UNIQUE_ID = "BUNDLE_UNIQUE_ID"
        private const val BUNDLE_DOORBELL_MODULE = "BUNDLE_DOORBELL_MODULE"

        @JvmStatic
        fun createBundle(deviceType: DEVICE_TYPE, doorbellModule: DoorbellModule, device: ArloSmartDevice): Bundle {
            // The capacity of 3 matches the three entries. Only ids are stored, so createPresenter
            // must resolve them back through DeviceUtils.
            return Bundle(3).apply {
                putSerializable(BUNDLE_DEVICE_TYPE, deviceType)
                putString(BUNDLE_UNIQUE_ID, device.uniqueId)
                putString(BUNDLE_DOORBELL_MODULE, doorbellModule.uniqueId)
            }
        }
    }

    override var actionListener: SettingsDisconnectFromDoorbellModuleView.ActionListener? = null

    private lateinit var tvDeviceName: ArloTextView
    private lateinit var btnChange: ArloButton
    private lateinit var btnDisconnect: ArloButton

    override fun createPresenter(bundle: Bundle?) : SettingsPresenter<*>? {

        // A null bundle or a value of another type both give null here, which stops presenter
        // creation with an error log.
        val deviceType = bundle?.getSerializable(BUNDLE_DEVICE_TYPE) as? DEVICE_TYPE
        if (deviceType == null) {
            ArloLog.e(TAG, "Could not recognize the device type ${bundle?.getSerializable(BUNDLE_DEVICE_TYPE)}")
            return null
        }

        // A missing key or an unmatched id both end in a null device at the check below.
        val device = bundle.getString(BUNDLE_UNIQUE_ID)?.let {
            DeviceUtils.getInstance().getNonGatewayDeviceByUniqueId(it)
        }
        if (device == null) {
            ArloLog.e(TAG, "Could not find a device with unique id ${bundle.getString(BUNDLE_UNIQUE_ID)}")
            return null
        }

        // Looks up the module as a DoorbellModule, using the same null rule as the device.
        val doorbellModule = bundle.getString(BUNDLE_DOORBELL_MODULE)?.let {
            DeviceUtils.getInstance().getModuleByUniqueId(it, DoorbellModule::class.java)
        }
        if (doorbellModule == null) {
            ArloLog.e(TAG, "Could not find a doorbell module with unique id ${bundle.getString(BUNDLE_DOORBELL_MODULE)}")
            return null
        }

        return SettingsDisconnectFromDoorbellModulePresenter(deviceType, device, doorbellModule)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout given to its constructor. The !! throws if it returns
        // null.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        tvDeviceName = view.findViewById(R.id.paired_device_textview)
        btnChange = view.findViewById(R.id.settings_change_pairing_button)
        btnDisconnect = view.findViewById(R.id.settings_device_disconnect_button)

        return view
    }

    /**
     * This touches the lateinit views, so it throws if called before onCreateView.
     */
    override fun setData(doorbellModule: DoorbellModule, device: ArloSmartDevice, deviceType: DEVICE_TYPE) {
        // For type doorbell the row shows the module's name and icon. For any other type it shows
        // the paired device's.
        val deviceName = when (deviceType) {
            DEVICE_TYPE.doorbell -> doorbellModule.deviceName
            else -> device.deviceName
        }
        tvDeviceName.text = deviceName

        val resId = when (deviceType) {
            DEVICE_TYPE.doorbell -> DeviceIconFactory.getDeviceIcon(doorbellModule)
            else -> DeviceIconFactory.getDeviceIcon(device)
        }
        tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)

        // Each call replaces the listener. A tap only opens the alert, and
        // onDisconnectFromDoorbellModule runs only on the positive button and only if a listener
        // is set.
        btnDisconnect.setOnClickListener {
            val callback: () -> Unit = { actionListener?.onDisconnectFromDoorbellModule() }
            DisconnectFromDeviceAlertCreator(resources, deviceType, device, doorbellModule, callback).createAndShowAlert(this)
        }
    }

    override fun setCameraChangeAvailable(isAvailable: Boolean) {
        if (isAvailable) {
            btnChange.visibility = View.VISIBLE
            btnChange.setOnClickListener {
                actionListener?.onChangePairedCamera()
            }
        } else {
            // GONE means the button takes no layout space. The click listener set earlier is left
            // in place.
            btnChange.visibility = View.GONE
        }
    }
}
