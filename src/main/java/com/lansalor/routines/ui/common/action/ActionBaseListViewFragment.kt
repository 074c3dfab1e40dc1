/*
 * A base fragment that shows a list of entry items, optional primary, secondary and delete buttons
 * and a progress indicator, all on one inflated layout. Subclasses supply a title and fill the
 * list in one of two ways: they call setItems directly, or they override createEntryItems and call
 * setEntryValues with a value of type T. Clicks come from the list view's item click or from the
 * adapter's radio-click callback. Both go to setOnEntryItemClick, which runs an action only for
 * EntryItemRadio entries. The binding lives from onCreateView to onDestroyView, so every view
 * access goes through it null-safely.
 */
package com.lansalor.routines.ui.common.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.lansalor.commonresources.R
import com.lansalor.routines.databinding.ExecuteActionLayoutBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

abstract class ActionBaseListViewFragment<V : BaseView, P : BasePresenter<V>, T> :
    BaseNavigationViewFragment<V, P>() {

    /**
     * Set to null in onDestroyView. Every use is null-safe, so calls made after the view is gone
     * do nothing.
     */
    protected var binding: ExecuteActionLayoutBinding? = null

    /**
     * Replaced by a new adapter on each setItems call. The list click listener from initUI reads
     * the current adapter at click time.
     */
    protected lateinit var entryAdapter: EntryAdapter
    private lateinit var entryItems: List<Item>

    abstract val title: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ExecuteActionLayoutBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        initUI()
    }

    private fun setupToolbar() {
        supportActionBar?.title = title
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Bound to viewLifecycleOwner at RESUMED, so the provider is active only while the view is
        // resumed and goes away with the view. Home consumes the event and calls back(); other
        // items return false so other handlers still see them.
        addMenuProvider(
            onMenuItemSelected = {
                if (it.itemId == android.R.id.home) {
                    back()
                    return@addMenuProvider true
                }
                return@addMenuProvider false
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED,
        )
    }

    /**
     * Subclasses that override this should call super, or list row clicks stop reaching
     * setOnEntryItemClick.
     */
    protected open fun initUI() {
        binding?.items?.setOnItemClickListener { _, _, position, _ ->
            setOnEntryItemClick(entryAdapter, position)
        }
    }

    /**
     * Runs nothing when the adapter is null or the item at the position is not an EntryItemRadio.
     */
    private fun setOnEntryItemClick(entryAdapter: EntryAdapter?, position: Int) {
        val item = entryAdapter?.getItem(position)

        (item as? EntryItemRadio)?.onItemClickAction?.onItemClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    protected fun setItems(items: List<Item>) {
        this.entryItems = items
        // The adapter gets its own ArrayList copy of the items. The radio callback turns the
        // clicked entry back into a position with getPosition before dispatching, so both click
        // paths share one code path.
        entryAdapter = EntryAdapter(context, ArrayList(entryItems))
        with(entryAdapter) {
            setOnRadioClickedListener { entryItem -> setOnEntryItemClick(this, getPosition(entryItem)) }
        }
        // If the view is already destroyed, the adapter is still built but never attached.
        binding?.items?.let { listView ->
            entryAdapter.notifyDataSetChanged()
            listView.adapter = entryAdapter
        }
    }

    protected fun setEntryValues(value: T) {
        setItems(createEntryItems(value))
    }

    /**
     * The default returns no items, so setEntryValues without an override leaves the list empty.
     */
    open fun createEntryItems(value: T): List<Item> = emptyList()

    /**
     * A null text falls back to a default string resource. Each call replaces the previous click
     * listener; nothing here hides the button again, and the same holds for the secondary and
     * delete buttons.
     */
    protected fun showPrimaryButton(text: String? = null, action: () -> Unit) {
        binding?.primaryButton?.apply {
            isVisible = true
            this.text = text ?: getString(R.string.activity_save)
            setOnClickListener { action() }
        }
    }

    protected fun showSecondaryButton(text: String? = null, action: () -> Unit) {
        binding?.secondaryButton?.apply {
            isVisible = true
            this.text = text ?: getString(R.string.activity_next)
            setOnClickListener { action() }
        }
    }

    protected fun showDeleteButton(text: String? = null, deleteAction: () -> Unit) {
        binding?.deleteButton?.let { deleteButton ->
            deleteButton.isVisible = true
            deleteButton.text = text ?: getString(R.string.a28ffa728a6afef542055238785874148)
            deleteButton.setOnClickListener { deleteAction() }
        }
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.isGone = true
    }
}
