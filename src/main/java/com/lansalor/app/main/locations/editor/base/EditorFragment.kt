package com.lansalor.app.main.locations.editor.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.lansalor.app.R
import com.lansalor.app.utils.ProgressDialogManager
import com.lansalor.app.utils.mvp.BaseViewFragment
import com.lansalor.commonresources.R as CommonResR

/**
 * Base fragment of an editor step: holds the listeners the presenter sets, shows the toolbar
 * title and the progress dialog, and names the action button after the mode.
 */
abstract class EditorFragment<T, V : EditorView<T>, P : EditorPresenter<T, V>>(
    @LayoutRes layoutId: Int
) : BaseViewFragment<V, P>(layoutId), EditorView<T> {

    override var onNavigationListener: EditorView.OnNavigationListener<T>? = null

    override var onInputChangedListener: EditorView.OnInputChangedListener<T>? = null

    /**
     * Null leaves the toolbar title as the layout sets it.
     */
    @get:StringRes
    open val toolbarTitleRes: Int? = null

    private val progressDialogManager by lazy { ProgressDialogManager(requireActivity()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitleRes?.let { setToolbarTitle(getString(it)) }
    }

    override fun setData(data: T?) {
    }

    override fun setToolbarTitle(title: String) {
    }

    override fun setActionButtonTitle(@StringRes titleRes: Int) {
    }

    override fun setDataValidated(isValidated: Boolean) {
    }

    override fun setEditMode(isEditMode: Boolean) {
        setActionButtonTitle(if (isEditMode) R.string.save else CommonResR.string.next)
    }

    override fun startLoading() {
        progressDialogManager.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
    }
}
