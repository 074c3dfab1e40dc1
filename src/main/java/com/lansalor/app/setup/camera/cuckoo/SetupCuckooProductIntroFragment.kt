/*
 * Supplies the pages of the cuckoo camera's product tour. The base fragment asks getAdapterItems
 * for the pager items, and this returns two animated video items, each with a title and a
 * description string and null as the fourth argument.
 */
package com.lansalor.app.setup.camera.cuckoo

import com.lansalor.app.R
import com.lansalor.app.pager.ImageViewItem
import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase

class SetupCuckooProductIntroFragment: SetupProductIntroFragmentBase() {
    /**
     * Builds a new list on every call, and getString needs the fragment to be attached to a
     * context.
     */
    override fun getAdapterItems(): ArrayList<ProductIntroPagerItem> {
        return arrayListOf(
            ImageViewItem(R.raw.video_essential_tour_siren, getString(com.lansalor.commonresources.R.string.a1358da3ecd773db17619c20b3a773684), getString(com.lansalor.commonresources.R.string.a3fbab5207fcd36d672020118354526fd), null, isAnimated = true),
            ImageViewItem(R.raw.video_essential_tour_2way_audio, getString(com.lansalor.commonresources.R.string.ab1e839f3003d7bdc87d4f64b101e90a8), getString(com.lansalor.commonresources.R.string.a6b1568d62d95e8324708e8c8556d1433), null, isAnimated = true)
        )
    }
}
