/*
 * View contract for the education bottom sheet, declaring nothing beyond BaseView.
 */
package com.lansalor.migration.ui.education.dialog

import com.lansalor.base.clean.ui.BaseView

interface EducationDialogView : BaseView
