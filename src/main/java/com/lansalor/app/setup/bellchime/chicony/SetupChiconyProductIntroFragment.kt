/*
 * Builds a three-page product intro pager (two raw-resource pages, then a drawable page) and
 * drives its Next button. Leaving the first page and finishing the last one both go through a
 * RECORD_AUDIO permission check on the hosting activity, and navigation continues the same way
 * whatever the outcome.
 */
package com.lansalor.app.setup.bellchime.chicony

import android.Manifest
import com.lansalor.app.R
import com.lansalor.app.pager.ImageViewItem
import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.setup.fragment.SetupProductIntroFragmentBase

class SetupChiconyProductIntroFragment : SetupProductIntroFragmentBase() {
    /**
     * Page order matters because onNextClick treats index 0 and the last index specially.
     */
    override fun getAdapterItems(): ArrayList<ProductIntroPagerItem> = arrayListOf(
        ImageViewItem(
            R.raw.video_doorbell_intro1_2way_audio,
            getString(R.string.ae7c34edc5dfb6858abc815a0b775853b),
            getString(R.string.ac940370540f878227a82168d10fadef9),
            null,
            true
        ),
        ImageViewItem(
            R.raw.video_doorbell_intro3_silent_mode,
            getString(R.string.ab5e3a94e9b0724b5f6304024b73e070f),
            getString(R.string.ac22d3c855ad5a31caad905f3947b0a43),
            null,
            true
        ),
        ImageViewItem(
            R.drawable.img_onboarding_chiconydb_product_tour3_motion_detection,
            getString(R.string.mode_rule_label_motion_detection_settings),
            getString(R.string.a061ee51035d92865af9d2be83f044daf),
            null,
            false
        )
    )

    override fun onNextClick() {
        if (viewPager.currentItem == 0) {
            nextPageAfterAskingForPermission()
        } else if (viewPager.adapter?.itemCount?.let { viewPager.currentItem == it - 1 } == true) {
            continueFlowAfterAskingForPermission()
        } else {
            viewPager.currentItem += 1
        }
    }

    // Moves on whether or not the audio permission is granted.
    private fun continueFlowAfterAskingForPermission() {
        (activity as? IPermissionChecker)?.checkPermissionsAndRun(
            null,
            { setupFlow.onNext() },
            { setupFlow.onNext() },
            *arrayOf(Manifest.permission.RECORD_AUDIO)
        ) ?: setupFlow.onNext()
    }

    /**
     * Jumps straight to index 1 rather than incrementing. It does this from either callback, and
     * also when the activity is not an IPermissionChecker.
     */
    private fun nextPageAfterAskingForPermission() {
        (activity as? IPermissionChecker)?.checkPermissionsAndRun(
            null,
            { viewPager.currentItem = 1 },
            { viewPager.currentItem = 1 },
            *arrayOf(Manifest.permission.RECORD_AUDIO)
        ) ?: run { viewPager.currentItem = 1 }
    }
}
