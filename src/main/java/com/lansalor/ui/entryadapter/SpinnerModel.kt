package com.lansalor.ui.entryadapter

/**
 * checkmark is not read by SpinnerArrayAdapter, which uses selectedIndex instead.
 */
data class SpinnerModel(
    var title: String,
    var subTitle: String?,
    var checkmark: Boolean,
    val domainMeta: DomainMeta<*>? = null
) {
    /**
     * Holds any arbitrary object that can be stored against a spinner item.
     */
    data class DomainMeta<T>(val obj: T)
}
