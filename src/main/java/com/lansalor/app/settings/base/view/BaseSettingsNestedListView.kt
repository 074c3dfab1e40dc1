/*
 * Builds a settings screen around one ListView whose layout and id come from the subclass's
 * ListViewBundle. onCreateView inflates that layout and attaches an EntryAdapter over the shared
 * items list. It forwards each row click and adapter widget event to whichever listener field is
 * set at that moment. setItems does not touch the list right away: it posts a replacement to a
 * Handler, and a newer call cancels any update still waiting.
 */
package com.lansalor.app.settings.base.view

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.ListView
import com.lansalor.app.R
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.ICheckClickedListener
import com.lansalor.ui.entryadapter.IRadioClickedListener
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.ButtonItem
import com.lansalor.ui.entryadapter.OnButtonItemClickListener
import com.lansalor.ui.entryadapter.OnSettingEditClickListener

abstract class BaseSettingsNestedListView(context: Context, parent: SettingsView) : BaseSettingsNestedView(context, parent), SettingsListView {

    /**
     * Subclasses return the layout to inflate and the ListView id inside it;
     * getDefaultListViewBundle supplies a stock pair.
     */
    protected abstract fun getListViewBundle(): ListViewBundle

    // Items
    private val items: ArrayList<Item> = ArrayList()

    // View specifics
    private var listView: ListView? = null
    private var adapter: EntryAdapter? = null

    // Listeners
    private var itemClickListener: SettingsListView.OnItemClickListener? = null
    private var switchClickListener: ISwitchClicked? = null
    private var checkClickListener: ICheckClickedListener? = null
    private var seekbarChangedListener: ISeekBarChangedListener? = null
    private var editClickListener: OnSettingEditClickListener? = null
    private var radioClickListener: IRadioClickedListener? = null
    private var buttonItemClickListener: OnButtonItemClickListener? = null

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view, and
     * queued updates run there.
     */
    private val updateItemsHandler = Handler()
    /**
     * Holds the one update still waiting, so a newer setItems call can cancel it.
     */
    private var updateItemsRunnable: Runnable? = null

    override fun onCreateView(context: Context): View {

        val bundle = getListViewBundle()

        val view = inflate(context, bundle.layoutId, null)

        listView = view.findViewById(bundle.listViewId)
        // The clicked row is looked up by its position in items.
        listView?.setOnItemClickListener { _, _, position, _ -> itemClickListener?.onItemClick(items[position]) }
        listView?.dividerHeight = 0

        adapter = createAdapter(context, items)

        // Each lambda reads its listener field when the event fires, so a setter called after
        // onCreateView still takes effect; a null listener drops the event.
        adapter?.setOnSwitchClickedListener { eis -> switchClickListener?.onSwitchClick(eis) }
        adapter?.setOnCheckClickedListener { check -> checkClickListener?.onCheckClick(check) }
        adapter?.setOnSeekBarChangedListener { bar -> seekbarChangedListener?.onSeekBarChanged(bar) }
        adapter?.setOnEditClickListener { item -> editClickListener?.onSettingEditClicked(item) }
        adapter?.setOnRadioClickedListener { radio -> radioClickListener?.onRadioClick(radio) }
        adapter?.setButtonItemClickListener(object : OnButtonItemClickListener {
            override fun onButtonItemClicked(buttonItem: ButtonItem) {
                buttonItemClickListener?.onButtonItemClicked(buttonItem)
            }
        })

        listView?.adapter = adapter

        return view
    }

    /**
     * Returns an adapter over the given list without copying it, which is why later edits to items
     * show up after notifyDataSetChanged.
     */
    protected fun createAdapter(context: Context?, items: ArrayList<Item>): EntryAdapter {
        return EntryAdapter(context, items)
    }

    override fun setItems(items: MutableList<Item>) {

        // Cancels an update that has not run yet: setItems(a) then setItems(b) before the handler
        // runs leaves only b shown.
        updateItemsRunnable?.let { updateItemsHandler.removeCallbacks(it) }

        // Copies into the existing list rather than keeping the caller's, so the adapter's
        // reference stays valid.
        updateItemsRunnable = Runnable {
            this.items.clear()
            this.items.addAll(items)
            adapter?.notifyDataSetChanged()
        }

        updateItemsHandler.post(updateItemsRunnable!!)
    }

    override fun setOnItemClickListener(listener: SettingsListView.OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun setOnSwitchClickListener(listener: ISwitchClicked?) {
        switchClickListener = listener
    }

    override fun setOnCheckClickListener(listener: ICheckClickedListener?) {
        checkClickListener = listener
    }

    override fun setOnSeekbarChangeListener(listener: ISeekBarChangedListener?) {
        seekbarChangedListener = listener
    }

    override fun setOnEditClickListener(listener: OnSettingEditClickListener?) {
        editClickListener = listener
    }

    override fun setOnRadioClickListener(listener: IRadioClickedListener?) {
        radioClickListener = listener
    }

    override fun setButtonItemClickListener(listener: OnButtonItemClickListener?) {
        buttonItemClickListener = listener
    }

    protected fun getDefaultListViewBundle() : BaseSettingsNestedListView.ListViewBundle {
        return BaseSettingsNestedListView.ListViewBundle(R.layout.settings_default_listview, R.id.settings_listview)
    }

    /**
     * Reports failure and never runs the runnable.
     */
    override fun post(runnable: () -> Unit): Boolean {
        return false
    }

    /**
     * Pairs a layout resource with the id of the ListView inside it.
     */
    data class ListViewBundle(val layoutId: Int, val listViewId: Int)
}
