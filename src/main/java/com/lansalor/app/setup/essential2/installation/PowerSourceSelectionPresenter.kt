/*
 * Presenter that supplies the two selectable power sources and relays the user's choice to the
 * installation tool listener. It registers itself as the view's action listener on bind and
 * removes itself on unbind.
 */
package com.lansalor.app.setup.essential2.installation

import com.lansalor.app.setup.enums.PowerSourceType

class PowerSourceSelectionPresenter(
    private val installationToolListener: InstallationToolListener?
) : PowerSourceSelectionContract.Presenter(), PowerSourceSelectionContract.ActionListener {
    override fun bind(view: PowerSourceSelectionContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun onViewVisible() {
        super.onViewVisible()
        view?.run {
            // The list is sent again each time the view becomes visible, in wired-then-battery
            // order.
            setPowerSourceTypes(
                arrayListOf(
                    PowerSourceType.WIRED,
                    PowerSourceType.BATTERY
                )
            )
        }
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }

    override fun onPowerSourceSelected(type: PowerSourceType) {
        installationToolListener?.onPowerSourceTypeSelect(type)
    }
}
