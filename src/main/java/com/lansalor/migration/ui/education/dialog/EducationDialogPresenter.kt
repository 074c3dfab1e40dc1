package com.lansalor.migration.ui.education.dialog

import com.lansalor.ui.mvp.BasePresenter

/**
 * Has no behaviour of its own and only fills the presenter type.
 */
class EducationDialogPresenter : BasePresenter<EducationDialogView>()
