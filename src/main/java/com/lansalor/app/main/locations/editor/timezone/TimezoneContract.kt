/*
 * Defines the timezone editor step: its presenter edits a LocationTimeZone and also handles
 * timezone-row clicks, which the view forwards to whatever listener it was given.
 */
package com.lansalor.app.main.locations.editor.timezone

import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.base.EditorPresenter
import com.lansalor.app.main.locations.editor.base.EditorView
import com.lansalor.locations.domain.model.LocationTimeZone

interface TimezoneContract {

    abstract class Presenter(
        editData: LocationEditData
    ) : EditorPresenter<LocationTimeZone, View>(editData), OnTimezoneClickListener

    interface View : EditorView<LocationTimeZone> {
        fun setOnTimezoneClickListener(listener: OnTimezoneClickListener)
    }

    interface OnTimezoneClickListener {
        /**
         * The timezone may be null when the view has not received any data yet.
         */
        fun onTimezoneClick(timezone: LocationTimeZone?)
    }
}
