/*
 * Presenter that registers itself as the view's action listener on bind and turns a Date into
 * display text handed back through setCanceledDate.
 */
package com.lansalor.ui.presentation.fragment.canceled

import com.lansalor.base.clean.ui.BasePresenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class CanceledEmergencyPresenter @Inject constructor() : BasePresenter<CanceledEmergencyView>(), CanceledEmergencyView.ActionListener {

    override fun bind(view: CanceledEmergencyView) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun formatCanceledDate(date: Date) {
        view?.let {
            // Locale.US keeps the AM/PM marker in English whatever the device locale, and hh gives
            // a 12-hour clock.
            val formattedDate = SimpleDateFormat("hh:mm aaa, MM/dd/yyyy", Locale.US).format(date)
            it.setCanceledDate(formattedDate)
        }
    }
}
