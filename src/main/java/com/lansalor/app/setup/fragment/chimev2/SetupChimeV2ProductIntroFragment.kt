/*
 * Supplies the chime v2 product intro pager with three pages built by
 * SetupChimeV2ProductIntroItemsFactory: customize, deter with sound, then silence, in that order.
 */
package com.lansalor.app.setup.fragment.chimev2

import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.setup.camera.pro4.mode.SetupPro4BaseProductIntroFragment

class SetupChimeV2ProductIntroFragment : SetupPro4BaseProductIntroFragment() {

    override fun getAdapterItems(): ArrayList<ProductIntroPagerItem> {
        val itemsFactory = SetupChimeV2ProductIntroItemsFactory(resources)

        return arrayListOf(
            itemsFactory.createCustomizeItem(),
            itemsFactory.createDeterWithSoundItem(),
            itemsFactory.createSilenceItem()
        )
    }

}
