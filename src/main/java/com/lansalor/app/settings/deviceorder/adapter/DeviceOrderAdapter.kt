/*
 * Fills each row of a draggable, reorderable device list. For each position, the adapter's unique
 * id is matched against the devices list to find the device whose name and icon go into the row.
 * While the DynamicListView reports a moving cell, the row whose item id matches the moving item
 * is drawn with no name and with its delete, drag and siren images hidden. Siren devices take the
 * icon of their parent base station and also show the siren image.
 */
package com.lansalor.app.settings.deviceorder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.databinding.CameraOrderLayoutBinding
import com.lansalor.app.listviewdraggable.DynamicListView
import com.lansalor.app.listviewdraggable.StableArrayAdapter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceIconFactory
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import java.util.NoSuchElementException

/**
 * Adapter to provide Camera Order List View - selectable. draggable.
 */
class DeviceOrderAdapter(context: Context,
                         private val listView: DynamicListView,
                         private val devices: List<ArloSmartDevice>,
                         uniqueIds: List<String?>)
    : StableArrayAdapter(context, R.layout.camera_order_layout, R.id.camera_order_text, uniqueIds) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.camera_order_layout, null, false)

        // This is a linear search on every getView call. If two devices share a unique id, the
        // first one in devices fills the row.
        for (arloDevice: ArloSmartDevice in devices) {
            if (arloDevice.uniqueId == getItem(position)) {
                with(CameraOrderLayoutBinding.bind(view)) {
                    // Both checks are needed. MobileItemId is compared only while a cell is
                    // actually moving, so a stale id never blanks a row.
                    if (listView.CellIsMobile() && listView.MobileItemId() == getItemId(position)) {
                        cameraOrderText.text = ""
                        cameraOrderImageDelete.visibility = View.INVISIBLE
                        cameraOrderImageDrag.visibility = View.INVISIBLE
                        cameraOrderImageSiren.visibility = View.INVISIBLE
                    } else {
                        cameraOrderText.text = arloDevice.deviceName
                        cameraOrderImageDrag.visibility = View.VISIBLE
                        val isSiren = arloDevice is SirenInfo
                        // Sirens show the icon of their parent base station
                        val deviceIcon: Int = if(isSiren){
                            // The parent base station must be a non-null BaseArloDeviceModule.
                            // Otherwise the cast on the next line throws before any icon is set.
                            val device = (arloDevice as SirenInfo).parentBasestation
                            DeviceIconFactory.getDeviceIcon(device as BaseArloDeviceModule)
                        }else{
                            DeviceIconFactory.getDeviceIcon(arloDevice as BaseArloDeviceModule)
                        }
                        // Despite the view's name, this image shows the device's type icon.
                        cameraOrderImageDelete.setImageResource(deviceIcon)
                        cameraOrderImageSiren.visibility = if(isSiren) View.VISIBLE else View.INVISIBLE
                    }
                    return view
                }
            }
        }
        // Reached only when no device in devices has the unique id held at this position.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
