/*
 * Supplies the feature pages of the intro pager for AP-mode setup: six items built from the
 * fragment's resources by SetupPro4ProductIntroItemsFactory, shown in the order they are added.
 */
package com.lansalor.app.setup.camera.pro4.mode.ap

import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.setup.camera.pro4.SetupPro4ProductIntroItemsFactory
import com.lansalor.app.setup.camera.pro4.mode.SetupPro4BaseProductIntroFragment

class SetupPro4ApModeProductIntroFragment : SetupPro4BaseProductIntroFragment() {

    /**
     * A new factory and list are made on every call, and resources requires the fragment to be
     * attached.
     */
    override fun getAdapterItems(): ArrayList<ProductIntroPagerItem> {
        val itemsFactory = SetupPro4ProductIntroItemsFactory(resources)
        return arrayListOf<ProductIntroPagerItem>().apply {
            add(itemsFactory.create2kVideoItem())
            add(itemsFactory.createAutoZoomItem())
            add(itemsFactory.createViewingAngleItem())
            add(itemsFactory.createMotionActivatedSpotlightItem())
            add(itemsFactory.create2WayAudioItem())
            add(itemsFactory.createEmergencySirenItem())
        }
    }
}
