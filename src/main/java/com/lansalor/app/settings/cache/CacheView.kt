/*
 * Declares what a cache settings screen must offer its presenter: listener registration, clearing
 * state and toast display.
 */
package com.lansalor.app.settings.cache

import com.lansalor.app.settings.base.view.SettingsView

interface CacheView : SettingsView {
    fun setOnDeleteCacheRequestListener(onDeleteCacheRequestListener: OnDeleteCacheRequestListener)
    fun setClearing(isClearing: Boolean)
    fun showToastMessage(messageId: Int)

    interface OnDeleteCacheRequestListener {
        fun onDeleteCache()
    }
}
