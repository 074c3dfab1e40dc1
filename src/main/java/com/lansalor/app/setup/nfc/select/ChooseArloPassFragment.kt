/*
 * Shows the NFC passes for the current setup flow in a list and hands the user's pick to a
 * presenter built from that flow and the shared NFC repository. The presenter drives loading,
 * errors and data through the View methods. The fragment turns these into a progress dialog, a UI
 * error report and a fresh list adapter. finish leaves the screen through the back action.
 */
package com.lansalor.app.setup.nfc.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SetupChooseArloPassFragmentBinding
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.nfc.NfcSetupFlow
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.setup.nfc.repository.model.NfcPass

class ChooseArloPassFragment :
    SetupBaseViewFragment<ChooseArloPassContract.View, ChooseArloPassContract.Presenter>(),
    ChooseArloPassContract.View {

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent's view is what gets returned, and the binding's root is placed inside it as
        // the main content rather than returned directly.
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        binding = SetupChooseArloPassFragmentBinding.inflate(inflater)
        setMainContentView(binding?.root)
        return view
    }

    private var binding: SetupChooseArloPassFragmentBinding? = null
    private var selectedNfcPass: NfcPass? = null

    override fun onDestroyView() {
        // Cleared before the parent tears down the view, so later setPassData calls reach no stale
        // views; their safe calls then do nothing.
        binding = null
        super.onDestroyView()
    }

    override fun createPresenter(): ChooseArloPassContract.Presenter {
        // Throws if the host flow is not an NfcSetupFlow; the presenter needs that type for the
        // hub and for onNext.
        val flow = setupFlow as NfcSetupFlow
        return ChooseArloPassPresenter(
            flow,
            AppSingleton.getInstance().moduleProvider.nfcModule.nfcRepository
        )
    }

    override fun setPassData(data: List<NfcPass>) {
        // A new adapter on every call, so any earlier checked row is lost; a click stores the
        // pass in this fragment and passes it on to the presenter.
        binding?.passRecyclerView?.adapter =
            ChooseArloPassListAdapter(data) {
                selectedNfcPass = it
                presenter?.onArloPassSelected(it)
            }
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading)
            progressDialogManager.showProgress()
        else
            progressDialogManager.hideProgress()
    }

    override fun setError(errorMessage: String?) {
        VuezoneModel.reportUIError(
            null,
            errorMessage
        )
    }

    override fun finish() {
        onBackClick()
    }
}
