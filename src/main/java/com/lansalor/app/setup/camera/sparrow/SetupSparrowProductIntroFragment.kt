/*
 * Builds the pages of the sparrow product intro pager. The order is an image page, then an
 * interactive privacy shutter test page, then a two-way audio image page. Each image page takes
 * its title and body from string resources.
 */
package com.lansalor.app.setup.camera.sparrow

import com.lansalor.app.R
import com.lansalor.app.pager.CustomPagerFragmentItem
import com.lansalor.app.pager.CustomPagerFragmentType
import com.lansalor.app.pager.ImageViewItem
import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase

import java.util.ArrayList

class SetupSparrowProductIntroFragment : SetupProductIntroFragmentBase() {
    /**
     * A new list is built on every call, so the pager shows the pages in the order they are added.
     */
    override fun getAdapterItems() = ArrayList<ProductIntroPagerItem>().apply {
        add(ImageViewItem(R.raw.essential_wired_camera_shutter,
            getString(com.lansalor.commonresources.R.string.a9ce446db9e811d0adc14edd03f993ccf),
            getString(com.lansalor.commonresources.R.string.ab18699ff6891c78eb97d56bda726fcc5),
            null, true
        ))
        // This page has no image or text of its own; what it shows depends only on the
        // PRIVACY_SHUTTER_TEST type.
        add(CustomPagerFragmentItem(CustomPagerFragmentType.PRIVACY_SHUTTER_TEST))
        add(ImageViewItem(R.raw.essential_wired_camera_two_way_audio,
            getString(com.lansalor.commonresources.R.string.ab1e839f3003d7bdc87d4f64b101e90a8),
            getString(com.lansalor.commonresources.R.string.aa4961a40bbc7a12a9a185550bdf7356f),
            null, true))
    }
}
