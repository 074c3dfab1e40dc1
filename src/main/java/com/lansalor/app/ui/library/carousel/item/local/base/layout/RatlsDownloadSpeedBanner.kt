/*
 * Banner view whose whole content is inflated from one layout resource into itself when it is
 * constructed.
 */
package com.lansalor.app.ui.library.carousel.item.local.base.layout

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.lansalor.app.R

class RatlsDownloadSpeedBanner(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.view_ratls_download_speed_banner, this)
    }
}
