/*
 * Runs the emergency-response setup screen where a pet's name, type and additional information are
 * entered. Each text edit goes to the presenter as an InputChangedAction. The presenter then
 * drives the screen back through the View methods: it enables the move-next buttons, shows loading
 * and errors, and navigates onward. The presenter is built from the navigation arguments, which
 * are the location id and the pets added so far. Skip goes straight to the phone-number step
 * through the router, without involving the presenter.
 */
package com.lansalor.settings.emergency.ui.setup.addpet

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.responders.UiPet
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settings.emergency.ui.setup.addpet.model.InputChangedAction
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.settingsemergencyresponse.databinding.FragmentEmergencyResponseSetupPetBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import com.lansalor.commonresources.R as commonR

class EmergencyResponseSetupPetFragment :
    BaseNavigationViewFragment<EmergencyResponseSetupPetContract.View, EmergencyResponseSetupPetContract.Presenter>(
        R.layout.fragment_emergency_response_setup_pet
    ), EmergencyResponseSetupPetContract.View {

    @Inject
    lateinit var emergencyResponseSetupPetFactory: EmergencyResponseSetupPetPresenter.EmergencyResponseSetupPetFactory

    @Inject
    lateinit var router: SetupPetRouter

    private val args by navArgs<EmergencyResponseSetupPetFragmentArgs>()

    private val viewBinding by viewBinding { FragmentEmergencyResponseSetupPetBinding.bind(it) }

    /**
     * The presenter receives the location id and the pets collected on earlier passes; addedPets
     * may be null, for example on the first pet.
     */
    override fun createPresenter() = emergencyResponseSetupPetFactory.create(args.userLocationId, args.addedPets)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit factory and router; createPresenter and the skip and navigation
        // handlers read them, and reading either before this runs throws.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding, no listeners are wired at all.
        with(viewBinding ?: return) {
            dialogToolbar.setBackClickListener { onHandleBackPress() }

            // The template prefixes the resource text with an asterisk, so a string "X" is shown
            // as "*X".
            enterInfoInEnglish.text = String.format(
                ADD_INFO_IN_ENGLISH_TEMPLATE,
                getString(commonR.string.a21cbaf311d65e057c738a4ac87c5f251)
            )

            // Every change, typed or set in code, sends the field's full current text; with no
            // presenter the event is dropped.
            name.addSimpleTextChangedListener {
                presenter?.onInputChanged(InputChangedAction.OnPetNameChanged(it))
            }

            type.addSimpleTextChangedListener {
                presenter?.onInputChanged(InputChangedAction.OnPetTypeChanged(it))
            }

            continueButton.setOnClickListener { presenter?.onContinueClick() }
            addAnotherPet.setOnClickListener { presenter?.onAddAnotherPetClick() }
            // Skip bypasses the presenter, so nothing typed on this screen is submitted.
            skip.setOnClickListener { router.navigateToPhoneNumber(findNavController(), args.userLocationId) }

            additionalInformation.addSimpleTextChangedListener {
                presenter?.onInputChanged(InputChangedAction.OnAdditionalInfoChanged(it))
            }
        }
    }

    /**
     * Both buttons are toggled together, so neither continuing nor adding another pet is possible
     * while the presenter disables them.
     */
    override fun setMoveNextControlsEnabled(isEnabled: Boolean) {
        with(viewBinding ?: return) {
            continueButton.isEnabled = isEnabled
            addAnotherPet.isEnabled = isEnabled
        }
    }

    override fun startLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        viewBinding?.progressLayout?.progress?.visibility = View.GONE
    }

    override fun showError() {
        viewBinding?.let {
            Snackbar.make(it.root, commonR.string.error_operation_failed, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun navigateToPhoneNumber() {
        router.navigateToPhoneNumber(findNavController(), args.userLocationId)
    }

    /**
     * Passes the pets collected so far, together with the location id, to the router.
     */
    override fun navigateToAddAnotherPet(alreadyAddedPets: List<UiPet>) {
        router.navigateToAddAnotherPet(findNavController(), args.userLocationId, alreadyAddedPets)
    }

    companion object {

        private const val ADD_INFO_IN_ENGLISH_TEMPLATE = "*%s"
    }
}

/** Reports the text after each change, with a missing text given as an empty string. */
private inline fun TextView.addSimpleTextChangedListener(crossinline action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            action(s?.toString() ?: "")
        }

        // Only the final text matters, so the before and during callbacks do nothing.
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
