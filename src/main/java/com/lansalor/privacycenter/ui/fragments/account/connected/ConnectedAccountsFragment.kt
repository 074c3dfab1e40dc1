/*
 * Shows the user's connected accounts in a RecyclerView and lets them remove accounts, acting as
 * the view that a ConnectedAccountsPresenter drives through callbacks. A removal starts with an
 * adapter click, passes through a confirmation dialog, and is then handed to actionListener. The
 * presenter reports back loading, success or failure, and the fragment updates the adapter's data
 * and sends the matching change notification. The adapter is lateinit and the binding is only
 * valid between onCreateView and onDestroyView, so presenter callbacks that touch either must
 * arrive inside that window.
 */
package com.lansalor.privacycenter.ui.fragments.account.connected

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.commonresources.R
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl
import com.lansalor.privacycenter.databinding.FragmentConnectedAccountsBinding
import com.lansalor.privacycenter.domain.model.ConnectedAccount
import com.lansalor.privacycenter.ui.adapter.ConnectedAccountAdapter
import com.lansalor.privacycenter.ui.fragments.account.connected.interactors.DoesAlexaAppSupportAppToAppInteractor
import com.lansalor.privacycenter.utils.setMultilineTitle
import com.lansalor.ui.mvp.BaseViewFragment
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.google.android.material.snackbar.Snackbar

class ConnectedAccountsFragment : BaseViewFragment<ConnectedAccountsView, ConnectedAccountsPresenter>(),
    ConnectedAccountsView,
    ConnectedAccountAdapter.ConnectedAccountRemoveClickListener {

    /**
     * Nullable backing field, cleared in onDestroyView so the fragment does not keep the destroyed
     * view hierarchy alive.
     */
    private var _binding: FragmentConnectedAccountsBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Null until the presenter assigns it. User actions are dropped silently while it is unset.
     */
    override var actionListener: ConnectedAccountsView.ActionListener? = null
    /**
     * Created in initUI. Any presenter callback that uses it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var connectedAccountAdapter: ConnectedAccountAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentConnectedAccountsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {
        connectedAccountAdapter = ConnectedAccountAdapter(this)
        binding.connectedAccountsList.layoutManager = LinearLayoutManager(context)
        binding.connectedAccountsList.adapter = connectedAccountAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onRemoveConnectedAccountClicked(connectedAccount: ConnectedAccount) {
        createConfirmRemoveConnectedAccountDialog(connectedAccount.partnerName) {
            // The adapter's item count is read when the user confirms, not when the dialog opens.
            actionListener?.onRemoveConnectedAccount(connectedAccount, connectedAccountAdapter.itemCount)
        }.show()
    }

    /**
     * Dependencies come from the shared provider object. The Alexa check needs this fragment's
     * PackageManager, so this must run while the fragment is attached.
     */
    override fun createPresenter(): ConnectedAccountsPresenter {
        return ConnectedAccountsPresenter(
            getConnectedAccountsInteractor = PrivacyCenterDependenciesProviderImpl.getConnectedAccountsInteractor,
            removeConnectedAccountInteractorFactory = PrivacyCenterDependenciesProviderImpl.removeConnectedAccountInteractorFactory,
            doesAlexaAppSupportAppToAppInteractor = DoesAlexaAppSupportAppToAppInteractor(requireContext().packageManager),
            internetAvailabilityFlowFactory = PrivacyCenterDependenciesProviderImpl.internetAvailableFlowFactory
        )
    }

    override fun showMessage(message: String) {
        // No snackbar is shown when the view is already gone, so the message is lost.
        view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun startLoading() {
        binding.progressLayout.progressBar.visible()
    }

    override fun stopLoading() {
        binding.progressLayout.progressBar.gone()
    }

    override fun setViewsEnable(enable: Boolean) {
        connectedAccountAdapter.setRemoveEnabledAndUpdate(enable)
    }

    override fun setRemoveConnectedAccountLoadingState(connectedAccount: ConnectedAccount, loading: Boolean) {
        connectedAccountAdapter.setConnectedAccountLoadingState(connectedAccount, loading)
        // Rebinds only the affected row so it reflects the new loading flag.
        connectedAccountAdapter.notifyItemChanged(connectedAccountAdapter.connectedAccountPosition(connectedAccount))
    }

    override fun onRemoveConnectedAccountSuccess(connectedAccount: ConnectedAccount) {
        showMessage(getString(R.string.a945e6593ee4131506bdb606c0d3e6024))
        // The position is captured before removal because notifyItemRemoved needs the index the
        // row had while it was still in the list.
        val connectedAccountPosition = connectedAccountAdapter.connectedAccountPosition(connectedAccount)
        connectedAccountAdapter.removeConnectedAccount(connectedAccount)
        connectedAccountAdapter.notifyItemRemoved(connectedAccountPosition)
    }

    override fun onRemoveConnectedAccountFailure(connectedAccount: ConnectedAccount) {
        showMessage(getString(R.string.error_unexpected))
        // Clears the row's loading flag so it can be tried again; the account stays in the list.
        setRemoveConnectedAccountLoadingState(connectedAccount, false)
    }

    override fun onRemoveAllConnectedAccountsSuccess() {
        showMessage(getString(R.string.aed72fc68ac50072cc05a44f13e0ccd9d))
        connectedAccountAdapter.clearConnectedAccounts()
        // notifyDataSetChanged is used because every row went away at once.
        connectedAccountAdapter.notifyDataSetChanged()
        // Reuses the empty-state handler so the description matches the now-empty list.
        onGetConnectedAccountsEmpty()
    }

    override fun onRemoveAllConnectedAccountsFailure() {
        showMessage(getString(R.string.error_unexpected))
    }

    override fun onGetConnectedAccountsSuccess(connectedAccounts: List<ConnectedAccount>) {
        connectedAccountAdapter.setConnectedAccounts(connectedAccounts)
        connectedAccountAdapter.notifyDataSetChanged()
        // The description note text differs from the one set by onGetConnectedAccountsEmpty, so it
        // shows which state the screen is in.
        binding.descriptionNote.text = getString(R.string.ac243851b2e12f354112ee1b8c9bdd9f0)
    }

    override fun onGetConnectedAccountsEmpty() {
        binding.descriptionNote.text = getString(R.string.a43d6fe2c8c508152351fd18f7f33e2f1)
    }

    override fun onGetConnectedAccountsFailure() {
        showMessage(getString(R.string.error_unexpected))
        // On a failed load the screen shows the same description as an empty list.
        onGetConnectedAccountsEmpty()
    }

    override fun launchFromURI(uri: String) {
        // Throws ActivityNotFoundException if no app on the device handles the URI.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    /**
     * The negative button has an empty handler, so cancelling only closes the dialog. The callback
     * runs only on the positive button.
     */
    private fun createConfirmRemoveConnectedAccountDialog(accountName: String, positiveCallback: () -> Unit): AlertDialog {
        return AlertDialog.Builder(requireContext())
            .setMultilineTitle(getString(R.string.a8241d57e5eb6d733be870ae122b6f1b0, accountName))
            .setMessage(getString(R.string.acb7c269f46a6049bad4a33cc8555c3eb))
            .setPositiveButton(getString(R.string.a1063e38cb53d94d386f21227fcd84717)) { _, _ ->
                positiveCallback()
            }
            .setNegativeButton(getString(R.string.activity_cancel)) { _, _ -> }
            .create()
    }
}
