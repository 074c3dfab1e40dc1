/*
 * Turns menu options into text popup items with localized labels. Each item gets an availability
 * state, and the device settings item also gets a breadcrumb from the pending-engagements flag.
 */
package com.lansalor.app.widget.player.popupmenu

import android.content.Context

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R

class VideoViewLayoutMenuOptionToPopupMenuItemAdapter(private val context: Context) :
    Adapter<VideoViewLayoutMenuOption, PopupMenuItem> {

    /**
     * The when is exhaustive over the sealed class, so adding a new option stops compilation until
     * a branch is added here.
     */
    override fun convert(input: VideoViewLayoutMenuOption): PopupMenuItem = when (input) {
        VideoViewLayoutMenuOption.AlertSettings -> {
            PopupMenuItemText(
                context.getString(R.string.quick_alert_menu_item_label_motion_audio_settings),
                true).also {
                it.setAvailable(true)
            }
        }
        is VideoViewLayoutMenuOption.DeviceSettings -> {
            PopupMenuItemText(context.getString(R.string.quick_alert_menu_item_label_device_settings),
                true).also {
                it.setAvailable(true)
                // The breadcrumb is shown only while settings engagements are pending.
                it.setBreadcrumbVisible(input.isEngagementsPending)
            }
        }
        is VideoViewLayoutMenuOption.Timeline -> {
            PopupMenuItemText(context.getString(R.string.camera_label_timeline), true).also {
                // Timeline is the only entry that can come out unavailable, e.g. Timeline(false)
                // yields the UNAVAILABLE state.
                it.setAvailable(input.isAvailable)
            }
        }
    }

    /**
     * Keeps input order, so the menu matches the factory's order.
     */
    fun convertAll(input: List<VideoViewLayoutMenuOption>): List<PopupMenuItem> =
        input.map { convert(it) }

    private fun PopupMenuItem.setAvailable(available: Boolean) {
        val state = if (available) {
            PopupMenuItemFeatureState.AVAILABLE
        } else {
            PopupMenuItemFeatureState.UNAVAILABLE
        }
        setState(state)
    }
}
