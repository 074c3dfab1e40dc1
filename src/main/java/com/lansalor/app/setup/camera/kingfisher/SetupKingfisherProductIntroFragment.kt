/*
 * Shows a swipeable product tour of five items: one image and four videos, each with a title, a
 * description and a knowledge-base article key. The secondary action reads the page the pager is
 * on and opens that item's article in a popup web dialog. The article URL comes from the
 * kingfisher device description.
 */
package com.lansalor.app.setup.camera.kingfisher

import com.lansalor.app.R
import com.lansalor.app.pager.ImageViewItem
import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType

class SetupKingfisherProductIntroFragment : SetupProductIntroFragmentBase() {

    override fun getAdapterItems(): ArrayList<ProductIntroPagerItem> {
        // Each item's last string is the article key that the secondary action later resolves into
        // a URL. The four video items also pass two extra flags, true and false.
        return arrayListOf(
            ImageViewItem(R.drawable.img_onboarding_kingfisher_tour_localstorage, getString(com.lansalor.commonresources.R.string.a821c70f0c85cd3356e0afb0ee9d2df4f), getString(com.lansalor.commonresources.R.string.a365c988cce9907444486c06895ebc96c), "productTour"),
            ImageViewItem(R.raw.video_go2_tour_on_the_go, getString(com.lansalor.commonresources.R.string.a2c72513e91188361c5b51b6c5ab31292), getString(com.lansalor.commonresources.R.string.af7e0dbedf34a282d2b244e186921ac6f), "useDataAndWiFi", true, false),
            ImageViewItem(R.raw.video_go2_tour_motion_activated, getString(com.lansalor.commonresources.R.string.a826f8f93543a83f243eb4b993374a8cf), getString(com.lansalor.commonresources.R.string.afe4802402479f4841543d8da8d38ae64), "motionSpotlight", true, false),
            ImageViewItem(R.raw.video_go2_tour_2way_audio, getString(com.lansalor.commonresources.R.string.ab1e839f3003d7bdc87d4f64b101e90a8), getString(com.lansalor.commonresources.R.string.a6b1568d62d95e8324708e8c8556d1433), "twoWayAudio", true, false),
            ImageViewItem(R.raw.video_go2_tour_siren, getString(com.lansalor.commonresources.R.string.a1358da3ecd773db17619c20b3a773684), getString(com.lansalor.commonresources.R.string.af1153ad690074214956969ed2ae82525), "siren", true, false),
        )
    }

    override fun onSecondaryActionClick() {
        (adapterItems[viewPager.currentItem] as? ImageViewItem)?.let {
            onLearnMoreClicked(it.kbArticleKey)
        }
    }

    override fun onLearnMoreClicked(kbArticle: String?) {
        // A null key shows no dialog.
        if (kbArticle != null) {
            // For example, on the siren page the key "siren" is turned into a full article URL
            // through the kingfisher device description.
            val kbArticleUrl = DeviceSupport.getInstance()
                .getDeviceDescription(ProductType.kingfisher)
                .getKbArticleUrl(kbArticle)
            PopupWebSupportDialog.newInstance(null, kbArticleUrl)
                .show(parentFragmentManager, "PopupWebSupportDialog")
        }
    }
}
