package com.lansalor.app.setup.camera.pro5.mode.bs

import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.setup.camera.pro5.SetupPro5ProductIntroItemsFactory
import com.lansalor.app.setup.camera.pro5.mode.SetupPro5BaseProductIntroFragment
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.DeviceSupport

class SetupPro5BsModeProductIntroFragment : SetupPro5BaseProductIntroFragment() {
    override fun getAdapterItems(): ArrayList<ProductIntroPagerItem> {
        val items: ArrayList<ProductIntroPagerItem> = ArrayList()
        // Throws if no device was added yet; null when the device used below has no parent id.
        // A hub added earlier in the session comes first in the list, so the Pro 5 itself is used.
        val pro5 = setupFlow.setupSessionModel.addedDevices.firstOrNull { "VMC4060B".equals(it.modelId, ignoreCase = true) }
            ?: setupFlow.setupSessionModel.addedDevices[0]
        val isAttachedToHub = pro5.parentId?.let { parentId ->
            DeviceUtils.getInstance().getDeviceByDeviceId(parentId, ArloSmartDevice::class.java)
        }
        // False when there is no parent device, so the hub-only items are left out.
        val isHubUsed = isAttachedToHub?.let {
            DeviceSupport.getInstance().isSmartHub(it.modelId)
        } ?: false

        val itemsFactory = SetupPro5ProductIntroItemsFactory(resources)
        // Hub-only items go first, ahead of the three items every camera shows.
        if (isHubUsed) {
            items.add(itemsFactory.create2kVideoItem())
            items.add(itemsFactory.createAutoZoomItem())
        }
        items.add(itemsFactory.createViewingAngleItem())
        items.add(itemsFactory.createMotionActivatedSpotlightItem())
        items.add(itemsFactory.createLowPowerModeItem())
        return items
    }
}
