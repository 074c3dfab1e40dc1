/*
 * Shows that a user location's address is missing or incorrect and sends the user on to enter or
 * update it. The navigation argument userLocationId is used twice: to build the presenter through
 * the injected factory, and again as the argument passed to the address entry step. Injection
 * happens in onAttach so the factory is ready once createPresenter is called. setupView renders
 * whichever AddressStatus it receives, switching the title, the visibility of the address details
 * and the button label.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.settings.emergency.di.component.SettingsEmergencyResponseUiComponentHolder
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settings.emergency.ui.setup.addressvalidation.model.AddressStatus
import com.lansalor.settingsemergencyresponse.R
import com.lansalor.commonresources.R as CommonR
import com.lansalor.settingsemergencyresponse.databinding.FragmentAddressValidationBinding
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import javax.inject.Inject

internal class AddressValidationFragment :
    BaseNavigationViewFragment<AddressValidationContract.View, AddressValidationContract.Presenter>(R.layout.fragment_address_validation),
    AddressValidationContract.View {

    @Inject
    lateinit var presenterFactory: AddressValidationPresenter.AddressValidationPresenterFactory

    private val viewBinding by viewBinding(FragmentAddressValidationBinding::bind)

    private val args: AddressValidationFragmentArgs by navArgs()

    override fun createPresenter(): AddressValidationPresenter {
        // args is resolved lazily by navArgs, so the fragment's arguments must hold
        // userLocationId; otherwise fromBundle throws IllegalArgumentException at this point.
        return presenterFactory.create(args.userLocationId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills presenterFactory; reading that lateinit field before this line runs throws
        // UninitializedPropertyAccessException.
        SettingsEmergencyResponseUiComponentHolder.internal.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewBinding is nullable, so each listener is attached only when a binding is available.
        viewBinding?.toolbar?.setBackClickListener {
            onHandleBackPress()
        }

        // One button serves both the add and the update case; only its label, set in setupView,
        // differs, while the destination and the forwarded userLocationId stay the same.
        viewBinding?.addOrUpdateAddressButton?.setOnClickListener {
            val action =
                AddressValidationFragmentDirections.actionIssueWithLocationAddressStepToEnterAddressStep(
                    userLocationId = args.userLocationId
                )
            findNavController().navigate(action)
        }
    }

    override fun setupView(addressStatus: AddressStatus) {
        viewBinding?.apply {
            // A status that is neither of these two subtypes leaves every view as it was.
            if (addressStatus is AddressStatus.AddressIsEmpty) {
                title.text = getString(CommonR.string.a02d5edd8dcf98964908f0653310ec9cb)
                description.isVisible = false
                addressContainer.isVisible = false
                addOrUpdateAddressButton.text = getString(CommonR.string.system_settings_title_add_address)
            } else if (addressStatus is AddressStatus.AddressIsIncorrect) {
                title.text = getString(CommonR.string.a47be16359bf443747c42f6aaf59cf9c7)
                description.isVisible = true
                addressContainer.isVisible = true
                addOrUpdateAddressButton.text = getString(CommonR.string.activity_label_update)
                addressName.text = addressStatus.locationName
                addressLine.text = addressStatus.address
            }
        }
    }

    /**
     * Both loading callbacks from the view contract are left empty, so loading state is not shown.
     */
    override fun startLoading() {
    }

    override fun stopLoading() {
    }
}
