/*
 * Base fragment whose message and error helpers all end in a themed snackbar, shown on the
 * fragment's own view or on a given view. Errors are displayed exactly like plain messages.
 */
package com.lansalor.commonaccount.Fragment

import android.view.View

import androidx.fragment.app.Fragment

import com.lansalor.commonaccount.R
import com.lansalor.ui.snackbar.showSnackbar
import com.lansalor.ui.utils.AttrUtil

@Deprecated(message = "DO NOT USE IT FOR NEW CLASSES!", replaceWith = ReplaceWith("com.lansalor.ui.mvp.BaseViewFragment"))
open class CamBaseFragment : Fragment() {
    protected open fun showError(textError: String) {
        showMessage(textError)
    }

    protected open fun showMessage(message: String) {
        showMessage(view, message)
    }

    protected open fun showMessage(parentView: View?, message: String) {
        // With a null view, such as when the fragment has no view, the message is dropped
        // silently.
        val context = parentView?.context ?: return
        // The background and text colors are resolved from theme attributes against the view's
        // context.
        parentView.showSnackbar(
            message,
            AttrUtil.getResourceFromAttr(context, R.attr.cam_snack_bar_background),
            AttrUtil.getResourceFromAttr(context, R.attr.cam_snack_bar_text_color)
        )
    }

    protected open fun showError(parentView: View?, textError: String) {
        showMessage(parentView, textError)
    }
}
