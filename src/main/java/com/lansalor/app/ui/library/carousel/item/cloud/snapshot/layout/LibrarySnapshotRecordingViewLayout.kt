package com.lansalor.app.ui.library.carousel.item.cloud.snapshot.layout

import android.content.Context

import com.lansalor.app.widget.player.record.VideoRecordingViewLayout

/**
 * Recording view that keeps the parent from intercepting touch events while it is not scrollable.
 */
class LibrarySnapshotRecordingViewLayout(context: Context) : VideoRecordingViewLayout(context, false, "") {

    /**
     * Passes false when scrollable, so ancestors may intercept touch events again.
     */
    override fun setParentScrollable(isScrollable: Boolean) {
        requestDisallowInterceptTouchEvent(!isScrollable)
    }
}
