/*
 * Lists the Wi-Fi networks that the setup flow's network-selection controller reports, and lets
 * the user pick one or type a name. Loading runs from updateNetworkList through
 * provider.getWifiNetworkList into adapter.items. A tap stores selectedSsid and enables Next. On
 * Next, a security-hub flow just receives the name and advances. Other flows ask for a password
 * and call provider.connectToNetwork. The binding exists only between onCreateContentView and
 * onDestroyView, and the provider only between onAttach and onDetach.
 */
package com.lansalor.app.setup.fragment.chimev2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.SetupLyrebirdWifiNetworksFragmentBinding
import com.lansalor.app.setup.bellchime.chimev2.softap.SoftApNetworkSelectionController
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.security.hub.SetupSecurityHubNetworkFlow
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG

class SetupChimeV2NetworkListFragment : SetupSimpleFragment() {

    /**
     * Set in onCreateContentView and cleared in onDestroyView; every access is a safe call, so a
     * network result that arrives after the view is gone changes nothing.
     */
    private var binding: SetupLyrebirdWifiNetworksFragmentBinding? = null
    private lateinit var adapter: ChimeV2NetworkListAdapter

    /**
     * Stays null unless the setup flow implements SoftApNetworkSelectionController; while null,
     * list loading and connecting are skipped.
     */
    private var provider: SoftApNetworkSelectionController? = null

    /**
     * Holds the last name picked from the list or typed in the SSID dialog; onNextClick reads it.
     */
    private var selectedSsid: String? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateContentView(inflater, container, savedInstanceState)
        val localBinding = SetupLyrebirdWifiNetworksFragmentBinding.inflate(inflater, container, false)
        binding = localBinding
        setMainContentView(localBinding.root)
        // Next stays disabled until the adapter reports a tapped row.
        setNextButtonEnabled(false)

        // The swipe spinner is stopped at once because updateViews shows its own progress view
        // during the reload.
        binding?.setupWifiSwipeRefresh?.setOnRefreshListener {
            binding?.setupWifiSwipeRefresh?.isRefreshing = false
            updateNetworkList()
        }

        // The adapter passes back the tapped network's name, which becomes the selection and
        // unlocks Next.
        adapter = ChimeV2NetworkListAdapter { item ->
            setNextButtonEnabled(true)
            selectedSsid = item
        }
        localBinding.setupWifiListListview.layoutManager =
            LinearLayoutManager(localBinding.setupWifiListListview.context)
        localBinding.setupWifiListListview.adapter = adapter

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load runs here, after onCreateContentView has created the binding that
        // updateViews changes.
        updateNetworkList()
    }

    /**
     * The provider is taken from the flow only when the flow supports network selection.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (setupFlow as? SoftApNetworkSelectionController)?.let { provider = it }
    }

    override fun onDetach() {
        provider = null
        super.onDetach()
    }

    /**
     * A security-hub flow gets the name only if one was chosen, but it always advances; all other
     * flows go on to the password dialog below.
     */
    override fun onNextClick() {
        if (setupFlow is SetupSecurityHubNetworkFlow) {
            selectedSsid?.let {
                (setupFlow as SetupSecurityHubNetworkFlow).onNetworkNameEntered(it)
            }
            setupFlow.onNext()
            return
        }

        // After the password is entered, the dialog closes and progress shows until
        // connectToNetwork calls back; a non-null result is reported as a UI error.
        EnterWifiCredentialsDialogFragment.createPasswordDialog(
            requireContext(),
            selectedSsid!!
        ).apply {
            textInputCallback = { password ->
                dismiss()

                progressDialogManager.showProgress()
                provider?.connectToNetwork(selectedSsid!!, password) {
                    progressDialogManager.hideProgress()
                    if (it != null)
                        VuezoneModel.reportUIError(null, it)
                }
            }
            show(
                this@SetupChimeV2NetworkListFragment.childFragmentManager,
                this@SetupChimeV2NetworkListFragment.TAG
            )
        }
    }

    /**
     * A security-hub flow keeps the base behaviour; other flows ask for an SSID and then reuse
     * onNextClick, so a typed name takes the same password-and-connect path as a picked one.
     */
    override fun onSecondaryActionClick() {
        if (setupFlow is SetupSecurityHubNetworkFlow) {
            super.onSecondaryActionClick()
            return
        }

        EnterWifiCredentialsDialogFragment.createSsidDialog(
            requireContext()
        ).run {
            textInputCallback = { ssid ->
                selectedSsid = ssid
                dismiss()
                onNextClick()
            }
            show(
                this@SetupChimeV2NetworkListFragment.childFragmentManager,
                this@SetupChimeV2NetworkListFragment.TAG
            )
        }
    }

    /**
     * Shows the loading state, then the callback swaps in the list, replaces all items and
     * disables Next, so a new choice must be made from the refreshed list.
     */
    private fun updateNetworkList() {
        updateViews(true)
        provider?.getWifiNetworkList { networks ->
            updateViews(false)
            binding?.progressView?.isVisible = false
            adapter.items = networks
            setNextButtonEnabled(false)
        }
    }

    /**
     * true shows the progress view and empty label, hides the list and blocks swipe refresh; false
     * does the reverse.
     */
    private fun updateViews(isLoading: Boolean) {
        binding?.progressView?.isVisible = isLoading
        binding?.setupWifiListListview?.isVisible = !isLoading
        binding?.emptyListLabel?.isVisible = isLoading
        binding?.setupWifiSwipeRefresh?.isEnabled = !isLoading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
