/*
 * Shows a list page whose entries come from the current setup flow and hands each tap back to that
 * flow by row position. When the flow is not an ISetupListFlow, the list stays empty and taps are
 * ignored. The Next button is hidden, so tapping a row is the only way forward from this page.
 */
package com.lansalor.app.setup.bellchime

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.lansalor.app.R
import com.lansalor.app.setup.flow.ISetupListFlow
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItem

open class SetupListSelectionFragment : SetupSimpleFragment(),
    AdapterView.OnItemClickListener {

    private lateinit var adapter: EntryAdapter
    private var items: ArrayList<EntryItem> = arrayListOf()


    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val superView = super.onCreateContentView(inflater, container, savedInstanceState)
        val view = inflater.inflate(
            R.layout.setup_list_selection_fragment,
            null
        )
        val listView: ListView = view.findViewById(R.id.setup_list_view)

        // Items are taken from the flow once, when the view is created, and are not reloaded
        // afterwards.
        if (setupFlow is ISetupListFlow) {
            items = (setupFlow as ISetupListFlow).listItems
        }
        // The adapter gets its own copy of the list. Later changes to the flow's list do not show
        // in the view until it is created again.
        adapter = EntryAdapter(activity, ArrayList(items))
        listView.adapter = adapter
        listView.onItemClickListener = this
        setMainContentView(view)
        setNextButtonVisible(false)
        // The inflated layout goes into the parent's content area through setMainContentView. The
        // parent's own view is the one returned.
        return superView
    }


    override fun onItemClick(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
        if (setupFlow is ISetupListFlow) {
            (setupFlow as ISetupListFlow).itemClicked(position)
        }
    }
}
