/*
 * One confirmation item. Its id is what confirmation data carries, and enabled defaults to true.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base.models

import java.io.Serializable

data class ConfirmationItemDataModel(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val iconId: Int?,
    val enabled: Boolean = true): Serializable
