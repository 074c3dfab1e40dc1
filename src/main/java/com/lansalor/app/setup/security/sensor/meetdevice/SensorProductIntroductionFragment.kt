/*
 * Setup screen that shows a list of entry items supplied by the current setup flow. The layout is
 * inflated into the base fragment's main content area. Once the view exists, the items are read
 * from the flow and shown through an EntryAdapter.
 */
package com.lansalor.app.setup.security.sensor.meetdevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.databinding.SetupListSensorCapabilityFragmentBinding
import com.lansalor.app.setup.flow.ISetupListFlow
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem

class SensorProductIntroductionFragment : SetupSimpleFragment() {

    private lateinit var adapter: EntryAdapter
    private var items = ArrayList<EntryItem>()

    private var binding: SetupListSensorCapabilityFragmentBinding? = null

    /**
     * The base class's view is what gets returned. The binding's root is placed inside it through
     * setMainContentView, not returned itself.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = super.onCreateContentView(inflater, container, savedInstanceState)

        binding = SetupListSensorCapabilityFragmentBinding.inflate(inflater, container, false).also {
            setMainContentView(it.root)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            // If the flow does not provide a list, items stays an empty list and the adapter shows
            // no rows.
            if (setupFlow is ISetupListFlow) {
                items = (setupFlow as ISetupListFlow).getListItems()
            }
            // The adapter receives a copy of items, so later reassignment or changes to the field
            // do not reach the list.
            adapter = EntryAdapter(requireContext(), ArrayList(items))
            it.setupListView.adapter = adapter
        }
    }

}
