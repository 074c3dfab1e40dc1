/*
 * Presenter for the education bottom sheet, adding nothing to BasePresenter.
 */
package com.lansalor.migration.ui.education.dialog

import com.lansalor.base.clean.ui.BasePresenter

class EducationDialogPresenter : BasePresenter<EducationDialogView>()
