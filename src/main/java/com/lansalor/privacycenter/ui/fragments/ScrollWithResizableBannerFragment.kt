/*
 * Base fragment that shrinks a top banner so the scrollable content fits on screen, but never
 * below a minimum height. Subclasses supply the banner, scroll and content views plus that
 * minimum. On resume it resizes once right away and registers a one-shot global layout listener
 * that resizes again once the content has a measured height. On pause the listener is removed.
 */
package com.lansalor.privacycenter.ui.fragments

import android.view.View
import android.view.ViewTreeObserver

import com.lansalor.privacycenter.ui.PrivacyCenterPresenter
import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.ui.mvp.BaseViewFragment

abstract class ScrollWithResizableBannerFragment<V : PrivacyCenterView, P : PrivacyCenterPresenter<V>> @JvmOverloads constructor(
    layoutId: Int = 0
) : BaseViewFragment<V, P>(layoutId) {

    abstract val bannerView: View?
    abstract val scrollView: View?
    abstract val contentContainerView: View?
    abstract val minimumBannerHeight: Int

    override fun onResume() {
        super.onResume()
        updateScrollContentBanner()
        // The first call can run before layout, while heights are still zero, so this listener
        // retries after the content is measured.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    override fun onPause() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        super.onPause()
    }

    private val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (contentContainerView == null) {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            } else if (contentContainerView!!.height > 0) {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                updateScrollContentBanner()
            }
        }
    }

    // Shrinks the banner so the content fits into the scroll view, but not below minimumBannerHeight.
    protected fun updateScrollContentBanner() {

        if (scrollView == null || contentContainerView == null || bannerView == null) {
            return
        }

        val scvHeight = scrollView?.height ?: 0
        val contentHeight = contentContainerView?.height ?: 0

        if (contentHeight > scvHeight) {
            // Example: scroll 800, content 1000 and banner 500 give max(minimum, 500 - 200) = 300.
            val newHeight =
                kotlin.math.max(minimumBannerHeight, (bannerView?.height ?: 0) - (contentHeight - scvHeight))

            (bannerView?.layoutParams)?.height = newHeight
            // Assigning the params back makes the view request a new layout so the changed height
            // is applied.
            bannerView?.layoutParams = bannerView?.layoutParams
        }
    }
}
