/*
 * Contract for the confirm-emergency screen: the presenter drives loading, errors and back
 * navigation, and the view reports siren activation through ActionListener.
 */
package com.lansalor.ui.presentation.fragment.confirm

import com.lansalor.base.clean.ui.BaseView

interface ConfirmEmergencyView : BaseView {

    fun backToEmergencyPanel()
    fun setLoading(isActivated: Boolean)
    fun showErrorDialog()
    fun setActionListener(actionListener: ActionListener)

    interface ActionListener {
        fun activateSiren()
    }
}
