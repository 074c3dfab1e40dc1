/*
 * Contract for the canceled-emergency screen: the view sends raw dates to its listener and gets
 * formatted text back.
 */
package com.lansalor.ui.presentation.fragment.canceled

import com.lansalor.base.clean.ui.BaseView
import java.util.Date

interface CanceledEmergencyView : BaseView {

    fun setCanceledDate(date: String)

    fun setActionListener(actionListener: ActionListener)

    interface ActionListener {
        fun formatCanceledDate(date: Date)
    }
}
