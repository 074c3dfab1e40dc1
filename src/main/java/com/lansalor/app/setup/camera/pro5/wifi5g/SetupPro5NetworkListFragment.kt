/*
 * Lists networks for the 5 GHz setup step and collects the SSID and passphrase the setup flow
 * needs. On view creation it binds a presenter built from the flow's camera info, shows loading
 * and asks the action listener for a list. updateNetworkList then replaces the loader with the
 * list. Picking a row enables Next, which asks for a password and stores both values on the flow
 * before advancing. The secondary action lets the user type an SSID and then follows the same
 * path.
 */
package com.lansalor.app.setup.camera.pro5.wifi5g

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.databinding.SetupLyrebirdWifiNetworksFragmentBinding
import com.lansalor.app.setup.bellchime.chimev2.softap.response.WifiNetwork
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.app.setup.fragment.chimev2.ChimeV2NetworkListAdapter
import com.lansalor.app.setup.fragment.chimev2.EnterWifiCredentialsDialogFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.logger.ArloLog

class SetupPro5NetworkListFragment : SetupSimpleFragment(), SetupPro5NetworkListContract.View {

    private var _binding: SetupLyrebirdWifiNetworksFragmentBinding? = null
    /**
     * Throws if read before onCreateContentView or after onDestroyView.
     */
    private val binding get() = requireNotNull(_binding)

    private lateinit var adapter: ChimeV2NetworkListAdapter
    private var actionListener: SetupPro5NetworkListContract.ActionListener? = null

    /**
     * Set by a list tap or by the typed-SSID dialog, and read by onNextClick.
     */
    private var selectedSsid: String? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = super.onCreateContentView(inflater, container, savedInstanceState)

        _binding = SetupLyrebirdWifiNetworksFragmentBinding.inflate(inflater, container, false).also {
            setMainContentView(it.root)
            setNextButtonEnabled(false)

            // Setup pull-to-refresh
            with(it.setupWifiSwipeRefresh) {
                // Entering the loading state also disables the swipe, so a second pull cannot
                // start before the list arrives.
                setOnRefreshListener {
                    updateViews(true)
                    actionListener?.refresh5GhzNetworkList()
                }
            }

            // Setup list
            adapter = ChimeV2NetworkListAdapter { ssid ->
                setNextButtonEnabled(true)
                selectedSsid = ssid
            }
            with(it.setupWifiListListview) {
                layoutManager = LinearLayoutManager(context)
                // Inside with() on the RecyclerView, a bare adapter would mean the RecyclerView's
                // own property, so the fragment's field is named explicitly.
                adapter = this@SetupPro5NetworkListFragment.adapter
            }
        }
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvNetworkLabel.text = getString(
            R.string.a8fad4ebb902438207861070e5f904589,
            getString(R.string.a22201c35707954731bbd07afae706a3c)
        )
        // actionListener stays null until setActionListener is called, so this must come before
        // the refresh below. With a null listener the refresh request does nothing.
        createPresenter()

        updateViews(isLoading = true)
        actionListener?.refresh5GhzNetworkList()
    }

    private fun createPresenter(): SetupPro5NetworkListContract.Presenter? {
        // Null when the flow is not a Wifi5GhzSetupFlow or has no camera info. In that case only a
        // warning is logged and no presenter is bound.
        val cameraInfo = (setupFlow as? Wifi5GhzSetupFlow)?.cameraInfo
        if (cameraInfo == null)
            ArloLog.w(TAG, "No Camera Info found")
        else {
            val presenter = SetupPro5NetworkListPresenter(cameraInfo)
            presenter.bind(this)
            return presenter
        }
        return null
    }

    override fun onNextClick() {
        // Create the password dialog
        val context = requireContext()
        val dialogTitle = getString(R.string.setup_wifi_title_verify_wifi_password)
        val selSsid = selectedSsid!!
        val dialog = EnterWifiCredentialsDialogFragment.createPasswordDialog(context, selSsid, dialogTitle)
        (setupFlow as? Wifi5GhzSetupFlow)?.ssid = selectedSsid
        dialog.textInputCallback = {
            dialog.dismiss()
            (setupFlow as? Wifi5GhzSetupFlow)?.passphrase = it
            super.onNextClick()
        }
        dialog.show(childFragmentManager, TAG)
    }

    override fun onSecondaryActionClick() {
        val context = requireContext()
        val dialog = EnterWifiCredentialsDialogFragment.createSsidDialog(context)
        // A typed SSID replaces any list selection, then the same password step runs.
        dialog.textInputCallback = {
            selectedSsid = it
            dialog.dismiss()
            onNextClick()
        }
        dialog.show(childFragmentManager, TAG)
    }

    override fun updateNetworkList(list: List<WifiNetwork>) {
        binding.progressView.visibility = View.GONE
        updateViews(isLoading = false)

        // Update list
        adapter.items = list
        // selectedSsid is not cleared here. Disabling Next makes the user tap a row from the new
        // list again.
        setNextButtonEnabled(false)
    }

    override fun connect5GhzWifiSuccessful() {
        // Advances through the base behaviour directly, without the password dialog.
        super.onNextClick()
    }

    /**
     * For example, true shows the progress view and the empty label, hides the list and disables
     * pull-to-refresh. false reverses each of these.
     */
    private fun updateViews(isLoading: Boolean) {
        // Update empty message and progress bar
        binding.progressView.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.setupWifiListListview.visibility = if (!isLoading) View.VISIBLE else View.GONE
        binding.emptyListLabel.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.setupWifiSwipeRefresh.isEnabled = !isLoading
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any later use of binding throws rather than touching the destroyed view.
        _binding = null
        selectedSsid = null
    }

    override fun setActionListener(listener: SetupPro5NetworkListContract.ActionListener) {
        actionListener = listener
    }

    override fun setError(error: String) {
        VuezoneModel.reportUIError(null, getString(R.string.error_try_again))
    }

    override fun finish() {
        activity?.onBackPressed()
    }

    // INTERFACE BaseView

    override fun post(runnable: () -> Unit): Boolean {
        // Post the runnable to the UI Thread
        val activity = activity

        // Add runnable to queue
        activity?.runOnUiThread {
            runnable()
        }
        // Returns false when the fragment has no activity, in which case the runnable is dropped.
        return activity != null
    }

    override fun startLoading() {
        progressDialogManager.showProgress()
    }

    override fun stopLoading() {
        progressDialogManager.hideProgress()
        // Besides hiding the dialog, this also clears the inline loading state so the list becomes
        // visible.
        updateViews(isLoading = false)
    }
}
