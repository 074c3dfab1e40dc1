/*
 * Shows a bottom sheet for one location whose notifications are muted, offering periods that
 * extend the mute plus an entry that unmutes. The presenter from createPresenter pushes the
 * remaining time through setTimeRemaining, which rebuilds the title, and registers itself as the
 * unmute listener. The period list gets a sentinel value appended. onItemClick and createItem both
 * check for that value, so it is drawn as a text entry and routed to the listener instead of to
 * the base class.
 */
package com.lansalor.app.arlosmart.mute

import android.content.Context

import com.lansalor.app.arlosmart.mute.format.MuteRemainingTimeFormat
import com.lansalor.app.communication.HttpApi
import com.lansalor.commonresources.R

internal class UpdateLocationMuteNotificationsBottomSheetDialog(context: Context,
                                                                val locationId: String)
    : BaseMuteNotificationsBottomSheetDialog(context),
        UnmuteNotificationView {

    companion object {
        /**
         * Sentinel marking the unmute entry; setItems, createItem and onItemClick all compare item
         * values against it.
         */
        private const val ACTION_UNMUTE = -1L
    }

    private val timeFormat = MuteRemainingTimeFormat(getContext())
    /**
     * Milliseconds left on the mute; stays 0 until the presenter calls setTimeRemaining.
     */
    private var timeRemaining = 0L
    private var onUnmuteOptionClickedListener: UnmuteNotificationView.OnUnmuteOptionClickedListener? = null

    override fun getTitle(): String {
        return context.getString(R.string.ab503aec69b0c503d26d58196de44cba9, timeFormat.format(timeRemaining))
    }

    override fun createPresenter(): BaseMuteNotificationsPresenter<*>? {
        return UpdateLocationsMuteNotificationsPresenter(locationId, HttpApi.getInstance())
    }

    override fun setTimeRemaining(ms: Long) {
        timeRemaining = ms
        refreshTitle()
    }

    private fun refreshTitle() {
        // title resolves to getTitle(), so the formatted remaining time is recomputed on every
        // refresh.
        setTitleString(title)
    }

    override fun setItems(itemsMs: MutableList<Long>) {
        // Appends to the passed list itself rather than to a copy, which leaves the unmute entry
        // last.
        itemsMs += ACTION_UNMUTE
        super.setItems(itemsMs)
    }

    override fun onItemClick(ms: Long) {
        if (ms == ACTION_UNMUTE) {
            onUnmuteOptionClickedListener?.onUnmuteOptionClicked()
        } else {
            super.onItemClick(ms)
        }
    }

    override fun setOnUnmuteOptionClickedListener(onUnmuteOptionClickedListener: UnmuteNotificationView.OnUnmuteOptionClickedListener?) {
        this.onUnmuteOptionClickedListener = onUnmuteOptionClickedListener
    }

    override fun createItem(ms: Long, useAddingFormat: Boolean): MuteNotificationItem {
        return if (ms == ACTION_UNMUTE) {
            MuteNotificationItem(context.getString(R.string.a7e285ebda66dbdbba8e83b1e8e883fad))
        } else {
            // Period entries always use the adding format, whatever useAddingFormat the caller
            // passed.
            super.createItem(ms, true)
        }
    }
}
