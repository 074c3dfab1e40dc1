/*
 * Shared decision logic for the location-scoped trial dialogs. invoke first checks the plan's own
 * expiry date, then each enabled device, then each enabled security hub. It stops at the first
 * date that subclass hasRemainingDays accepts, and then it also requires the subclass wasNotShown
 * flag.
 */
package com.lansalor.app.arlosmart.dialog.trial.domain.shouldshow

import com.lansalor.app.serviceplan.model.AddonPlan
import com.lansalor.app.serviceplan.model.EnabledDevice
import com.lansalor.logger.ArloLog

abstract class ShouldShowBaseDialogInteractor(private val plan: AddonPlan?) {

    companion object {
        private const val TAG = "javaClass"
    }

    abstract fun hasRemainingDays(expiryTS: Long): Boolean

    abstract fun wasNotShown(): Boolean

    operator fun invoke(): Boolean {
        // With no plan there are no dates to test, so the dialog is never shown.
        plan ?: return false

        var isDateInExpiryPeriod = false
        // A null plan-level expiryDate leaves the flag false, so the per-device lists are
        // consulted.
        plan.expiryDate?.let {
            isDateInExpiryPeriod = hasRemainingDays(it)
        }
        // Each later check runs only while nothing has matched yet, so plan, devices and hubs are
        // tried in that priority order.
        if (!isDateInExpiryPeriod) {
            isDateInExpiryPeriod = isInExpiryPeriod(plan.devicesEnabled)
        }
        if (!isDateInExpiryPeriod) {
            isDateInExpiryPeriod = isInExpiryPeriod(plan.securityHubsEnabled)
        }

        // wasNotShown is evaluated here for logging and again in the return, so the preference is
        // read twice.
        ArloLog.d(TAG, "plan ${plan.planCode} wasNotShown ${wasNotShown()} withinExpiryPeriod $isDateInExpiryPeriod")

        return wasNotShown() && isDateInExpiryPeriod
    }

    /**
     * One matching element is enough. Elements whose expiryDate is null are skipped.
     */
    private fun isInExpiryPeriod(enabledDevices: List<EnabledDevice>?): Boolean {
        if (enabledDevices.isNullOrEmpty()) {
            return false
        }
        enabledDevices.forEach { device ->
            device.expiryDate?.let {
                if (hasRemainingDays(it)) {
                    // This is a non-local return: it leaves isInExpiryPeriod at once, not just the
                    // forEach lambda.
                    return true
                }
            }
        }

        return false
    }
}
