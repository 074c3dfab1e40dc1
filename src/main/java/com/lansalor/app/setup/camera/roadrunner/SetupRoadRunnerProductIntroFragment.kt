/*
 * Supplies the slides for the product intro pager by overriding getAdapterItems from
 * SetupProductIntroFragmentBase. Each slide pairs a raw video with two localized strings.
 */
package com.lansalor.app.setup.camera.roadrunner

import com.lansalor.app.R
import com.lansalor.app.pager.ImageViewItem
import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase
import com.lansalor.commonresources.R.string as RString

import java.util.ArrayList

class SetupRoadRunnerProductIntroFragment : SetupProductIntroFragmentBase() {

    /**
     * Builds three ImageViewItems, each with null as the fourth argument and true as the fifth.
     * Fragment.getString needs an attached context, so this must only be called while the fragment
     * is attached.
     */
    override fun getAdapterItems(): ArrayList<ProductIntroPagerItem> =
            arrayListOf(
                    ImageViewItem(
                            R.raw.video_essential_xl_tour_motion,
                            getString(RString.a826f8f93543a83f243eb4b993374a8cf),
                            getString(RString.afe4802402479f4841543d8da8d38ae64),
                            null,
                            true
                    ),
                    ImageViewItem(
                            R.raw.video_essential_xl_tour_siren,
                            getString(RString.a1358da3ecd773db17619c20b3a773684),
                            getString(RString.ad35340df52b486bf30ffb113da56586d),
                            null,
                            true
                    ),
                    ImageViewItem(
                            R.raw.video_essential_xl_tour_2way_audio,
                            getString(RString.ab1e839f3003d7bdc87d4f64b101e90a8),
                            getString(RString.a6b1568d62d95e8324708e8c8556d1433),
                            null,
                            true
                    )
            )
}
