/*
 * Selected-data variant carrying the identifier of one confirmed item.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base.models

data class SingleItemConfirmationData(val dataId: String): SelectedData()
