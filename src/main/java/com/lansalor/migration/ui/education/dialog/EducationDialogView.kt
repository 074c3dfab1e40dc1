package com.lansalor.migration.ui.education.dialog

import com.lansalor.ui.mvp.BaseView

/**
 * Adds nothing to BaseView and only serves as the dialog's view type.
 */
interface EducationDialogView : BaseView
