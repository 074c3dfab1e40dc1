/*
 * Finds the largest package-detection camera count across a main plan and its add-ons, counting an
 * absent plan or an unusable count as 0.
 */
package com.lansalor.app.settings.packagedetection

import com.lansalor.app.offers.model.PlanMetadata
import kotlin.math.max

class GetMaxCameraPackageDetectionFromPlanInteractor {

    operator fun invoke(
        planMetadata: PlanMetadata?,
        addonsPlanMetadata: List<PlanMetadata>?
    ): Int {
        val maxPackageDetectionFromMainPlan = planMetadata?.getPackageDetectionCount() ?: 0
        // Folds the add-ons into a running max seeded by the main plan. For example, main 2 and
        // add-ons [5, 0] give max(2, 5) = 5, then 0 maps to 0, so the result is 5. Null add-ons
        // return the main value.
        return addonsPlanMetadata?.fold(maxPackageDetectionFromMainPlan) { maxPackageDetection, addonPlanMetadata ->
            max(maxPackageDetection, addonPlanMetadata.getPackageDetectionCount() ?: 0)
        } ?: maxPackageDetectionFromMainPlan
    }

    // Non-positive counts are treated as none, except the special value -1
    private fun PlanMetadata.getPackageDetectionCount() = when {
        packageDetectionCameras <= 0 && packageDetectionCameras != -1 -> {
            null
        }
        else -> {
            packageDetectionCameras
        }
    }
}
