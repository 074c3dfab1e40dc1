/*
 * Generic device help presenter. It builds four arrow-marked entries whose group positions are the
 * companion constants. On click it maps the position to a knowledge-base key, resolves that key to
 * a URL through the device description, and hands the URL to the support view. The description is
 * built lazily from the product type, which comes from the device whose unique id is in the
 * bundle.
 */
package com.lansalor.app.settings.devicehelp

import android.os.Bundle
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.commonresources.R

class SettingsDeviceHelpPresenterImpl(
        var settingsDevicesSupportView: SettingDeviceHelpSupportView?,
        var bundle: Bundle?
) : SettingDeviceHelpPresenter() {
    /**
     * Resolved on first use rather than at construction, so the device lookup behind
     * getProductType runs once. The product type passed in may be null when the device is not a
     * video floodlight.
     */
    private val description: DeviceSupport.DeviceDescription by lazy {
        DeviceSupport.getInstance().getDeviceDescription(getProductType())
    }

    companion object {
        /**
         * These values are both the entries' group positions and the inputs to getKbArticleKey, so
         * they must stay in step with both.
         */
        const val PRODUCT_TOUR: Int = 0
        const val MOUNTING_INSTRUCTIONS: Int = 1
        const val CHARGING_BATTERY: Int = 2
        const val SUPPORT_ARTICLES: Int = 3

        const val PRODUCT_TOUR_KB_KEY: String = "productTour"
        const val MOUNTING_INSTRUCTIONS_KB_KEY: String = "mountingInstructions"
        const val CHARGING_BATTERY_KB_KEY: String = "batteryCharging"
        const val SUPPORT_ARTICLES_KB_KEY: String = "supportedArticles"
    }

    override fun createItems(): List<Item> {
        val items: MutableList<Item> = ArrayList()

        val productTour : Item = EntryItem(PRODUCT_TOUR, getString(R.string.a318994ac32e63ad98423010c160447dc), null).apply {
            isArrowVisible = true
        }
        val mountinInstructions: Item = EntryItem(MOUNTING_INSTRUCTIONS, getString(R.string.a863af37214c8b887371b763de863af79), null).apply {
            isArrowVisible = true
        }
        val chargingBatteries: Item = EntryItem(CHARGING_BATTERY, getString(R.string.a31eab07b75d38365a313a7d54267c4b5), null).apply {
            isArrowVisible = true
        }
        val supportedArticles: Item = EntryItem(SUPPORT_ARTICLES, getString(R.string.a41d3850a6a6cff74cb3fc3edff1b144d), null).apply {
            isArrowVisible = true
        }

        // The order of adding sets the display order. Clicks are matched by groupPosition, not by
        // list index.
        items.add(productTour)
        items.add(mountinInstructions)
        items.add(chargingBatteries)
        items.add(supportedArticles)
        return items
    }

    override fun onItemClick(item: Item?) {
        // A null item or an unknown position matches no branch, and the click is ignored.
        when (item?.groupPosition) {
            PRODUCT_TOUR -> settingsDevicesSupportView?.onShowDeviceHelpPage(description.getKbArticleUrl(getKbArticleKey(PRODUCT_TOUR)))
            MOUNTING_INSTRUCTIONS -> settingsDevicesSupportView?.onShowDeviceHelpPage(description.getKbArticleUrl(getKbArticleKey(MOUNTING_INSTRUCTIONS)))
            CHARGING_BATTERY -> settingsDevicesSupportView?.onShowDeviceHelpPage(description.getKbArticleUrl(getKbArticleKey(CHARGING_BATTERY)))
            SUPPORT_ARTICLES -> settingsDevicesSupportView?.onShowDeviceHelpPage(description.getKbArticleUrl(getKbArticleKey(SUPPORT_ARTICLES)))
        }
    }

    /**
     * Only the video floodlight model maps to a product type; any other device yields null.
     */
    override fun getProductType(): ProductType? {
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(bundle?.getString("com.lansalor.app.UNIQUE_ID"), ArloSmartDevice::class.java)
        return when {
            DeviceModelUtils.isVideoFloodlight(device) -> ProductType.VideoFloodlight
            else -> null
        }
    }

    /**
     * Example: position 2 gives batteryCharging, and any value outside 0..3 gives null.
     */
    override fun getKbArticleKey(position: Int): String? = when (position) {
        PRODUCT_TOUR -> PRODUCT_TOUR_KB_KEY
        MOUNTING_INSTRUCTIONS -> MOUNTING_INSTRUCTIONS_KB_KEY
        CHARGING_BATTERY -> CHARGING_BATTERY_KB_KEY
        SUPPORT_ARTICLES -> SUPPORT_ARTICLES_KB_KEY
        else -> null
    }
}
