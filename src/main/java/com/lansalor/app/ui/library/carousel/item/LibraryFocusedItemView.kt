/*
 * Defines what a focused library carousel item view must do beyond loading, error and carousel
 * behaviour. It shows a list of actions, the favourite state, the device name and the recording
 * date. It asks for storage permission and then runs a callback, and it builds its presenter from
 * a Bundle, which may give null.
 */
package com.lansalor.app.ui.library.carousel.item

import android.os.Bundle
import com.lansalor.app.ui.library.carousel.LibraryCarouselItem
import com.lansalor.app.utils.mvp.view.ErrorView
import com.lansalor.app.utils.mvp.view.LoadingView
import com.lansalor.base.clean.ui.BaseView

interface LibraryFocusedItemView : BaseView, LoadingView, ErrorView, LibraryCarouselItem {

    /**
     * Each action carries its enabled flag and the listener to run when it is chosen. The class is
     * sealed, so a when over the five kinds needs no else branch.
     */
    sealed class Action(val enabled: Boolean, val listener: () -> Unit) {
        class Share(enabled: Boolean, listener: () -> Unit = {}) : Action(enabled, listener)
        class Donate(enabled: Boolean, listener: () -> Unit) : Action(enabled, listener)
        class Favorite(enabled: Boolean, listener: () -> Unit) : Action(enabled, listener)
        class Save(enabled: Boolean, listener: () -> Unit) : Action(enabled, listener)
        class Delete(enabled: Boolean, listener: () -> Unit) : Action(enabled, listener)
    }

    fun setActions(actions: List<Action>)
    fun setFavorite(favorite: Boolean)
    fun setDeviceName(deviceName: String)
    fun setRecordingDate(recordingDate: String)
    fun requestStoragePermission(callback: () -> Unit)

    fun createPresenter(bundle: Bundle): LibraryFocusedItemPresenter<*, *, *>?
}
