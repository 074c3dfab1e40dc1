/*
 * Runs the security hub PIN entry screen in the setup flow and hands text to a presenter built
 * from that flow. Every edit goes to presenter.onPinChanged, and Next stays disabled until
 * setPinValid(true) arrives; tapping Next passes the current text to presenter.onPinEntered. The
 * view binding exists only between onCreateContentView and onDestroyView, so binding access
 * outside that span throws.
 */
package com.lansalor.app.setup.security.hub.pin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.databinding.SetupSecurityHubPinFragmentBinding
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.keyboard.showKeyboard
import com.lansalor.logger.ArloLog

internal class SetupSecurityHubPinFragment : SetupBaseViewFragment<SetupSecurityPinContract.View, SetupSecurityPinContract.Presenter>(),
    SetupSecurityPinContract.View {

    /**
     * Packs an optional guide description into the fragment's bundle for onViewCreated to read.
     */
    class Arguments(
        private val guideDescription: String? = null,
    ) : SetupFlowArgs() {
        override fun generateBundle(): Bundle {
            return bundleOf(
                KEY_GUIDE_DESCRIPTION to guideDescription,
            )
        }
    }

    private var _binding: SetupSecurityHubPinFragmentBinding? = null
    private val binding get() = requireNotNull(_binding)

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base view is returned, and this screen's layout is placed inside it through
        // setMainContentView.
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        _binding = SetupSecurityHubPinFragmentBinding.inflate(inflater, container, false)
        setMainContentView(binding.root)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireArguments().let {
            val guideDescriptionArgs = it.getString(KEY_GUIDE_DESCRIPTION)
            binding.apply {
                // A missing description leaves the layout's own text unchanged.
                guideDescriptionArgs?.let { args ->
                    tvGuideDescription.text = args
                }
            }
        }

        // Next starts disabled and is enabled only by setPinValid, so nothing can be submitted
        // before validation.
        setNextButtonEnabled(false)
        binding.etSecurityPin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            // A null Editable is sent as an empty string, so the presenter always gets a non-null
            // PIN.
            override fun afterTextChanged(s: Editable?) {
                presenter.onPinChanged(s?.toString().orEmpty())
            }
        })
    }

    override fun onResume() {
        super.onResume()
        binding.etSecurityPin.showKeyboard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding views past destruction; later
        // binding access fails in requireNotNull.
        _binding = null
    }

    override fun onNextClick() {
        presenter.onPinEntered(requireNotNull(binding.etSecurityPin.text?.toString()))
    }

    override fun createPresenter(): SetupSecurityPinContract.Presenter {
        // The cast throws ClassCastException if the host setup flow does not implement
        // SetupSecurityHubPinFlow.
        return SetupSecurityHubPinPresenter(setupFlow as SetupSecurityHubPinFlow)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialogManager.showProgress()
        } else {
            progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMessage: String?) {
        VuezoneModel.reportUIError(null, errorMessage)
    }

    override fun finish() {
        // Finishing is treated as a back press.
        onBackClick()
    }

    override fun setPinValid(isValid: Boolean, validationError: String?) {
        ArloLog.d(TAG, "setPinValid: $isValid - $validationError")
        setNextButtonEnabled(isValid)
        // The field gets only an error flag, while the surrounding layout receives the message
        // text.
        binding.etSecurityPin.setError(isValid.not())
        binding.tilSecurityPin.setError(validationError)
    }

    companion object {
        private const val KEY_GUIDE_DESCRIPTION = "KEY_GUIDE_DESCRIPTION"
    }
}
