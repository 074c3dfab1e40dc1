package com.lansalor.app.ui.library.carousel.item.local

private const val DOWNLOAD_COUNT_TO_UPSELL_SMART = 3

/**
 * A helper method that controls when Smart Upsell subscription message should be shown to the user
 * after they finished downloading RATLS video.
 */
fun shouldUpsellSmartUponRatlsDownload(downloadCount: Int): Boolean {
    // True on every third download (3, 6, 9) and also for a count of 0.
    return downloadCount % DOWNLOAD_COUNT_TO_UPSELL_SMART == 0
}
