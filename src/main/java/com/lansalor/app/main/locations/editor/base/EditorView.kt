package com.lansalor.app.main.locations.editor.base

import androidx.annotation.StringRes
import com.lansalor.app.utils.mvp.BaseView
import com.lansalor.app.utils.mvp.view.LoadingView

/**
 * One step of the location editor: shows the value of type [T] and reports input and navigation
 * through the two listeners, which the presenter sets on bind.
 */
interface EditorView<T> : BaseView, LoadingView {

    var onNavigationListener: OnNavigationListener<T>?

    var onInputChangedListener: OnInputChangedListener<T>?

    fun getRouter(): EditorRouter<T>

    fun setData(data: T?)

    fun setToolbarTitle(title: String)

    fun setActionButtonTitle(@StringRes titleRes: Int)

    fun setDataValidated(isValidated: Boolean)

    /**
     * Edit mode is on while an existing location is edited, off while a new one is created.
     */
    fun setEditMode(isEditMode: Boolean)

    interface OnNavigationListener<T> {
        fun onBackClick()

        /**
         * A null value means the step was skipped.
         */
        fun onNextClick(data: T?)
    }

    interface OnInputChangedListener<T> {
        fun onInputChanged(data: T?)
    }
}
