/*
 * Lists the entries supplied by an ISetupListFlow and reports the tapped row's position back to
 * that flow, which decides the next step. The Next button is hidden, so tapping a row is the way
 * to continue.
 */
package com.lansalor.app.setupnew.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView

import com.lansalor.app.R
import com.lansalor.app.settings.EntryAdapter
import com.lansalor.app.settings.EntryItem
import com.lansalor.app.setupnew.flow.ISetupListFlow

import java.util.ArrayList

class SetupListSelectionFragment : SetupSimpleFragment(), AdapterView.OnItemClickListener {

    /**
     * Stays empty when the flow is not an ISetupListFlow, so the list shows no rows.
     */
    private var items = ArrayList<EntryItem>()
    private lateinit var adapter: EntryAdapter

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateContentView(inflater, container, savedInstanceState)
        val content = inflater.inflate(R.layout.setup_list_selection_fragment, null)

        val listView = content.findViewById<ListView>(R.id.setup_list_view)
        (setupFlow as? ISetupListFlow)?.let { listFlow ->
            this.items = listFlow.listItems
        }
        // The adapter receives a copy of the items, so later changes to the flow's list do not
        // reach it.
        adapter = EntryAdapter(activity, ArrayList(this.items))
        listView.adapter = adapter
        listView.onItemClickListener = this

        setMainContentView(content)
        setNextButtonVisible(false)
        return v
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes the flow's own list; taps do nothing when the flow is not a list
        // flow.
        val flow = setupFlow
        (flow as? ISetupListFlow)?.itemClicked(position)
    }
}
