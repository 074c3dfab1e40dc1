/*
 * Takes a service code typed during setup, checks its length, redeems it through HttpApi and then
 * moves the setup flow forward. A successful redemption follows one of two paths. With locations
 * enabled, plans are refreshed on an IO coroutine that then switches to the main thread to
 * continue. Otherwise the current plan level is requested and the step continues from its
 * callback. The view binding exists only from onCreateContentView to onDestroyView, while the
 * coroutine scope lasts until onDestroy cancels it. Invalid codes and server failures are shown
 * through setError.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.app.databinding.SmartServiceCodeFragmentBinding
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.serviceplan.domain.RefreshServicePlansInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EnterSmartServiceCodeFragment : SetupSimpleFragment() {
    private var _binding: SmartServiceCodeFragmentBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException when this is read before onCreateContentView
     * or after onDestroyView has cleared _binding.
     */
    private val binding get() = requireNotNull(_binding)
    /**
     * Built on a plain Job without a supervisor, so an uncaught child failure would cancel every
     * later launch in this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's view is returned, and the inflated binding root is passed to
        // setMainContentView instead of being attached to the container here.
        val contentView = super.onCreateContentView(inflater, container, savedInstanceState)
        _binding = SmartServiceCodeFragmentBinding.inflate(inflater, null, false)
        setMainContentView(binding.root)

        return contentView
    }

    override fun getBackButtonImageResourceId(): Int {
        return com.lansalor.app.R.drawable.ic_close_without_background_ui_color_icon
    }

    override fun onNextClick() {
        redeem(binding.code.getResultText())
    }

    private fun redeem(serviceCode: String) {
        val serviceCodeValidator = ServiceCodeValidator()
        // Only the length is checked: a 15-character code fails here and shows the error without
        // any network call.
        if (serviceCodeValidator.validate(serviceCode)) {
            // Clears an error left by an earlier attempt before the request starts.
            setError(null)
            progressDialogManager.showProgress()
            HttpApi.getInstance().consumePrepaidCode(
                serviceCode,
                object : OnSuccessProcessor {
                    override fun onSuccess() {
                        // Whichever branch runs, the flow advances once it finishes, even if the
                        // plan refresh or lookup fails, unless this fragment is destroyed by then.
                        if (UserLocationsStateUtils.isLocationsEnabled()) {
                            coroutineScope.launch {
                                try {
                                    // Wrapping async in coroutineScope makes a refresh failure
                                    // rethrow from this block into the catch below, instead of
                                    // cancelling the launched coroutine and the scope's Job.
                                    coroutineScope {
                                        async { refreshServicePlans() }.await()
                                    }
                                } catch (e: Exception) {
                                    ArloLog.w(
                                        this.TAG,
                                        "Failed to refresh service plans",
                                        e
                                    )
                                }
                                // launch runs on IO, so the progress dialog and setupFlow are
                                // touched only after switching to the main thread.
                                withContext(Dispatchers.Main) {
                                    hideProgressAndContinue()
                                }
                            }
                        } else {
                            // Fetch the current plan level before moving on.
                            HttpApi.getInstance()
                                .getCurrentServicePlanLevel { success, response, exception ->
                                    // Like the refresh above, this does not advance a fragment that
                                    // is already destroyed.
                                    if (isAdded) hideProgressAndContinue()
                                }
                        }
                    }

                    override fun onFailure(errorCode: Int, msg: String?) {
                        // Uses the server's message when there is one, and otherwise the same
                        // generic text as the validation failure.
                        setError(msg ?: getString(R.string.ad8dcb328ca23dabe575cb78c78ef1c14))
                        progressDialogManager.hideProgress()
                    }
                }
            )
        } else {
            setError(getString(R.string.ad8dcb328ca23dabe575cb78c78ef1c14))
        }
    }

    /**
     * Shared by both success paths, so the progress dialog is always hidden before the next step
     * is shown.
     */
    private fun hideProgressAndContinue() {
        progressDialogManager.hideProgress()
        setupFlow.onNext()
    }

    /**
     * Builds a new interactor on each call, and any exception from invoke reaches the caller's
     * catch block.
     */
    private suspend fun refreshServicePlans() {
        val refreshServicePlansInteractor = RefreshServicePlansInteractor(
            provideServicePlanRepository()
        )
        refreshServicePlansInteractor.invoke()
    }

    private fun setError(errorText: String?) {
        // A null text hides the error label and clears the code field's error state, and non-null
        // text turns both on.
        binding.error.isVisible = errorText != null
        binding.code.setError(errorText != null)

        if (errorText != null) {
            binding.error.apply {
                text = errorText
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Later reads of binding throw until the view is created again.
        _binding = null
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops a pending refresh so that
        // hideProgressAndContinue does not run on a destroyed fragment.
        coroutineScope.cancel()
        super.onDestroy()
    }

    private class ServiceCodeValidator {
        /**
         * Accepts only codes of exactly the required length.
         */
        fun validate(code: String): Boolean {
            return code.length == REQUIRED_CODE_LENGTH
        }

        companion object {
            private const val REQUIRED_CODE_LENGTH = 16
        }
    }
}
