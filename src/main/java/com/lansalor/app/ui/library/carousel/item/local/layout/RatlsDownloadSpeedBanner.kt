/*
 * Banner view whose content comes entirely from one layout, inflated into itself at construction.
 */
package com.lansalor.app.ui.library.carousel.item.local.layout

import android.content.Context
import android.widget.FrameLayout

import com.lansalor.app.R

class RatlsDownloadSpeedBanner(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.view_ratls_download_speed_banner, this)
    }
}
