/*
 * Item whose title fills an extra-information row in CameraFoundAdapter.
 */
package com.lansalor.app.setup.fragment.multipledevice

data class InformationListItem(val title: String): CameraFoundAdapterItem(ItemType.EXTRA_INFORMATION)
