/*
 * Shows the settings screen for one user location as a list and turns the user's choices into
 * calls on a listener set through setActionListener. createPresenter builds the presenter from the
 * current user id, the location id in the fragment arguments, and the interactors and converter it
 * needs. New view data comes back through setData, which fills the toolbar title and the list.
 * Taps on rows and on buttons inside rows arrive as actions on a flow from the action adapter, and
 * handleAction maps each one to a listener call. Deleting or leaving a location needs a
 * confirmation alert first, and its outcome goes to the parent fragment manager as a fragment
 * result.
 */
package com.lansalor.app.settings.locations.details.ui4

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.R
import com.lansalor.app.account.Account
import com.lansalor.app.databinding.SettingsUi4UserLocationsFragmentBinding
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.locations.details.alert.LeaveLocationAlertCreator
import com.lansalor.app.settings.locations.details.alert.RemoveUI4LocationAlertCreator
import com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction
import com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationActionListenerAdapter
import com.lansalor.app.settings.locations.details.ui4.converter.UserLocationSettingsViewDataConverter
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.DeleteLocationInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetEmergencyLocationInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetLocationHubInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.GetUserLocationSettingsInteractor
import com.lansalor.app.settings.locations.details.ui4.domain.interactor.LeaveSharedLocationInteractor
import com.lansalor.app.settings.securitypin.ui.dialog.PinAccessEducationalDialog
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.common.domain.user.model.UserIdentifier
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.alert.AlertButton
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.settings.emergency.ui.setup.flow.EmergencyResponseSetupFlowFragment
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SettingsUI4UserLocationFragment : BaseSettingsViewFragment(
    R.layout.settings_ui4_user_locations_fragment
), SettingsUI4UserLocationView {

    override fun createRouter(): SettingsUI4UserLocationRouter =
        SettingsUI4UserLocationRouter.create(navigator)

    /**
     * The same object supplies the row click listener, the button click listener given to
     * entryAdapter and the action flow read in onViewCreated.
     */
    private val actionListenerAdapter = UI4UserLocationActionListenerAdapter.create()

    /**
     * Null until setActionListener is called, and it can be cleared by passing null. Every handler
     * below uses a safe call, so actions that arrive while it is null are dropped.
     */
    private var actionListener: SettingsUI4UserLocationView.OnActionListener? = null

    private val binding by viewBinding(SettingsUi4UserLocationsFragmentBinding::bind)

    /**
     * Built on first access, which happens in onViewCreated, because requireContext throws while
     * the fragment is not attached. NONE skips locking, which is only sound while it is touched
     * from the main thread alone. As a fragment field it outlives a destroyed view and is set on
     * the new list view when the view is created again.
     */
    private val entryAdapter: EntryAdapter by lazy(LazyThreadSafetyMode.NONE) {
        EntryAdapter(
            requireContext(),
            arrayListOf()
        ).apply {
            // Clicks on buttons inside rows go to the action adapter. Clicks on whole rows reach
            // the same adapter through the list view listener.
            this.setButtonItemClickListener(actionListenerAdapter.getOnButtonItemClickListener())
        }
    }

    private val authenticationHelper: AuthenticationHelper by lazy(LazyThreadSafetyMode.NONE) {
        AuthenticationHelper()
    }

    /**
     * The location id is read from the arguments under a fixed key. requireArguments throws if the
     * fragment was created without a bundle, while a bundle that lacks the key gives an empty id
     * rather than null. The feature flags are computed once, when the presenter is created.
     */
    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> =
        SettingsUI4UserLocationPresenter(
            VuezoneModel.getUserIDFromMemoryOrPreferences(),
            requireArguments().getString("USER_LOCATION_ID_BUNDLE_KEY")
                .orEmpty(),
            GetUserLocationSettingsInteractor.create(),
            DeleteLocationInteractor.create(),
            LeaveSharedLocationInteractor.create(),
            UserLocationSettingsViewDataConverter.create(
                requireContext(),
                createFeatureAccessModel()
            ),
            GetLocationHubInteractor.create(),
            GetEmergencyLocationInteractor.create(),
            EmergencyApiModule.dependencies.provideGetSharedLocationContactType()
        )

    /**
     * The converter takes three positional flags: whether grant access management is allowed,
     * whether the current account is not an installer, and whether location modification is
     * allowed. For an installer account the second flag is false.
     */
    private fun createFeatureAccessModel() = UserLocationSettingsViewDataConverter.FeatureAccess(
        FeaturesAccessUtils.isGrantAccessManagementAllowed(),
        !Account.current().isInstaller,
        FeaturesAccessUtils.isLocationModificationAllowed()
    )

    /**
     * The authentication prompt always follows the educational step. It appears after the PIN
     * education dialog hands back the callback, or at once if the preference says that dialog was
     * already shown.
     */
    override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        showPinEducationalDialog {
            showAuthenticationDialog(listener)
        }
    }

    /**
     * If the preference says the dialog was shown, the callback runs straight away. Otherwise the
     * dialog holds the callback and decides when to run it; nothing here records that the dialog
     * has been shown.
     */
    private fun showPinEducationalDialog(callback: () -> Unit) {
        if (!PreferencesManagerProvider.getPreferencesManager().isPinAccessEducationDialogShown) {
            PinAccessEducationalDialog.show(
                childFragmentManager,
                callback
            )
        } else {
            callback.invoke()
        }
    }

    private fun showAuthenticationDialog(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        // The key store comes from the security module of the app-wide singleton. It is passed
        // along with the prompt texts and the cancel and submit labels, and the result goes
        // directly to the caller's listener.
        val androidKeyStore = AppSingleton.getInstance().moduleProvider.securityModule
            .androidKeyStore
        authenticationHelper.authenticate(
            activity,
            androidKeyStore,
            getString(com.lansalor.commonresources.R.string.aea4ebd0a9ec548aaf41323aca93da350),
            getString(com.lansalor.commonresources.R.string.activity_cancel),
            getString(com.lansalor.commonresources.R.string.a7d88291719384c4db7c89e9f4b4ce596),
            getString(com.lansalor.commonresources.R.string.activity_submit),
            listener
        )
    }

    override fun setActionListener(listener: SettingsUI4UserLocationView.OnActionListener?) {
        this.actionListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is nullable, so the list wiring is skipped when no binding is available.
        binding?.run {
            listView.adapter = entryAdapter
            listView.onItemClickListener = actionListenerAdapter.getOnItemClickListener()
        }

        // Collected in the view lifecycle scope. Collection stops when the view is destroyed and
        // starts again with each new view, so actions are never handled against a view that is
        // gone.
        actionListenerAdapter.getItemAction().onEach {
            handleAction(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // When the emergency response setup flow, shown as a child fragment, posts its result, the
        // listener is asked to reload the data.
        EmergencyResponseSetupFlowFragment.registerResultListener(childFragmentManager, this) {
            actionListener?.onDataUpdated()
        }
    }

    private fun handleAction(action: UI4UserLocationAction) {

        // Most actions go one to one to a listener method. Delete and leave first show a
        // confirmation alert and call the listener only from its confirm handler. Any action
        // without a branch falls into the empty else and is ignored.
        when (action) {

            UI4UserLocationAction.OpenEditLocationName -> {
                actionListener?.onEditLocationNameSelected()
            }

            UI4UserLocationAction.OpenEditLocationAddress -> {
                actionListener?.onEditLocationAddressSelected()
            }

            UI4UserLocationAction.OpenSubscription -> {
                actionListener?.onSubscriptionSelected()
            }

            UI4UserLocationAction.DeleteLocation -> {

                RemoveUI4LocationAlertCreator(
                    requireContext(),
                    RemoveUI4LocationAlertCreator.OnRemoveLocationAlertConfirmListener {
                        actionListener?.deleteLocationAndExit()
                    }
                ).createAndShowAlert(this)
            }

            UI4UserLocationAction.LeaveLocation -> {

                LeaveLocationAlertCreator(
                    requireContext()
                ) {
                    actionListener?.onLeaveLocationSelected()
                }.createAndShowAlert(this)
            }

            UI4UserLocationAction.OpenCallAFriend -> {
                actionListener?.onOpenCallAFriendSelected()
            }

            UI4UserLocationAction.OpenDevicesList -> {
                actionListener?.onOpenDevicesListSelected()
            }

            is UI4UserLocationAction.OpenEmergencyResponse -> {

                // Emergency response actions carry a type, and each of the seven types handled
                // here maps to its own listener method. For example, PURCHASE_REQUIRED calls
                // onEmergencyResponsePurchaseRequiredSelected.
                when (action.type) {

                    UI4UserLocationAction.OpenEmergencyResponse.ResponseType.AVAILABLE -> {
                        actionListener?.onEmergencyResponseAvailableSelected()
                    }

                    UI4UserLocationAction.OpenEmergencyResponse.ResponseType.CREATE_E911 -> {
                        actionListener?.onCreateE911Selected()
                    }

                    UI4UserLocationAction.OpenEmergencyResponse.ResponseType.E911 -> {
                        actionListener?.onE911Selected()
                    }

                    UI4UserLocationAction.OpenEmergencyResponse.ResponseType.PHONE_NUMBER_SET_UP_REQUIRED -> {
                        actionListener?.onEmergencyResponseSetUpPhoneNumberSelected()
                    }

                    UI4UserLocationAction.OpenEmergencyResponse.ResponseType.PURCHASE_REQUIRED -> {
                        actionListener?.onEmergencyResponsePurchaseRequiredSelected()
                    }

                    UI4UserLocationAction.OpenEmergencyResponse.ResponseType.SERVICE_LOCATION_SET_UP_REQUIRED -> {
                        actionListener?.onEmergencyResponseSetUpSelected()
                    }

                    UI4UserLocationAction.OpenEmergencyResponse.ResponseType.SETUP_NOT_FINISHED -> {
                        actionListener?.onEmergencyResponseSetUpNotFinishedSelected()
                    }
                }
            }

            UI4UserLocationAction.OpenPackageDetection -> {
                actionListener?.onOpenPackageDetectionSelected()
            }

            UI4UserLocationAction.OpenSecurityPin -> {
                actionListener?.onOpenSecurityPinSelected()
            }

            UI4UserLocationAction.OpenSharedAccess -> {
                actionListener?.onOpenSharedAccessSelected()
            }

            UI4UserLocationAction.OpenSirenSetup -> {
                actionListener?.onOpenSirenSetupSelected()
            }

            UI4UserLocationAction.OpenSmartNotification -> {
                actionListener?.onOpenSmartNotification()
            }

            UI4UserLocationAction.OpenTimeZoneSettings -> {
                actionListener?.onOpenTimeZoneSettings()
            }

            UI4UserLocationAction.OpenLocationExtraSettings -> {
                actionListener?.onOpenLocationExtraSettings()
            }
            UI4UserLocationAction.OpenPanicSettings -> {
                actionListener?.onOpenPanicSettings()
            }

            else -> {}
        }
    }

    /**
     * Sets the toolbar title, when a toolbar exists, and replaces the whole item list with the
     * latest view data.
     */
    override fun setData(data: UserLocationSettingsViewData) {

        arloToolbar?.run {
            setTitle(data.toolbarTitle)
        }

        entryAdapter.updateItems(data.items)
    }

    override fun displayOperationFailedError() {
        displayError(getString(R.string.error_try_again))
    }

    /**
     * The request key and the bundle key are plain strings, and the parent's result listener must
     * use them exactly. The parent receives only the name of the deleted location.
     */
    override fun setDeleteLocationResult(locationName: String) {

        parentFragmentManager.setFragmentResult(
            "LOCATION_REMOVE_RESULT_REQUEST_KEY",
            bundleOf("REMOVE_LOCATION_NAME_KEY" to locationName)
        )
    }

    /**
     * Uses the same mechanism as the delete result but with separate keys, so the parent can tell
     * leaving a shared location apart from deleting one.
     */
    override fun setLeaveLocationResult(locationName: String) {

        parentFragmentManager.setFragmentResult(
            "LEAVE_SHARED_LOCATION_RESULT_REQUEST_KEY",
            bundleOf("LEAVE_SHARED_LOCATION_NAME_KEY" to locationName)
        )
    }

    /**
     * The alert has only a positive button, and the callback runs only when that button is
     * pressed; closing the alert any other way does not invoke it. The title is a formatted string
     * that takes a second string as its argument.
     */
    override fun showSecurityHubOfflineMessage(callback: () -> Unit) {

        val alertModel = AlertModel().apply {
            title = getString(
                com.lansalor.commonresources.R.string.a20d0de9cf631863895c0887dcba9f0e9,
                getString(com.lansalor.commonresources.R.string.aa433c85132a09ec5af0c8dfd0a518ee8)
            )
            message =
                getString(com.lansalor.commonresources.R.string.aa1ae0b5f6a7a7071232dc7986c52edfa)
            positiveButton = AlertButton(
                getString(R.string.disarm_button)
            ) { _, _ ->
                callback.invoke()
            }
        }
        AlertCreator(alertModel).createAndShowAlert(this)
    }

    /**
     * Both loading toggles do nothing when the binding is null, so presenter calls made after the
     * view is gone have no effect.
     */
    override fun startLoading() {
        binding?.progressBar?.visible()
    }

    override fun stopLoading() {
        binding?.progressBar?.gone()
    }
}
