package com.lansalor.ui.presentation.fragment.response

import com.lansalor.base.clean.ui.BaseView

interface EmergencyResponseView : BaseView {

    /**
     * Registered by the presenter when it binds; the view keeps it until its view is destroyed.
     */
    interface ActionListener

    fun startMapScreen(locationName: String?, lat: Double?, lng: Double?)

    fun setActionListener(actionListener: ActionListener)
}
