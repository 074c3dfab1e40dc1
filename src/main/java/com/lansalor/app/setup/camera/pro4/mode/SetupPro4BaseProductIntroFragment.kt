/*
 * Opens a pro4 knowledge-base article in a popup web dialog when "learn more" is tapped, and does
 * nothing if the article key, the device description or the article URL is missing.
 */
package com.lansalor.app.setup.camera.pro4.mode

import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType

open class SetupPro4BaseProductIntroFragment : SetupProductIntroFragmentBase() {
    override fun onLearnMoreClicked(kbArticle: String?) {
        if (kbArticle == null) {
            return
        }
        // Looks up the pro4 description and returns early on null, so no dialog appears unless all
        // three lookups succeed.
        val deviceDescription: DeviceSupport.DeviceDescription =
            DeviceSupport.getInstance().getDeviceDescription(ProductType.pro4) ?: return
        val kbArticleUrl: String =
            deviceDescription.getKbArticleUrl(kbArticle) ?: return
        val support: PopupWebSupportDialog = PopupWebSupportDialog.newInstance(null, kbArticleUrl)
        support.show(parentFragmentManager, "PopupWebSupportDialog")
    }
}
