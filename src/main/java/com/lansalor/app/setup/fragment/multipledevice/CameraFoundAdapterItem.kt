package com.lansalor.app.setup.fragment.multipledevice

/**
 * One row of the found-devices list; [type] picks the view holder that CameraFoundAdapter creates
 * for it.
 */
sealed class CameraFoundAdapterItem(val type: ItemType) {

    enum class ItemType {
        LIST_ITEM,
        SEPARATOR,
        EXTRA_INFORMATION
    }
}
