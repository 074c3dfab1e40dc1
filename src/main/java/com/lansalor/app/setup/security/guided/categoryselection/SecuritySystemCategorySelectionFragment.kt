/*
 * Fragment that lists security categories in a RecyclerView and passes taps to the setup flow
 * through a presenter. The presenter is built in onCreateContentView, so onResume and onDestroy
 * depend on that having run first. On each resume the presenter pushes the items back, and
 * setCategoryItems installs a new adapter every time it is called.
 */
package com.lansalor.app.setup.security.guided.categoryselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.setup.fragment.SetupInformationalFragment

class SecuritySystemCategorySelectionFragment :
    SetupInformationalFragment(),
    SecuritySystemCategorySelectionContract.SelectionView {
    private lateinit var presenter: SecuritySystemCategorySelectionPresenter
    private val recyclerView: RecyclerView by lazy { RecyclerView(requireActivity()) }
    /**
     * The cast throws ClassCastException if setupFlow does not implement SecurityCategorySelector,
     * and it is first read when the presenter is built.
     */
    private val securityCategorySelector: SecurityCategorySelector
        get() = setupFlow as SecurityCategorySelector

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        presenter = SecuritySystemCategorySelectionPresenter(this, securityCategorySelector)

        setMainContentView(recyclerView)

        return view
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun setCategoryItems(items: Array<SecurityCategoryTypeItem>) {
        // After a tap is forwarded, onViewVisible pushes the list again, so a fresh adapter
        // replaces the current one.
        recyclerView.adapter = SecuritySystemCategoryTypeAdapter(items) { presenter.onCategorySelected(it); presenter.onViewVisible() }
    }
}
