/*
 * Shows the available networks for this setup step and passes the user's choices to whichever
 * ActionListener has been set. createPresenter builds an AvailableNetworkListPresenter from the
 * setup flow. onCreateContentView inflates the binding and wires swipe-to-refresh and the list
 * adapter. setNetworks fills the adapter and ends the loading state. Tapping an item only records
 * it and enables Next, and onNextClick then passes the stored network on. The binding exists only
 * from onCreateContentView until onDestroyView, so calls that use it outside that span throw.
 */
package com.lansalor.app.setup.essential2.setupnetwork

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.lansalor.app.databinding.SetupParrotWifiNetworksFragmentBinding
import com.lansalor.app.setup.bellchime.parrot.NetworkConnectionController
import com.lansalor.app.setup.bellchime.parrot.NetworkSetupFlowListener
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.ble.model.SSIDResult

open class AvailableNetworkListFragment :
    SetupBaseViewFragment<AvailableNetworkListContract.View, AvailableNetworkListContract.Presenter>(),
    AvailableNetworkListContract.View {
    private var _binding: SetupParrotWifiNetworksFragmentBinding? = null
    /**
     * Throws IllegalArgumentException if read before inflation or after onDestroyView, because
     * requireNotNull fails on the null backing field.
     */
    protected val binding: SetupParrotWifiNetworksFragmentBinding
        get() = requireNotNull(_binding)

    private var networkListAdapter: ParrotNetworkListAdapter? = null
    private var actionListener: AvailableNetworkListContract.ActionListener? = null
    /**
     * Set by onNetworkItemClick and kept until another item is tapped; setNetworks disables Next
     * but leaves this value in place.
     */
    private var selectedWifiNetwork: SSIDResult? = null

    override fun setActionListener(actionListener: AvailableNetworkListContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun createPresenter(): AvailableNetworkListContract.Presenter? {
        // The safe cast yields null when setupFlow is not a NetworkConnectionController, and that
        // null is handed to the presenter.
        presenter = AvailableNetworkListPresenter(
            setupFlow as? NetworkConnectionController,
            false
        )
        return presenter
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateContentView(
            inflater, container, savedInstanceState
        )

        _binding =
            SetupParrotWifiNetworksFragmentBinding.inflate(inflater, container, false)

        setMainContentView(binding.getRoot())

        setNextButtonEnabled(false)

        binding.setupWifiSwipeRefresh.setOnRefreshListener {
            // The progress view stays up until setNetworks calls setLoading(false), which also
            // stops the refresh spinner.
            setLoading(true)

            actionListener?.onRefreshNetworkList()
        }

        networkListAdapter =
            ParrotNetworkListAdapter(
                { ssid: SSIDResult ->
                    this.onNetworkItemClick(
                        ssid
                    )
                })

        binding.setupWifiListListview.apply {
            this.layoutManager = LinearLayoutManager(this.context)
            this.adapter = networkListAdapter
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setLoading(true)

        binding.findAnotherNetwork.visibility = View.GONE
        binding.tvNetworkLabel.setText(com.lansalor.commonresources.R.string.a731e488c02944f50bd0133c7bda2d6d1)
    }

    override fun onDestroyView() {
        // Detaching the adapter first drops the RecyclerView's reference to it and to its click
        // lambda, which captures this fragment.
        _binding?.setupWifiListListview?.adapter = null
        networkListAdapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onNextClick() {
        // Nothing happens unless the flow is a NetworkSetupFlowListener and an item has been
        // tapped.
        if (setupFlow is NetworkSetupFlowListener && selectedWifiNetwork != null) {
            actionListener?.onNetworkSelected(selectedWifiNetwork!!)
        }
    }

    override fun onSecondaryActionClick() {
        if (setupFlow is NetworkSetupFlowListener && actionListener != null) {
            // A result with an empty SSID goes through the same onNetworkSelected path as a listed
            // network.
            val emptyNetworkResult = SSIDResult()
            emptyNetworkResult.ssid = ""

            actionListener!!.onNetworkSelected(emptyNetworkResult)
        }
    }

    private fun onNetworkItemClick(ssid: SSIDResult) {
        setNextButtonEnabled(true)

        selectedWifiNetwork = ssid
    }

    /**
     * VIEW Interface Methods
     *
     */
    override fun setNetworks(list: List<SSIDResult>) {
        networkListAdapter?.items = list

        setLoading(false)
        // A new list resets Next, so the user must tap an item again before Next works.
        setNextButtonEnabled(false)
    }

    override fun setLoading(isLoading: Boolean) {
        // Progress and list visibility are always opposite, and the refresh spinner is cleared
        // only when loading ends.
        binding.progressView.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.setupWifiListListview.visibility =
            if (!isLoading) View.VISIBLE else View.GONE

        if (!isLoading) {
            binding.setupWifiSwipeRefresh.isRefreshing = false
        }
    }

    override fun setError(errorMessage: String?) {
        VuezoneModel.reportUIError(null, errorMessage)
    }

    override fun showWeakNetworkWarningPopup(onOKClick: () -> Unit) {
        // The alert is built with this fragment's context and shown against this fragment;
        // onOKClick runs from its callback.
        WeakNetworkAlertCreator(requireContext()) { onOKClick() }.createAndShowAlert(this)
    }

    override fun finish() {
        // do nothing
    }

    protected fun onFindAnotherNetworkClicked() {
        if (actionListener != null) {
            actionListener!!.onFindAnotherNetworkClicked()
        }
    }
}
