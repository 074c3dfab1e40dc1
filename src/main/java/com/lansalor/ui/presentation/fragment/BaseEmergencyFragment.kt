/*
 * Base fragment that pairs its view with a presenter over the view lifecycle. The presenter is
 * created and bound in onViewCreated and told of visibility in onStart and onStop. In
 * onDestroyView it is unbound and dropped, so a later onViewCreated builds a fresh one. Before
 * attaching, the fragment may set the banner flag on the controller that the host activity
 * exposes, if that activity is an EmergencyModuleRouter. Subclasses supply the presenter and may
 * override the banner choice and the container id.
 */
package com.lansalor.ui.presentation.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController
import com.lansalor.ui.presentation.navigation.EmergencyModuleRouter
import com.lansalor.ui.presentation.provider.FragmentContainerProvider

abstract class BaseEmergencyFragment<V : BaseView, P : BasePresenter<V>>(
    contentLayoutId: Int
) : Fragment(contentLayoutId), BaseView {
    protected var presenter: P? = null

    protected val emergencyBannerController: EmergencyBannerController?
        get() = (requireActivity() as? EmergencyModuleRouter)?.getEmergencyBannerController()

    override fun onAttach(context: Context) {
        // This runs before super.onAttach. If enabledEmergencyBanner returns null, the
        // controller's flag is left unchanged, and nothing is set when the activity is not a
        // router.
        enabledEmergencyBanner()?.let { isBannerEnabled ->
            emergencyBannerController?.isBannerEnabled = isBannerEnabled
        }
        super.onAttach(context)
    }

    protected open fun enabledEmergencyBanner(): Boolean? = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter()
        // Subclasses must implement V. The cast is unchecked under generic erasure, so a mismatch
        // is not caught on this line.
        presenter?.bind(this as V)
    }

    abstract fun createPresenter(): P

    override fun finish() {
        activity?.onBackPressed()
    }

    /**
     * Returns false when there is no view to post to. Otherwise the runnable is queued, and when
     * it runs it is skipped, with a warning, if the view is gone by then.
     */
    override fun post(runnable: () -> Unit) = view?.post {
        if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            runnable()
        } else {
            ArloLog.w(TAG, "post called after view destroyed")
        }
    } ?: false

    override fun startLoading() {}

    override fun stopLoading() {}

    override fun onStart() {
        super.onStart()
        presenter?.onViewVisible()
    }

    override fun onStop() {
        super.onStop()
        presenter?.onViewInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.unbind()
        presenter = null
    }

    open val containerId: Int
        get() {
            // Throws unless the parent fragment implements FragmentContainerProvider, so a
            // fragment hosted any other way must override this property.
            val fragmentContainerProvider = parentFragment as? FragmentContainerProvider
                ?: throw IllegalStateException("Parent fragment must implement FragmentContainerProvider interface")
            return fragmentContainerProvider.containerId
        }

}
