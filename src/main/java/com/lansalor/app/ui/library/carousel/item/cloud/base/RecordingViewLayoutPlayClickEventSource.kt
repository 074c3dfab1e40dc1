/*
 * Adapts a RecordingViewLayout's play clicks into PlayClickEventSource callbacks, passing each
 * click to every registered listener.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.base

import com.lansalor.app.widget.player.record.RecordingViewLayout

import java.util.concurrent.CopyOnWriteArrayList

class RecordingViewLayoutPlayClickEventSource(layout: RecordingViewLayout) : PlayClickEventSource, RecordingViewLayout.OnPlayClickListener {

    /**
     * Copy-on-write iteration works over a snapshot, so listeners can add or remove themselves
     * during dispatch.
     */
    private val listeners = CopyOnWriteArrayList<PlayClickEventSource.OnPlayClickListener>()

    init {
        // Registered at construction, so clicks are forwarded from the start.
        layout.addPlayClickListener(this)
    }

    override fun addOnPlayClickListener(listener: PlayClickEventSource.OnPlayClickListener) {
        // Skips duplicates so each listener is called once per click.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeOnPlayClickListener(listener: PlayClickEventSource.OnPlayClickListener) {
        listeners.remove(listener)
    }

    override fun onPlayClicked(isPlaying: Boolean) {
        listeners.forEach { listener -> listener.onPlayClick(isPlaying) }
    }
}
