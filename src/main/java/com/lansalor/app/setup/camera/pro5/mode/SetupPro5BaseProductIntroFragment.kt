/*
 * Handles the learn more action on Pro5 product intro screens. It resolves the article key to a
 * URL through the pro5 device description and shows it in a popup web dialog.
 */
package com.lansalor.app.setup.camera.pro5.mode

import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType

open class SetupPro5BaseProductIntroFragment : SetupProductIntroFragmentBase() {
    override fun onLearnMoreClicked(kbArticle: String?) {
        // A null article key does nothing.
        kbArticle?.let {
            val deviceDescription =
                DeviceSupport.getInstance().getDeviceDescription(ProductType.pro5)
            // If the device description or its URL is missing, no dialog is shown.
            val url = deviceDescription?.getKbArticleUrl(kbArticle)
            if (url != null) {
                val webSupportFragment = PopupWebSupportDialog.newInstance(null, url)
                webSupportFragment.show(parentFragmentManager, "PopupWebSupportDialog")
            }
        }
    }
}
