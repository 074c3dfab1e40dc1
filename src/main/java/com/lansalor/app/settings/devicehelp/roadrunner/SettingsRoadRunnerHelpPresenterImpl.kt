/*
 * Offers four help entries for the roadrunner camera and opens the matching article when one is
 * tapped. In onItemClick, each entry's group position maps to a page key. The device description
 * turns that key into a URL, and the help view shows it. The description comes from the
 * essentialCameraGroup product type.
 */
package com.lansalor.app.settings.devicehelp.roadrunner

import android.os.Bundle

import com.lansalor.app.settings.devicehelp.SettingDeviceHelpPresenter
import com.lansalor.app.settings.devicehelp.SettingDeviceHelpSupportView
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item

class SettingsRoadRunnerHelpPresenterImpl(
    private val settingsDevicesSupportView: SettingDeviceHelpSupportView?,
    private val arguments: Bundle?
) : SettingDeviceHelpPresenter() {

    companion object {
        /**
         * These positions must stay in step with the entries in createItems and the keys in
         * onItemClick. Adding an entry means updating all three places.
         */
        private const val PRODUCT_TOUR = 0
        private const val MOUNTING_INSTRUCTIONS = 1
        private const val CHARGING_BATTERY = 2
        private const val SUPPORT_ARTICLES = 3
    }

    /**
     * Looked up once, at construction. If it is null, every tap does nothing.
     */
    private val description: DeviceSupport.DeviceDescription? =
        DeviceSupport.getInstance().getDeviceDescription(ProductType.essentialCameraGroup)

    override fun createItems(): List<Item> {

        return arrayListOf(
            EntryItem(PRODUCT_TOUR, getString(R.string.a318994ac32e63ad98423010c160447dc), null).apply {
                this.isArrowVisible = true
            },
            EntryItem(MOUNTING_INSTRUCTIONS, getString(R.string.a863af37214c8b887371b763de863af79), null).apply {
                this.isArrowVisible = true
            },
            EntryItem(CHARGING_BATTERY, getString(R.string.a31eab07b75d38365a313a7d54267c4b5), null).apply {
                this.isArrowVisible = true
            },
            EntryItem(SUPPORT_ARTICLES, getString(R.string.a41d3850a6a6cff74cb3fc3edff1b144d), null).apply {
                this.isArrowVisible = true
            }
        )
    }

    override fun onItemClick(item: Item?) {

        // For example, tapping the charging entry gives position 2, which selects the chargeCamera
        // key. A null item or an unknown position throws.
        val page = when (item?.groupPosition) {
            PRODUCT_TOUR -> "productTour"
            MOUNTING_INSTRUCTIONS -> "mountingInstruction"
            CHARGING_BATTERY -> "chargeCamera"
            // The support entry uses the landing key, as pro4 does. Kingfisher uses
            // supportedArticles instead.
            SUPPORT_ARTICLES -> "landing"
            else -> throw IllegalArgumentException("unknown item ${item?.groupPosition}")
        }
        // A missing description, URL or view leaves the tap with no visible effect and no log.
        description?.getKbArticleUrl(page)?.let {
            settingsDevicesSupportView?.onShowDeviceHelpPage(it)
        }
    }

}
