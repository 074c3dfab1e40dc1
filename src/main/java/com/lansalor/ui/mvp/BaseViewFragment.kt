package com.lansalor.ui.mvp

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Base fragment that proxies fragment events to [BasePresenter].
 * The layout may be passed as [contentLayoutId] to the constructor.
 */
abstract class BaseViewFragment<V: BaseView,P : BasePresenter<V>>(
    @LayoutRes
    contentLayoutId: Int = 0
) : Fragment(contentLayoutId), BaseView {

	lateinit var presenter: P
		protected set

	/**
	 * Guards the callbacks below, since createPresenter may return null and reading an unset
	 * lateinit property throws UninitializedPropertyAccessException.
	 */
	protected val isPresenterInitialized get() = this::presenter.isInitialized

    /**
     * Creates the presenter that is bound to this view once the view is created.
     * Returning null leaves the fragment without a presenter.
     */
    abstract fun createPresenter(): P?

    override fun startLoading() {
	}

	override fun stopLoading() {
	}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createPresenter()?.let { presenter ->
            this.presenter = presenter
            // V is erased, so this cast is not checked at runtime; the fragment subclass must
            // itself implement V.
            this.presenter.bind(this as V)
        }
    }

	/**
	 * Call this instead of `activity.onBackPressed()`.
	 */
	override fun finish() {
		activity?.onBackPressed()
	}

	override fun post(runnable: () -> Unit): Boolean {
		// Returns false when there is no view yet or it was already destroyed; the runnable is
		// then never queued.
		return view?.post {
			val thisFragment = this
			// Fragment must be attached to activity and its view has not been destroyed
			if (thisFragment.view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
				runnable()
			} else {
				ArloLog.w(thisFragment.TAG, "post called after view destroyed")
			}
		} ?: false
	}

	override fun onStart() {
		super.onStart()
		if (isPresenterInitialized) {
			// The presenter is only assigned in onViewCreated, which runs before onStart.
			presenter.onViewVisible()
		}
	}

	override fun onStop() {
		super.onStop()
		if (isPresenterInitialized) {
			presenter.onViewInvisible()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		if (isPresenterInitialized) {
			// Mirrors bind in onViewCreated; a recreated view binds a newly created presenter.
			presenter.unbind()
		}
	}

}
