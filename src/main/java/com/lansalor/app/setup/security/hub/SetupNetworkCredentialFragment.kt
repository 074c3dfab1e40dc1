/*
 * Android fragment where the user enters Wi-Fi credentials during security hub setup. Arguments
 * puts an optional preselected network name and a manual flag into the bundle. onViewCreated reads
 * them to decide which fields show and which text watchers report to the action listener. The
 * presenter answers text changes through setNextActionAvailable, and a next click hands both
 * fields to onContinue.
 */
package com.lansalor.app.setup.security.hub

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.app.databinding.SetupNetworkCredentialsFragmentBinding
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.utils.VuezoneModel

class SetupNetworkCredentialFragment: SetupBaseViewFragment<SetupNetworkCredentialContract.View, SetupNetworkCredentialContract.Presenter>()
        , SetupNetworkCredentialContract.View {

    /**
     * Non-null only between onCreateContentView and onDestroyView; every use goes through ?. or
     * let, so calls after the view is destroyed do nothing.
     */
    private var binding: SetupNetworkCredentialsFragmentBinding? = null
    override var actionListener: SetupNetworkCredentialContract.ActionListener? = null

    override fun onCreateContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer view that is returned; the binding root is placed inside
        // it as the main content instead.
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        binding = SetupNetworkCredentialsFragmentBinding.inflate(inflater, container, false).also {
            setMainContentView(it.root)
        }
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing name argument becomes empty, which selects the name-only layout below; a
        // missing manual flag reads as false.
        val selectedNetworkName = requireArguments().getString(KEY_NETWORK_NAME).orEmpty()
        val isNetworkManual = requireArguments().getBoolean(KEY_IS_NETWORK_MANUAL)
        // Next starts disabled and is enabled only after a watcher reports non-empty text to the
        // presenter.
        setNextActionAvailable(false)
        // With no preselected network only the name field shows and only name changes are
        // reported, so continue sends an empty password.
        if (selectedNetworkName.isEmpty()) {
            binding?.apply {
                networkNameContainer.isVisible = true
                networkPasswordContainer.isVisible = false

                networkName.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        actionListener?.onNetworkNameChanged(s?.toString().orEmpty())
                    }
                })
            }
        } else {
            binding?.apply {
                // Example: a scanned network with isNetworkManual false shows its name prefilled
                // but disabled, and only the password watcher drives the next button.
                networkNameContainer.isEnabled = isNetworkManual
                networkNameContainer.isVisible = true
                networkPasswordContainer.isVisible = true
                // setText runs before any name watcher is added, so the prefill does not report a
                // name change.
                networkName.setText(selectedNetworkName)

                networkPassword.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        actionListener?.onWiFiPasswordChanged(s?.toString().orEmpty())
                    }
                })
            }
            // In manual mode the name stays editable and both fields report changes. Each report
            // sets availability from that field alone, so whichever field was edited last decides
            // the next button.
            if (isNetworkManual) {
                binding?.apply {
                    networkName.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            actionListener?.onNetworkNameChanged(s?.toString().orEmpty())
                        }
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    })
                    // The keyboard action on the name field moves on to the next field instead of
                    // finishing.
                    networkName.imeOptions = EditorInfo.IME_ACTION_NEXT
                }
            }
        }
    }

    override fun setNextActionAvailable(isAvailable: Boolean) {
        setNextButtonEnabled(isAvailable)
    }

    override fun createPresenter(): SetupNetworkCredentialContract.Presenter {
        // The presenter receives the setup flow and installs itself as actionListener when bound.
        return SetupNetworkCredentialPresenter(setupFlow)
    }

    override fun finish() {
        onBackClick()
    }

    /**
     * Sends the current text of both fields, reading null text as empty. Nothing is sent if the
     * view is gone or no listener is set.
     */
    override fun onNextClick() {
        binding?.let { binding ->
            actionListener?.onContinue(
                binding.networkName.text?.toString().orEmpty(),
                binding.networkPassword.text?.toString().orEmpty(),
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super, so the fragment stops holding the destroyed view hierarchy.
        binding = null
    }

    /**
     * Builds the bundle read in onViewCreated. The defaults give no name and non-manual mode,
     * which leads to the name-only layout.
     */
    class Arguments(
        private val selectedNetworkName: String? = null,
        private val isNetworkManual: Boolean = false,
    ) : SetupFlowArgs() {
        /**
         * A null name is stored as null and read back as empty through orEmpty.
         */
        override fun generateBundle(): Bundle = bundleOf(
            KEY_NETWORK_NAME to selectedNetworkName,
            KEY_IS_NETWORK_MANUAL to isNetworkManual
        )
    }

    companion object {
        /**
         * The keys are private, so Arguments is the way to build the bundle this fragment reads.
         */
        private const val KEY_NETWORK_NAME = "KEY_NETWORK_NAME"
        private const val KEY_IS_NETWORK_MANUAL = "KEY_IS_NETWORK_MANUAL"
    }

    /**
     * The presenter turns this on before connectToNetwork and off in its callback.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {
        // Errors go to the app-wide UI error reporter, with a null first argument, instead of
        // being shown in this fragment.
        VuezoneModel.reportUIError(null, errorMessage)
    }
}
