/*
 * Binds a recording item to a focused-item view: on bind it builds subclass-specific content and
 * pushes it to the view, and on unbind it stops the view's loading. It offers no actions and looks
 * up the recording's device by its unique id.
 */
package com.lansalor.app.feed.ui.peek

import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemPresenter
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView
import com.lansalor.app.ui.library.carousel.item.base.Content
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.ArloSmartPermissions
import com.lansalor.logger.ArloLog

abstract class BasePeekFocusedItemPresenter<C : Content, V: BasePeekFocusedItemView<C>>(
    item: BaseRecordingItem
) : LibraryFocusedItemPresenter<C, BaseRecordingItem, V>(item) {

    override fun bind(view: V) {
        super.bind(view)
        view.setContent(createContent())
    }

    /**
     * Stops loading on the current view before the base unbind runs, so the view is still bound
     * when it is told to stop.
     */
    override fun unbind() {
        (this.view as? BasePeekFocusedItemView<*>)?.stopLoading()
        super.unbind()
    }

    override fun createActions(): List<LibraryFocusedItemView.Action> {
        return emptyList()
    }

    abstract fun createContent(): C

    /**
     * A missing device is logged as an error with the item's uniqueId and returned as null;
     * callers must handle the null.
     */
    override fun getDevice(item: BaseRecordingItem): ArloSmartDevice? {
        val device = DeviceUtils.getInstance().getDeviceByUniqueId(item.uniqueId, ArloSmartDevice::class.java)
        if (device == null) {
            ArloLog.e(this.TAG, "Null device from DeviceUtils (uniqueId = ${item.uniqueId})", null, true)
        }
        return device
    }

    private val permissions: ArloSmartPermissions?
        get() {
            val device = getDevice(item)
            return device?.permissions
        }
}
