/*
 * Base for non-carousel setup screens that own a presenter created by the subclass. The presenter
 * is bound before the content view is built, told when the fragment starts and stops, and unbound
 * with the view. Arguments packs an optional unique id into the setup flow bundle.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

abstract class SetupBaseViewFragment<V : BaseView, P : BasePresenter<V>> : SetupInformationalFragment(), BaseView {
    // region Properties
    protected lateinit var presenter: P
    // endregion

    // region Fragment Members
    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // A null presenter makes the screen log, back out through onBackClick and return no view,
        // skipping the superclass content.
        createPresenter()?.let {
            presenter = it
            presenter.bind(this as V)
        } ?: kotlin.run {
            ArloLog.e(TAG, "Null presenter returned")
            onBackClick()
            return null
        }

        return super.onCreateContentView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.unbind()
    }

    abstract fun createPresenter(): P?
    // endregion

    // region BaseView
    override fun startLoading() {}
    override fun stopLoading() {}
    override fun post(runnable: () -> Unit): Boolean {
        // Queues the block on the view's own message queue rather than on the activity. Returns
        // false when there is no view, and otherwise the result of View.post. The guard is checked
        // again when the block runs, because the view may be destroyed between posting and
        // running.
        return view?.post {
            if (this@SetupBaseViewFragment.view != null &&
                viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                // The fragment is still attached and the activity is still valid
                runnable()
            } else {
                ArloLog.w(TAG, "post called after view destroyed")
            }
        } ?: false
    }
    // endregion

    // region Helpers
    class Arguments(private val uniqueId: String? = null): SetupFlowArgs() {
        override fun generateBundle(): Bundle =
            bundleOf("com.lansalor.app.UNIQUE_ID" to uniqueId)
    }
    // endregion
}
