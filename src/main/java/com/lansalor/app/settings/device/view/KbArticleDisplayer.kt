/*
 * Shows a KbArticle, or an offline article for a device type.
 */
package com.lansalor.app.settings.device.view

import com.lansalor.devices.enums.DEVICE_TYPE

interface KbArticleDisplayer {
    fun showArticle(article: KbArticle)
    fun showOfflineArticle(deviceType : DEVICE_TYPE)
}
