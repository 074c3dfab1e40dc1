/*
 * Shows the user's active sessions in a list and lets them log out of one session or all of them,
 * each only after a confirmation dialog. The fragment is the passive view of an MVP pair: it
 * builds its presenter from the shared dependency provider and hands confirmed logout requests to
 * actionListener. Results arrive through the overridden view methods, which toggle the progress
 * bar, enable or disable actions and edit the adapter's rows. The binding exists only between
 * onCreateView and onDestroyView, and the adapter is created in onViewCreated, so view calls
 * outside that window would fail.
 */
package com.lansalor.privacycenter.ui.fragments.activesessions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.commonresources.R
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentManageActiveSessionsBinding
import com.lansalor.privacycenter.domain.model.ActiveSession
import com.lansalor.privacycenter.ui.adapter.ActiveSessionAdapter
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter
import com.lansalor.privacycenter.utils.setMultilineTitle
import com.lansalor.ui.mvp.BaseViewFragment
import com.google.android.material.snackbar.Snackbar

class ActiveSessionsFragment :
    BaseViewFragment<ActiveSessionsView, ActiveSessionsPresenter>(),
    ActiveSessionsView,
    ActiveSessionAdapter.ActiveSessionLogoutClickListener {

    private lateinit var activeSessionAdapter: ActiveSessionAdapter

    private var _binding: FragmentManageActiveSessionsBinding? = null

    /**
     * Non-null accessor over _binding; it throws if used before onCreateView or after
     * onDestroyView has cleared it.
     */
    private val binding get() = _binding!!

    /**
     * Every confirmed user action goes through this with a safe call, so while it is null a
     * confirmed logout is silently dropped.
     */
    override var actionListener: ActiveSessionsView.ActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentManageActiveSessionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
    }

    private fun initUI() {
        // The logout-all request is only forwarded from the dialog's positive button, never
        // directly from the click.
        binding.logoutAll.setOnClickListener {
            createConfirmLogoutAllActiveSessionsDialog {
                actionListener?.onLogoutAllActiveSessions()
            }.show()
        }

        // The adapter gets the current device id and this fragment as its click listener, so row
        // logout taps arrive in onLogoutActiveSessionClicked.
        activeSessionAdapter =
            ActiveSessionAdapter(
                currentDeviceId = PrivacyCenterDependenciesProviderImpl.deviceId,
                itemClickListener = this
            )

        binding.activeSessionsList.layoutManager = LinearLayoutManager(context)
        binding.activeSessionsList.adapter = activeSessionAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the view hierarchy be released; any later binding access
        // throws.
        _binding = null
    }

    /**
     * All seven arguments come from the shared provider object and are passed by position, so
     * their order must match the presenter's constructor.
     */
    override fun createPresenter(): ActiveSessionsPresenter {
        return ActiveSessionsPresenter(
            PrivacyCenterDependenciesProviderImpl.userId,
            PrivacyCenterDependenciesProviderImpl.deviceId,
            PrivacyCenterDependenciesProviderImpl.activeSessionsRepository,
            PrivacyCenterDependenciesProviderImpl.getActiveSessionsInteractor,
            PrivacyCenterDependenciesProviderImpl.logoutAllActiveSessionsInteractor,
            PrivacyCenterDependenciesProviderImpl.logoutInteractorFactory,
            PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
        )
    }

    override val arloExternalRouter: ArloExternalRouter?
        get() {
        return PrivacyCenterDependenciesProviderImpl.arloExternalRouter
    }

    override fun onLogoutActiveSessionClicked(activeSession: ActiveSession) {
        createConfirmLogoutActiveSessionDialog(activeSession.deviceName) {
            actionListener?.onLogoutActiveSession(activeSession)
        }.show()
    }

    override fun startLoading() {
        binding.progressLayout.progressBar.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding.progressLayout.progressBar.visibility = View.GONE
    }

    /**
     * Turns logout-all and the per-row actions on or off together.
     */
    override fun setViewsEnable(enable: Boolean) {
        binding.logoutAll.isEnabled = enable
        activeSessionAdapter.setActionEnabledAndUpdate(enable)
    }

    override fun setLogoutActiveSessionLoadingState(
        activeSession: ActiveSession,
        loading: Boolean
    ) {
        activeSessionAdapter.setActiveSessionLoadingState(activeSession, loading)
        // Only the row at the session's current position is redrawn, so it picks up the loading
        // state just set.
        activeSessionAdapter.notifyItemChanged(activeSessionAdapter.activeSessionPosition(activeSession))
    }

    override fun showMessage(message: String) {
        // If the view is already gone, the message is dropped rather than shown.
        view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onLogoutActiveSessionSuccess(activeSession: ActiveSession) {
        val message = getString(R.string.logoutSuccessMessage, activeSession.deviceName)

        showMessage(message)

        // The position must be read before removal, because afterwards the adapter no longer holds
        // the session; the removed index is what notifyItemRemoved needs.
        val activeSessionPosition = activeSessionAdapter.activeSessionPosition(activeSession)

        activeSessionAdapter.removeActiveSession(activeSession)
        activeSessionAdapter.notifyItemRemoved(activeSessionPosition)
    }

    override fun onLogoutActiveSessionFailure(activeSession: ActiveSession) {
        showMessage(getString(R.string.error_unexpected))
        // Clearing the row's loading state puts its logout action back after a failed attempt.
        setLogoutActiveSessionLoadingState(activeSession, false)
    }

    override fun onLogoutAllActiveSessionsFailure() {
        showMessage(getString(R.string.error_unexpected))
    }

    override fun onGetActiveSessionsSuccess(activeSessions: List<ActiveSession>) {
        // The whole list is replaced, so a full data-set change is signalled rather than per-item
        // updates.
        activeSessionAdapter.setActiveSessions(activeSessions)
        activeSessionAdapter.notifyDataSetChanged()
    }

    override fun onGetActiveSessionsFailure() {
        showMessage(getString(R.string.error_unexpected))
        // With no sessions loaded, logging out of all of them is hidden.
        binding.logoutAll.visibility = View.GONE
    }

    /**
     * The dialog title carries the device name; the negative button's empty handler just lets the
     * dialog close without calling positiveCallback.
     */
    private fun createConfirmLogoutActiveSessionDialog(
        deviceName: String,
        positiveCallback: () -> Unit
    ): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(R.string.logoutActiveSessionTitle, deviceName))
            .setMessage(getString(R.string.logoutConfirmMessage))
            .setPositiveButton(getString(R.string.logoutPositiveButton)) { _, _ -> positiveCallback() }
            .setNegativeButton(getString(R.string.activity_cancel)) { _, _ -> }
            .create()
    }

    /**
     * Same dialog shape as the single-session one, but with a fixed title.
     */
    private fun createConfirmLogoutAllActiveSessionsDialog(
        positiveCallback: () -> Unit
    ): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(R.string.logoutAllTitle))
            .setMessage(getString(R.string.logoutConfirmMessage))
            .setPositiveButton(getString(R.string.logoutPositiveButton)) { _, _ -> positiveCallback() }
            .setNegativeButton(getString(R.string.activity_cancel)) { _, _ -> }
            .create()
    }
}
