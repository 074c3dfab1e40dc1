/*
 * Chime V2 help presenter that lists only a product tour entry and a support articles entry. The
 * tour goes through a router created on bind, which starts a setup flow for this chime. The
 * articles entry opens a landing article URL taken from the pro4 description, passed on through
 * the support view.
 */
package com.lansalor.app.settings.devicehelp.chime2

import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.devicehelp.SettingDeviceHelpPresenter
import com.lansalor.app.settings.devicehelp.SettingDeviceHelpSupportView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.commonresources.R

class SettingsChimeV2HelpPresenter(
        private val settingsDevicesSupportView: SettingDeviceHelpSupportView?,
        private val chime: ChimeInfo
): SettingDeviceHelpPresenter() {

    /**
     * Null until bind, so a tour click before binding does nothing.
     */
    private var router: SettingsChimeV2Router? = null

    override fun bind(view: SettingsListView) {
        super.bind(view)

        router = SettingsChimeV2Router(view.navigator)
    }

    override fun createItems(): List<Item> {
        return arrayListOf<Item>(
                EntryItem(PRODUCT_TOUR, getString(R.string.a318994ac32e63ad98423010c160447dc), null).apply {
                    isArrowVisible = true
                },
                EntryItem(SUPPORT_ARTICLES, getString(R.string.a41d3850a6a6cff74cb3fc3edff1b144d), null).apply {
                    isArrowVisible = true
                }
        )
    }

    override fun onItemClick(item: Item?) {
        // Any position other than 0 or 1, including a null item, throws instead of being ignored.
        when (item?.groupPosition) {
            PRODUCT_TOUR -> {
                router?.toProductTour(chime)
            }
            SUPPORT_ARTICLES -> {
                // Uses the pro4 product's description, not one derived from this chime.
                val description = DeviceSupport.getInstance().getDeviceDescription(ProductType.pro4)
                val url = description?.getKbArticleUrl("landing")
                // A missing description or landing key only logs a warning, and no page opens.
                if (url == null) {
                    ArloLog.w(TAG, "Help page URL not found in device support")
                    return
                }
                settingsDevicesSupportView?.onShowDeviceHelpPage(url)
            }
            else -> throw IllegalArgumentException("unknown item ${item?.groupPosition}")
        }
    }

    /**
     * Must match the entries built in createItems.
     */
    companion object {
        private const val PRODUCT_TOUR = 0
        private const val SUPPORT_ARTICLES = 1
    }
}
