/*
 * A ConstraintLayout base that wraps a RecordingViewLayout and switches between a regular and a
 * fullscreen arrangement. Subclasses supply the two ConstraintSets. setFullscreen stores the flag
 * and applies the matching set through setupLayout, which subclasses may extend. Play click events
 * are delegated to the given source, which by default listens on the wrapped playback layout.
 */
package com.lansalor.app.ui.library.carousel.item.base

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemContentView
import com.lansalor.app.ui.library.carousel.item.cloud.base.PlayClickEventSource
import com.lansalor.app.ui.library.carousel.item.cloud.base.RecordingViewLayoutPlayClickEventSource
import com.lansalor.app.widget.player.record.RecordingViewLayout

abstract class LibraryFocusedItemPlaybackLayout<V: RecordingViewLayout> @JvmOverloads constructor(
    context: Context,
    protected val playbackLayout: V,
    playClickEventSource: PlayClickEventSource = RecordingViewLayoutPlayClickEventSource(playbackLayout)
) : ConstraintLayout(context),
    LibraryFocusedItemContentView,
    PlayClickEventSource by playClickEventSource {

    private var isFullscreen: Boolean = false

    protected abstract fun getRegularConstraintSet(): ConstraintSet

    protected abstract fun getFullscreenConstraintSet(): ConstraintSet

    /**
     * This override is final, so subclasses cannot change how a single child is added.
     */
    final override fun addView(child: View?) {
        super.addView(child)
    }

    protected open fun setupLayout(isFullscreen: Boolean) {
        if (isFullscreen) {
            getFullscreenConstraintSet().applyTo(this)
        } else {
            getRegularConstraintSet().applyTo(this)
        }
    }

    protected fun isFullscreen() = this.isFullscreen

    override fun setFullscreen(fullscreen: Boolean) {
        // The flag is stored before setupLayout runs, so an override that reads isFullscreen()
        // sees the new value.
        isFullscreen = fullscreen
        setupLayout(fullscreen)
    }
}
