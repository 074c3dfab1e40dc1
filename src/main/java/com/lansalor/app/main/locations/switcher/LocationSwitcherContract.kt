/*
 * Sets the contract between the location switcher view and its presenter: the row data the view
 * shows, the callback for a chosen location, and the calls the presenter makes on the view.
 */
package com.lansalor.app.main.locations.switcher

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface LocationSwitcherContract {
    /**
     * A null modeType or sharedOwnerName makes the adapter hide or untint that part of the row.
     */
    data class LocationSwitcherUiItem(
        val id: String,
        val name: String,
        val modeType: ModeType?,
        val isSelected: Boolean,
        val sharedOwnerName: String?,
    )

    interface ActionsListener {
        fun onLocationSelected(locationId: String)
    }

    interface View : BaseView {
        fun setLocations(locations: List<LocationSwitcherUiItem>)
        fun setActionsListener(listener: LocationSwitcherContract.ActionsListener?)
    }

    abstract class Presenter : BasePresenter<View>()
}
