/*
 * Item whose title is shown in a separator row.
 */
package com.lansalor.app.setup.fragment.multipledevice

data class SeparatorItem(val title: String): CameraFoundAdapterItem(ItemType.SEPARATOR)
