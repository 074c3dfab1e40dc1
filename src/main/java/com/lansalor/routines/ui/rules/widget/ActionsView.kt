/*
 * Wraps an inflated actions layout whose items list shows Item entries through an EntryAdapter,
 * and lets callers attach check, switch and click handlers to it. Call setItems before
 * setCheckHandler and setSwitchHandler, because those two act on the current adapter and every
 * setItems call installs a new adapter without them.
 */
package com.lansalor.routines.ui.rules.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.AdapterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lansalor.routines.databinding.AutomationActionsLayoutBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemCheckHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.entryadapter.ICheckClickedListener
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item

class ActionsView : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other two constructors chain to this one, so it is the one place where binding is
     * assigned, inflating the layout with this view as parent.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        binding = AutomationActionsLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    private val binding: AutomationActionsLayoutBinding

    fun setItems(items: List<Item>) {
        binding.items.adapter = EntryAdapter(context, ArrayList(items))
    }

    fun setCheckHandler(checkHandler: EntryAdapterItemCheckHandler) {
        (binding.items.adapter as? EntryAdapter)?.apply {
            // The handler must also implement ICheckClickedListener, or this cast throws
            // ClassCastException; when no EntryAdapter is set yet, nothing happens.
            setOnCheckClickedListener(checkHandler as ICheckClickedListener)
        }
    }

    fun setSwitchHandler(switchHandler: EntryAdapterItemSwitchHandler) {
        (binding.items.adapter as? EntryAdapter)?.apply {
            setOnSwitchClickedListener(switchHandler as ISwitchClicked)
        }
    }

    fun setClickHandler(clickHandler: EntryAdapterItemClickHandler) {
        // Set on the list rather than the adapter, so it survives later setItems calls; the
        // handler must also be an AdapterView.OnItemClickListener or the cast throws.
        binding.items.onItemClickListener = clickHandler as AdapterView.OnItemClickListener
    }
}
