/*
 * Holds one spinner row's text and check state plus optional attached data.
 */
package com.lansalor.app.settings

data class SpinnerModel(
    var title: String,
    var subTitle: String?,
    var checkmark: Boolean,
    val domainMeta: DomainMeta<*>? = null

) {
    data class DomainMeta<T>(val obj: T)
}
