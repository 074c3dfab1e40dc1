/*
 * When the view becomes visible, the add-widget flow opens on the device selection page.
 */
package com.lansalor.app.dashboard.add

class WidgetAddPresenter : WidgetAddContract.Presenter() {

    override fun onViewVisible() {
        super.onViewVisible()
        view?.loadPage(WidgetAddPage.DeviceSelection)
    }

}
