/*
 * Row kinds; every kind except SECTION comes in ACTIVE and INACTIVE variants.
 */
package com.lansalor.app.settings.smartdevices.adapter

enum class ArrayItemType {
    SECTION,
    DRAG_TARGET_ACTIVE,
    DRAG_TARGET_INACTIVE,
    DRAGGABLE_CAMERA_ACTIVE,
    DRAGGABLE_CAMERA_INACTIVE,
    ENTRY_ITEM_ACTIVE,
    ENTRY_ITEM_INACTIVE
}
