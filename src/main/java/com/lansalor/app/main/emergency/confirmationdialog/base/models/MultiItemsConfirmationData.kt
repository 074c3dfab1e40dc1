/*
 * Result of a multi-item confirmation, holding the ids of every checked item.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base.models

data class MultiItemsConfirmationData(val dataIds: List<String>) : SelectedData()
