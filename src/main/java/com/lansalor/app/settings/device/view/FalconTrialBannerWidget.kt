/*
 * Banner view that shows the date a free trial ends and, only when that date is near, an
 * expiring-soon label. The layout is inflated in init, and setExpirationDate then fills both
 * labels; it can be called again when the date changes.
 */
package com.lansalor.app.settings.device.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.lansalor.app.R
import com.lansalor.app.arlosmart.common.predicate.isFreeTrialExpiringSoon
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.app.widget.ArloTextView

import java.util.Date

class FalconTrialBannerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.falcon_trial_banner, this)
    }

    fun setExpirationDate(expirationDate: Date) {
        findViewById<ArloTextView>(R.id.endDateLabel).text = resources.getString(R.string.add72bc633ef7de5e9cd0ae0b45d6bc23,
            DateTimeUtils.getFormattedDate(expirationDate.time, "MMMM d, yyyy"))

        // GONE also frees the label's space, so the banner shrinks when the trial is not ending
        // soon.
        findViewById<ArloTextView>(R.id.expiringSoonLabel).visibility = if (expirationDate.isFreeTrialExpiringSoon()) View.VISIBLE else View.GONE
    }
}
