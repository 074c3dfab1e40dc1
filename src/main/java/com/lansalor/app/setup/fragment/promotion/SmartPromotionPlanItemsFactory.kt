package com.lansalor.app.setup.fragment.promotion

import android.content.Context
import com.lansalor.app.R
import com.lansalor.app.arlosmart.ImageResolution
import com.lansalor.app.setup.flow.promotion.freetrial.SubscriptionPromotionFlow
import com.lansalor.app.setup.fragment.promotion.util.AsteriskedStrings

/**
 * Lists the plan capabilities for the devices of a promotion flow. The resolution row names the
 * highest resolution among them (2K when none is known), and the smoke/CO row shows only when one
 * of them supports it; with isAsterisked that row gets the first footnote mark, matching the note
 * the fragment adds.
 */
class SmartPromotionPlanItemsFactory(
    private val context: Context,
    private val promotionFlow: SubscriptionPromotionFlow,
    private val isAsterisked: Boolean
) {

    fun create(): List<PlanItem>? {
        val resolution = promotionFlow.highestAvailableImageResolution ?: ImageResolution.RESOLUTION_2K
        val items = mutableListOf(
            PlanItem(R.drawable.ic_falcon_trial_cloud_recording, context.getString(R.string.ad51545e6a2a043cfc13feb76139358a1)),
            PlanItem(R.drawable.ic_falcon_trial_2k, context.getString(R.string.aacee9d22a05b3915c75bbb969be1bfc5, resolution.nameOfResolution)),
            PlanItem(R.drawable.ic_falcon_trial_activity_zone, context.getString(R.string.ae8b2a9e462f23a73f65feed692925ae1)),
            PlanItem(R.drawable.ic_falcon_trial_object_detection, context.getString(R.string.ab6ad0ee45ea5249ebbf7d2b5bcdeefd4)),
        )
        if (promotionFlow.isSmokeCoAlarmDetectionAvailable) {
            val text = context.getString(R.string.a10e5cb627e40531ea2ea9901230ab7d5)
            items.add(
                PlanItem(
                    R.drawable.ic_falcon_trial_smoke_detection,
                    if (isAsterisked) AsteriskedStrings(AsteriskedStrings.Type.PREFIX).getString(text) else text
                )
            )
        }
        items.add(PlanItem(R.drawable.ic_falcon_trial_rich_notifications, context.getString(R.string.a4881114dc249b8031f99e8ffd439ed44)))
        items.add(PlanItem(R.drawable.ic_falcon_trial_911, context.getString(R.string.a871517e2b0d75d1f60d97f41bb8eb9fe)))
        return items
    }
}
