package com.lansalor.app.main.locations.editor.base

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.lansalor.app.main.account.ui.createlocation.CreateLocationDialog

/**
 * Moves between the steps of the location editor, which run in the navigation graph of
 * [CreateLocationDialog].
 */
abstract class EditorRouter<T>(private val fragment: Fragment) {

    protected val navController: NavController
        get() = fragment.findNavController()

    /**
     * Goes on to the step after this one with the value entered here; null when it was skipped.
     */
    abstract fun next(data: T?)

    /**
     * Goes back one step; on the first step the editor closes without a result.
     */
    open fun back() {
        if (!navController.popBackStack()) {
            findEditorDialog()?.dismiss()
        }
    }

    /**
     * Closes the editor and tells its caller that the location was saved.
     */
    protected fun finish() {
        findEditorDialog()?.apply {
            setFragmentResult(CreateLocationDialog.REQUEST_KEY, bundleOf())
            dismiss()
        }
    }

    private fun findEditorDialog(): DialogFragment? {
        var parent = fragment.parentFragment
        while (parent != null && parent !is CreateLocationDialog) {
            parent = parent.parentFragment
        }
        return parent as? DialogFragment
    }
}
