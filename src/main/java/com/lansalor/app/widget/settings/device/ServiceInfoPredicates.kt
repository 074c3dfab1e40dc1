package com.lansalor.app.widget.settings.device

object ServiceInfoPredicates {

    private const val THREE_MONTHS = 3

    /**
     * True for a trial plan that lasts three months.
     */
    @JvmStatic
    fun isThreeMonthTrial(serviceInfo: ArloServiceInfo): Boolean =
        serviceInfo.isTrial &&
            (serviceInfo.duration as? ServiceDuration.Limited)?.durationMonths == THREE_MONTHS
}
