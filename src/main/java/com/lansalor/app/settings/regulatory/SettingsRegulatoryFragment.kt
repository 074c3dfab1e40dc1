/*
 * Base for regulatory screens whose model, FCC and IC labels come from string resources.
 * Subclasses pass the layout and the three resource ids, and the labels are filled in after the
 * base fragment has set up the view.
 */
package com.lansalor.app.settings.regulatory

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

import com.lansalor.app.R

abstract class SettingsRegulatoryFragment(
    contentLayoutId: Int,
    @StringRes private val modelResId: Int,
    @StringRes private val fccResId: Int,
    @StringRes private val icResId: Int
) : BaseSettingsRegulatoryFragment(
    contentLayoutId
) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lookups are nullable, so any label missing from a layout is skipped.
        val tvModelID: TextView? = view.findViewById(R.id.tvModelID)
        val tvFCC: TextView? = view.findViewById(R.id.tvFCC)
        val tvIC: TextView? = view.findViewById(R.id.tvIC)

        tvModelID?.text = getString(modelResId)
        tvFCC?.text = getString(fccResId)
        tvIC?.text = getString(icResId)
    }

}
