/*
 * Feeds a ViewPager2 one fragment per intro item. It hands each item, together with the shared
 * device list and listener, to ProductIntroFragmentFactory.
 */
package com.lansalor.app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lansalor.devices.ArloSmartDevice

class ProductIntroAdapter(fa: FragmentActivity?, items: ArrayList<ProductIntroPagerItem>,
                          val addedDevices: List<ArloSmartDevice>?,
                          val listener: ImageViewListener)
    : FragmentStateAdapter(fa!!) {

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show in item
     * count and pages.
     */
    private var itemsList: ArrayList<ProductIntroPagerItem> = items

    override fun createFragment(position: Int): Fragment {
        // A new factory per call is harmless, since it holds no state.
        val fragmentFactory = ProductIntroFragmentFactory()
        val productIntroPagerItem = itemsList[position]

        return fragmentFactory.buildFragment(productIntroPagerItem, addedDevices, listener)
    }

    override fun getItemCount(): Int = itemsList.size
}
