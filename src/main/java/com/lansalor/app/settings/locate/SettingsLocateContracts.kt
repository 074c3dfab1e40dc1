/*
 * Declares the locate settings contract: the View shows location state and dialogs and reports
 * user actions through OnActionListener to whoever registers, the Router opens a map or help
 * article, and Presenter has no members.
 */
package com.lansalor.app.settings.locate

import com.lansalor.app.settings.base.view.SettingsListView

interface SettingsLocateContracts {
    interface Router {
        fun toMaps(mapLabel: String, latitude: Double, longitude: Double)
        fun toGpsKbArticle()
    }

    interface Presenter

    interface View : SettingsListView {
        fun setActionListener(actionListener: OnActionListener)
        fun setData(location: ViewLocation, isFirstTime: Boolean = false)
        fun showLocationConfirmationDialog(resultCallback: (userAccepted: Boolean) -> Unit)
        fun showErrorUpdatingGps()
    }

    interface OnActionListener {
        fun gpsLocationClick(mapLabel: String)
        fun onNeedHelpClicked()
        fun onLocationToggleClick(enabled: Boolean)
        fun onLocateNowAction()
    }
}
