/*
 * Setup screen that lists the power sources its presenter sends and forwards a tap to the
 * registered action listener. The presenter gets the setup flow when that flow is an
 * InstallationToolListener, otherwise null, so selections then go nowhere. The binding and adapter
 * exist only between content-view creation and onDestroyView.
 */
package com.lansalor.app.setup.essential2.installation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SetupPowerSourceSelectionFragmentBinding
import com.lansalor.app.setup.enums.PowerSourceType
import com.lansalor.app.setup.fragment.SetupBaseViewFragment

class PowerSourceSelectionFragment :
    SetupBaseViewFragment<PowerSourceSelectionContract.View, PowerSourceSelectionContract.Presenter>(),
    PowerSourceSelectionContract.View {

    private var viewBinding: SetupPowerSourceSelectionFragmentBinding? = null
    private var adapter: PowerSourceSelectionAdapter? = null
    /**
     * Set by the presenter on bind and cleared on unbind; a tap while it is null is dropped.
     */
    private var actionListener: PowerSourceSelectionContract.ActionListener? = null

    override fun setActionListener(actionListener: PowerSourceSelectionContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun createPresenter(): PowerSourceSelectionContract.Presenter =
        PowerSourceSelectionPresenter(setupFlow as? InstallationToolListener)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val retVal = super.onCreateContentView(inflater, container, savedInstanceState)
        // The view returned is the one from super; this binding is placed inside it through
        // setMainContentView.
        viewBinding = SetupPowerSourceSelectionFragmentBinding.inflate(inflater)
        setMainContentView(viewBinding?.root)
        return retVal
    }

    override fun setPowerSourceTypes(powerSourceTypes: List<PowerSourceType>) {
        // A new adapter is built on each call, so a repeated call replaces the whole list.
        adapter = PowerSourceSelectionAdapter(powerSourceTypes) {
            actionListener?.onPowerSourceSelected(it)
        }
        viewBinding?.powerSourceSelectionList?.setAdapter(adapter)
    }

    override fun setLoading(isLoading: Boolean) {
    }

    override fun setError(errorMessage: String?) {
    }

    override fun finish() {
    }

    override fun onDestroyView() {
        // Clears the list's adapter before dropping the binding so neither is held past the view's
        // lifetime.
        viewBinding?.powerSourceSelectionList?.adapter = null
        adapter = null
        viewBinding = null
        super.onDestroyView()
    }
}
