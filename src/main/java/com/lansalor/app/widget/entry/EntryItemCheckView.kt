/*
 * Extends EntryItemView for EntryItemCheck items, so taps on the check control inside the one-item
 * EntryAdapter reach a settable callback. Both setter overloads write the same field, so the last
 * call wins. The adapter's hook reads that field at tap time, which lets the callback be set
 * before or after setup.
 */
package com.lansalor.app.widget.entry

import android.content.Context
import android.util.AttributeSet
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryItemCheck
import com.lansalor.ui.entryadapter.ICheckClickedListener

class EntryItemCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EntryItemView<EntryItemCheck>(context, attrs, defStyleAttr) {

    private var checkListener: ((EntryItemCheck) -> Unit)? = null

    override fun onCreateAdapter(item: EntryItemCheck): EntryAdapter =
        super.onCreateAdapter(item).apply {
            setOnCheckClickedListener {
                // While no callback is set, check taps are ignored.
                checkListener?.invoke(it)
            }
        }

    fun setCheckClickListener(listener: ICheckClickedListener) {
        checkListener = { listener.onCheckClick(it) }
    }

    fun setCheckClickListener(listener: (EntryItemCheck) -> Unit) {
        checkListener = listener
    }
}
