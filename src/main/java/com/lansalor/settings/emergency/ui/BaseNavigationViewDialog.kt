/*
 * Base dialog that couples a presenter to the dialog lifecycle and to Navigation. The presenter is
 * created in onCreate and bound to this view in onViewCreated. It is told about visibility in
 * onStart and onStop, unbound in onDestroyView and dropped in onDestroy. A dialog recreated with a
 * new view is therefore bound again to the same presenter.
 */
package com.lansalor.settings.emergency.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

abstract class BaseNavigationViewDialog<V : BaseView, P : BasePresenter<V>>(
    @LayoutRes layoutId: Int = 0,
) : DialogFragment(layoutId), BaseView {

    abstract fun createPresenter(): P?

    protected var presenter: P? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createPresenter()?.let {
            presenter = it
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.bind(this as V)
    }

    /**
     * Pops this destination. If the back stack has nothing to pop, it falls back to the activity's
     * back handling.
     */
    override fun finish() {
        if (!findNavController().popBackStack()) {
            activity?.onBackPressed()
        }
    }

    open fun back() {
        findNavController().popBackStack()
    }

    /**
     * Returns false when there is no view. Otherwise it returns the result of View.post. The check
     * runs again when the runnable executes, because the view may be destroyed in between.
     * Checking view first avoids reading viewLifecycleOwner when no view exists.
     */
    override fun post(runnable: () -> Unit) = view?.post {
        if (view != null && this@BaseNavigationViewDialog.viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                Lifecycle.State.INITIALIZED
            )
        ) {
            runnable()
        } else {
            ArloLog.w(getTAG(), "post called after view destroyed")
        }
    } ?: false

    override fun onStart() {
        super.onStart()
        presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewInvisible()
    }

    override fun onDestroy() {
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter?.unbind()
        super.onDestroyView()
    }
}
