/*
 * Sealed base type for confirmation results such as MultiItemsConfirmationData.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base.models

sealed class SelectedData
