/*
 * A screen where the user re-enters email and password to permanently delete the account. The
 * fragment is both the MVP view and its own router. It builds its presenter from the shared
 * dependency provider, receives an ActionsListener through init, and forwards clicks and text
 * edits to that listener. The view methods show loading, errors and button state. They also record
 * devices whose local storage could not be cleared, and toFinishDeleteAccountFlow passes those
 * names on to the step screen.
 */
package com.lansalor.privacycenter.ui.fragments.deleteaccountflow.deleteaccount

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.lansalor.commonresources.R
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentDeleteAccountPutCredentialsBinding
import com.lansalor.privacycenter.domain.model.ArloDevice
import com.lansalor.privacycenter.ui.fragments.deleteaccountflow.steps.DeleteStepModel
import com.lansalor.ui.mvp.BaseViewFragment
import com.google.android.material.snackbar.Snackbar

class DeleteAccountFragment : BaseViewFragment<DeleteAccountView, DeleteAccountPresenter>(),
        DeleteAccountView, DeleteAccountRouter {
    /**
     * Holds the binding only between onCreateView and onDestroyView, where it is set back to null.
     */
    private var _binding: FragmentDeleteAccountPutCredentialsBinding? = null
    /**
     * Any call that reads the binding outside that window, such as startLoading after
     * onDestroyView, throws NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Set by init. Clicks and text edits read it, so init must run before any of them or the
     * access throws UninitializedPropertyAccessException.
     */
    private lateinit var actionsListener: DeleteAccountView.ActionsListener
    /**
     * Stays null until setClearLocalStorageFailedDevices runs. In that case navigation sends an
     * empty string instead.
     */
    private var clearLocalStorageFailedDeviceNames: String? = null

    override fun init(listener: DeleteAccountView.ActionsListener) {
        this.actionsListener = listener
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDeleteAccountPutCredentialsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        // The button only reports the click. The listener does the validation, and the button's
        // enabled state comes from setDeleteButtonAvailable.
        binding.permanentlyDeleteAccountButton.setOnClickListener {
            actionsListener.onValidateCredentials()
        }

        binding.cancelButton.setOnClickListener {
            // Cancel acts like the back key. If the fragment is detached, activity is null and
            // nothing happens.
            activity?.onBackPressed()
        }

        binding.email.addTextChangedListener(object : TextWatcher {
            // Sends the whole current text after every edit, not just the changed characters.
            override fun afterTextChanged(s: Editable?) {
                actionsListener.onEmailChanged(s.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                actionsListener.onPasswordChanged(s.toString())
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun startLoading() {
        binding.progressLayout.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding.progressLayout.progressBar.visibility = View.GONE
    }

    /**
     * Passes the stored login and password to the presenter, along with the repositories and
     * interactors from the shared provider.
     */
    override fun createPresenter() =
            DeleteAccountPresenter(
                    PrivacyCenterDependenciesProviderImpl.userLogin,
                    PrivacyCenterDependenciesProviderImpl.userPassword,
                    PrivacyCenterDependenciesProviderImpl.accountRepository,
                    PrivacyCenterDependenciesProviderImpl.arloDevicesRepository,
                    PrivacyCenterDependenciesProviderImpl.getAllArloDevicesInteractor,
                    PrivacyCenterDependenciesProviderImpl.reloadDevicesInteractor,
                    PrivacyCenterDependenciesProviderImpl.clearAllArloContentInteractor,
                    PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
            )

    override val deleteAccountRouter: DeleteAccountRouter
        get() {
        // The fragment is its own router, so toFinishDeleteAccountFlow below is where the
        // navigation happens.
        return this
    }

    override fun showMessage(message: String) {
        // If the view is already gone, the message is dropped.
        this.view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun setIsPasswordIncorrect(isIncorrect: Boolean) {
        if (isIncorrect) {
            binding.passwordInputLayout.error = getString(R.string.a2d3095ce93dafb21540876b2b0437eb3)
        } else {
            binding.passwordInputLayout.error = null
        }
    }

    override fun showIncorrectEmailOrPassword() {
        showMessage(getString(R.string.login_error_validation_username))
    }

    override fun setDeleteButtonAvailable(available: Boolean) {
        binding.permanentlyDeleteAccountButton.isEnabled = available
    }

    override fun showFailedMessage() {
        showMessage(getString(R.string.error_unexpected))
    }

    // Remembers the names of devices whose local storage could not be cleared,
    // so they can be passed on to the next step.
    override fun setClearLocalStorageFailedDevices(arloDevices: List<ArloDevice>) {
        // joinToString separates with ", " by default, so devices named Front and Back give
        // "Front, Back", and an empty list gives "".
        clearLocalStorageFailedDeviceNames =
            arloDevices.joinToString { it.name }
    }

    override fun setViewsEnable(enable: Boolean) {}

    override fun toFinishDeleteAccountFlow(nextStep: DeleteStepModel) {
        // Sends the given step and the recorded device names, or "" if none were recorded.
        findNavController()
            .navigate(
                DeleteAccountFragmentDirections
                    .actionDeleteAccountFragmentToStepDeleteAccountFragment(
                        nextStep,
                        clearLocalStorageFailedDeviceNames.orEmpty())
            )
    }
}
