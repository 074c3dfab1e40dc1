/*
 * Lists two help rows and turns a tap into an article URL from the sparrow device description,
 * which the view then opens.
 */
package com.lansalor.app.settings.devicehelp.sparrow

import com.lansalor.app.settings.devicehelp.SettingDeviceHelpPresenter
import com.lansalor.app.settings.devicehelp.SettingDeviceHelpSupportView
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SettingsSparrowHelpPresenter(private val settingsDevicesSupportView: SettingDeviceHelpSupportView?) :
    SettingDeviceHelpPresenter() {

    companion object {
        /**
         * Each value is both the row's group position and the key that onItemClick maps to a page
         * name.
         */
        private const val PRODUCT_TOUR = 0
        private const val SUPPORT_ARTICLES = 1
    }

    /**
     * Looked up once when the presenter is built. If it is null, taps open nothing.
     */
    private val description: DeviceSupport.DeviceDescription? =
        DeviceSupport.getInstance().getDeviceDescription(ProductType.sparrow)

    override fun createItems(): List<Item> {
        return arrayListOf(
            EntryItem(PRODUCT_TOUR, getString(R.string.a318994ac32e63ad98423010c160447dc), null).apply {
                this.isArrowVisible = true
            },
            EntryItem(SUPPORT_ARTICLES, getString(R.string.a41d3850a6a6cff74cb3fc3edff1b144d), null).apply {
                this.isArrowVisible = true
            }
        )
    }

    override fun onItemClick(item: Item?) {

        // A null item, or a group position outside the two constants, throws
        // IllegalArgumentException.
        val page = when (item?.groupPosition) {
            PRODUCT_TOUR -> "productTour"
            SUPPORT_ARTICLES -> "supportedArticles"
            else -> throw IllegalArgumentException("unknown item ${item?.groupPosition}")
        }
        // Nothing opens when no URL comes back or the view is null.
        description?.getKbArticleUrl(page)?.let {
            settingsDevicesSupportView?.onShowDeviceHelpPage(it)
        }
    }

}
