/*
 * Defines the calls a confirmation presenter makes on its dialog: slider state, item display,
 * progress, error alerts, alarm start, and access to Resources for reading strings.
 */
package com.lansalor.app.main.emergency.confirmationdialog.base

import android.content.res.Resources
import com.lansalor.app.main.emergency.confirmationdialog.base.models.ConfirmationItemDataModel
import com.lansalor.base.clean.ui.BaseView

interface ConfirmationDialogView: BaseView {

    fun setSliderEnabled(enable:Boolean)

    fun showItems(pages:List<ConfirmationItemDataModel>)

    fun onAlarmStarted()

    fun setProgressVisible(showProgress: Boolean)

    fun showFailedAlertDialog(message: String)

    fun getAndroidResources(): Resources
}
