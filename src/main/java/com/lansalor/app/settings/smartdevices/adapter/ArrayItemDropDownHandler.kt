/*
 * Decides which drag-and-drop moves are legal in the camera list and turns a completed drop into
 * an activate or deactivate callback that carries the camera's uniqueId. onItemUp limits which
 * rows can be picked up. allowDrop and onItemDrop share the two private type checks, so the pairs
 * they accept are the same pairs they act on. Each method reads ArrayItem rows from the passed
 * element list by index.
 */
package com.lansalor.app.settings.smartdevices.adapter

import com.lansalor.app.listviewdraggable.CrossDropDynamicListView
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class ArrayItemDropDownHandler(private val onCameraActivated: (uniqueId: String) -> Unit, private val onCameraDeactivated: (uniqueId: String) -> Unit) : CrossDropDynamicListView.Listener() {

    /**
     * Only two pairs take effect: an active camera dropped on an inactive target deactivates it,
     * and an inactive camera dropped on an active target activates it. Anything else is logged,
     * including elements that are not ArrayItem and so cast to null. The dragged item must carry
     * cameraInfo, because its uniqueId is forced non-null.
     */
    override fun onItemDrop(elements: ArrayList<*>?, indexDragged: Int, indexDown: Int) {
        val itemDragged = elements?.get(indexDragged) as? ArrayItem
        val itemOver = elements?.get(indexDown) as? ArrayItem
        if (isActiveItemDraggedToInactiveTarget(itemDragged, itemOver)) {
            onCameraDeactivated(itemDragged?.cameraInfo?.uniqueId!!)
        } else if (isInactiveItemDraggedToActiveTarget(itemDragged, itemOver)) {
            onCameraActivated(itemDragged?.cameraInfo?.uniqueId!!)
        } else {
            ArloLog.e(
                TAG,
                "Unexpected state for items interaction:dragged item ${itemDragged?.type}, down item ${itemOver?.type}"
            )
        }
    }

    override fun allowDrop(elements: ArrayList<*>?, indexDragged: Int, indexOver: Int): Boolean {
        val itemDragged = elements?.get(indexDragged) as? ArrayItem
        val itemOver = elements?.get(indexOver) as? ArrayItem
        return isActiveItemDraggedToInactiveTarget(
            itemDragged,
            itemOver
        ) || isInactiveItemDraggedToActiveTarget(itemDragged, itemOver)
    }

    /**
     * Only draggable camera rows return true; sections, targets, entries and elements that are not
     * ArrayItem return false.
     */
    override fun onItemUp(elements: ArrayList<*>?, index: Int): Boolean {
        val item = elements?.get(index) as? ArrayItem
        return item?.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE || item?.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE
    }

    private fun isInactiveItemDraggedToActiveTarget(
        itemDragged: ArrayItem?,
        itemOver: ArrayItem?
    ): Boolean {
        return itemDragged?.type == ArrayItemType.DRAGGABLE_CAMERA_INACTIVE && itemOver?.type == ArrayItemType.DRAG_TARGET_ACTIVE
    }

    private fun isActiveItemDraggedToInactiveTarget(
        itemDragged: ArrayItem?,
        itemOver: ArrayItem?
    ): Boolean {
        return itemDragged?.type == ArrayItemType.DRAGGABLE_CAMERA_ACTIVE && itemOver?.type == ArrayItemType.DRAG_TARGET_INACTIVE
    }

}
