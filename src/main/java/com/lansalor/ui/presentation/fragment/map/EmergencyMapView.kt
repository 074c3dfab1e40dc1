/*
 * Map screen contract: it renders MapState values and reports map readiness through
 * ActionListener.
 */
package com.lansalor.ui.presentation.fragment.map

import com.lansalor.base.clean.ui.BaseView

interface EmergencyMapView: BaseView {
    fun setActionListener(actionListener: ActionListener)

    fun setMapState(mapState: MapState)

    interface ActionListener {
        fun onMapReady()
    }
}
