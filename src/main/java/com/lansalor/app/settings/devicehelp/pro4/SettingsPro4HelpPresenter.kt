/*
 * Shows two help entries for a pro4 camera. The product tour entry goes through a router into a
 * setup flow, and the support entry opens an article URL in the help view. bind must run before a
 * tour tap can do anything, because bind builds the router from the bound view's navigator.
 */
package com.lansalor.app.settings.devicehelp.pro4

import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.app.settings.devicehelp.SettingDeviceHelpPresenter
import com.lansalor.app.settings.devicehelp.SettingDeviceHelpSupportView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.logger.ArloLog
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.commonresources.R

class SettingsPro4HelpPresenter(
    private val settingsDevicesSupportView: SettingDeviceHelpSupportView?,
    private val camera: CameraInfo
) : SettingDeviceHelpPresenter() {

    companion object {
        private const val PRODUCT_TOUR = 0
        private const val SUPPORT_ARTICLES = 1
    }

    /**
     * Stays null until bind. A tour tap before then is dropped by the safe call.
     */
    private var router: SettingsPro4Router? = null
    override fun bind(view: SettingsListView) {
        super.bind(view)
        // Rebuilt on each bind, so the router always uses the navigator of the view bound most
        // recently.
        router = SettingsPro4Router(view.navigator)
    }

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

        when (item?.groupPosition) {
            PRODUCT_TOUR -> {
                router?.toProductTour(camera)
            }
            SUPPORT_ARTICLES -> {
                // The description is looked up on each tap rather than held in a field.
                DeviceSupport.getInstance().getDeviceDescription(ProductType.pro4)?.getKbArticleUrl(
                    "landing"
                )?.also {
                    settingsDevicesSupportView?.onShowDeviceHelpPage(it)
                } ?: kotlin.run {
                    ArloLog.w(TAG, "Help page URL not found in device support")
                }
            }
            else -> throw IllegalArgumentException("unknown item ${item?.groupPosition}")
        }
    }

}
