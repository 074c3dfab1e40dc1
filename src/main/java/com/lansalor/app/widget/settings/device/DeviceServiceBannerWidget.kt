/*
 * The view inflates its banner layout into itself once. setServiceInfo fills it and can be called
 * again, because each call sets the visibility of all three labels. The duration type decides the
 * two date labels, and only a PartnerServiceInfo can supply the retailer text.
 */
package com.lansalor.app.widget.settings.device

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lansalor.app.R
import com.lansalor.app.arlosmart.common.predicate.isServiceExpiringSoon
import com.lansalor.app.databinding.DeviceServiceBannerBinding

/**
 * Banner for a device's service plan: the end date and the expiring-soon label for a limited plan,
 * and the retailer's text for a partner plan. A label without data is hidden.
 */
class DeviceServiceBannerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = DeviceServiceBannerBinding.inflate(LayoutInflater.from(context), this, true)

    fun setServiceInfo(serviceInfo: ServiceInfo) {
        // For Lifetime the end date text is kept and only hidden, so it reappears only after a
        // later Limited call rewrites it.
        when (val duration = serviceInfo.duration) {
            is ServiceDuration.Limited -> {
                binding.endDateLabel.text = resources.getString(
                    R.string.add72bc633ef7de5e9cd0ae0b45d6bc23,
                    ServiceBannerExpirationDateAdapter().convert(duration.expirationDate)
                )
                binding.endDateLabel.visibility = View.VISIBLE
                binding.expiringSoonLabel.visibility =
                    if (isServiceExpiringSoon(duration.expirationDate)) View.VISIBLE else View.GONE
            }
            ServiceDuration.Lifetime -> {
                binding.endDateLabel.visibility = View.GONE
                binding.expiringSoonLabel.visibility = View.GONE
            }
        }

        // Any other service type gives null here, which clears the label and hides it. An empty
        // retailer text is hidden too.
        val partnerText = (serviceInfo as? PartnerServiceInfo)?.retailerText
        binding.partnerTextLabel.text = partnerText
        binding.partnerTextLabel.visibility = if (partnerText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
