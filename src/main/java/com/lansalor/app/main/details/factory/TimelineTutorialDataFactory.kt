/*
 * Supplies two timeline tutorial entries in order, drag-to-navigate then pinch-to-zoom, each
 * pairing a drawable with its text resolved from the given Resources.
 */
package com.lansalor.app.main.details.factory

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.educational.EducationalItem

class TimelineTutorialDataFactory(private val resources: Resources) {

    fun getItems(): ArrayList<EducationalItem> {
        // A new list is built on every call, so callers can change it without affecting later
        // calls.
        val result = ArrayList<EducationalItem>()
        result.add(EducationalItem(R.drawable.ic_educational_timeline_drag,
            resources.getString(com.lansalor.commonresources.R.string.camera_info_timeline_drag_marker_to_navigate_recordings)))
        result.add(EducationalItem(R.drawable.ic_educational_timeline_zoom,
            resources.getString(com.lansalor.commonresources.R.string.camera_info_timeline_pinch_zoom_for_more_details)))
        return result
    }

}
