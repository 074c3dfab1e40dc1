/*
 * Shows the setup flow's list items under an optional image or animation and reports taps back to
 * the flow by row position, with the next button hidden. Items and clicks reach the flow only when
 * it implements ISetupListFlow; otherwise the list stays empty. The view binding lives from
 * onCreateContentView until onDestroyView.
 */
package com.lansalor.app.setup.security.sensor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.lansalor.app.databinding.SetupBottomListSelectionFragmentBinding
import com.lansalor.app.setup.flow.ISetupListFlow
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem

class SetupBottomListSelectionFragment : SetupSimpleFragment(), AdapterView.OnItemClickListener {

    private var _binding: SetupBottomListSelectionFragmentBinding? = null
    /**
     * Throws if read outside that window, since _binding is null then.
     */
    private val binding: SetupBottomListSelectionFragmentBinding get() = _binding!!

    private var items = arrayListOf<EntryItem>()
    private lateinit var adapter: EntryAdapter

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateContentView(inflater, container, savedInstanceState)
        _binding = SetupBottomListSelectionFragmentBinding.inflate(inflater, container, false)

        (setupFlow as? ISetupListFlow)?.let {
            items = it.listItems
        }
        // The adapter gets a copy, so later changes to the flow's list do not show until the view
        // is rebuilt.
        adapter = EntryAdapter(activity, ArrayList(items))
        val view = binding
        view.setupListView.adapter = adapter
        view.setupListView.onItemClickListener = this
        setupPageModel.imageResourceId?.let {
            view.setupImageWithAnimationContainer.setImageResourceId(it)
        }
        setupPageModel.animationResourceId?.let {
            view.setupImageWithAnimationContainer.setAnimation(it, setupPageModel.getAnimationScale())
        }

        // The list layout goes into the base fragment's content area, while the base root from
        // super is what gets returned.
        setMainContentView(view.root)
        setNextButtonVisible(false)

        return root
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (setupFlow as? ISetupListFlow)?.let {
            // The position matches the flow's list index because the adapter copy keeps the same
            // order.
            it.itemClicked(position)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
