/*
 * Builds the chime v2 intro pages. Each one is an ImageViewItem made from a media resource, two
 * localized strings read through the given Resources, and null as the fourth argument. The two
 * pages backed by raw resources set isAnimated to true, while the first page uses a drawable and
 * leaves that flag at its default.
 */
package com.lansalor.app.setup.fragment.chimev2

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.pager.ImageViewItem
import com.lansalor.commonresources.R as RString

class SetupChimeV2ProductIntroItemsFactory(private val resources: Resources) {
    /**
     * Called once for each pager build, so the strings are read again from the current resources
     * every time.
     */
    fun createCustomizeItem() = ImageViewItem(
        R.drawable.img_lyrebird_illustration_product_tour_1,
        resources.getString(RString.string.ab17eb3fd4027a79c9d1127d552d61239),
        resources.getString(RString.string.ad40d7f720b26ca2fe55d1146f4a43d96),
        null
    )

    fun createDeterWithSoundItem() = ImageViewItem(
        R.raw.lyrebird_presence_simulation,
        resources.getString(RString.string.ae534c6c2b8e9718d2ca60c434e07af7b),
        resources.getString(RString.string.a60aa6d546118fcf453112a71dc2f50c9),
        null,
        isAnimated = true
    )

    fun createSilenceItem() = ImageViewItem(
        R.raw.video_doorbell_intro3_silent_mode,
        resources.getString(RString.string.ab5e3a94e9b0724b5f6304024b73e070f),
        resources.getString(RString.string.ae2f903b9b0994ffe2360a53e0a64fc9e),
        null,
        isAnimated = true
    )
}
