/*
 * Builds a settings-style list row by inflating list_item_entry into this LinearLayout. At
 * construction the icon and summary are hidden, the next arrow is shown, and the title is taken
 * from the android:text attribute. Setters switch optional parts on or off by visibility: end
 * text, summary, a pencil action and an alert block. The alert block is inflated lazily into the
 * widget frame. Selection toggles the title's weight, and the enabled state is also passed to
 * EntryAdapter.
 */
package com.lansalor.ui.listview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.StyleRes
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.utils.AppTypeface
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.R
import com.lansalor.ui.utils.databinding.ListItemEntryBinding
import com.lansalor.ui.utils.databinding.SettingsAlertViewBinding

class EntryItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With this as root, inflate attaches the layout's children to this view and returns it, so
     * the binding finds them inside the row.
     */
    private val viewBinding: ListItemEntryBinding =
        ListItemEntryBinding.bind(inflate(context, R.layout.list_item_entry, this))

    // Inflated and added to the widget frame on first use
    private val alertViewBinding: SettingsAlertViewBinding by lazy {
        SettingsAlertViewBinding
            .bind(LayoutInflater.from(context).inflate(R.layout.settings_alert_view, null))
            .also { viewBinding.listItemWidgetFrame.addView(it.root) }
    }

    init {
        setBackgroundResource(R.drawable.entry_item_view_background)

        viewBinding.listItemEntryIcon.isVisible = false
        viewBinding.listItemImageNext.isVisible = true
        viewBinding.listItemEntrySummary.isVisible = false

        // When the view is built from code, attrs is null and the title starts out null.
        val text = attrs?.let { AttrUtil.getString(it, context, android.R.attr.text) }
        setTitle(text)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        EntryAdapter.makeViewDisabledIfNeeded(this, enabled)
    }

    fun setVisibilityImageNext(isVisible: Boolean) {
        val viewBinding = this.viewBinding
        // INVISIBLE instead of GONE keeps the arrow's space, so the rest of the row does not
        // shift.
        viewBinding.listItemImageNext.visibility = if (isVisible) VISIBLE else INVISIBLE
    }

    fun setPencilMode(value: Boolean, onClick: (() -> Unit)? = null) {
        // The next arrow is hidden even when value is false; setVisibilityImageNext must be called
        // to bring it back.
        viewBinding.listItemImageNext.isVisible = false
        viewBinding.modeItemPencilLayout.isVisible = value

        // Each call replaces the listener, and setting it makes the layout clickable; with a null
        // onClick a tap does nothing.
        viewBinding.modeItemPencilLayout.setOnClickListener {
            onClick?.invoke()
        }
    }

    fun setTitle(text: String?) {
        viewBinding.listItemEntryTitle.text = text
    }

    fun setEndText(text: String?) {
        // Only null hides the text; an empty string keeps the view visible.
        viewBinding.listItemEntryText.isVisible = text != null
        viewBinding.listItemEntryText.text = text
    }

    fun setEndTextStyled(text: String?, @StyleRes styleTextAppearance: Int) {
        // The appearance stays on the view, so later setEndText calls keep this style.
        TextViewCompat.setTextAppearance(viewBinding.listItemEntryText, styleTextAppearance)
        setEndText(text)
    }

    fun setSummary(text: String?) {
        viewBinding.listItemEntrySummary.isVisible = text != null
        viewBinding.listItemEntrySummary.text = text
    }

    fun setAlert(text: String?) {
        // The first call inflates and attaches the alert view even when text is null, and then
        // hides it.
        alertViewBinding.run {
            alertText.text = text
            root.isVisible = text != null
        }
        // The frame follows the same null check, so a null alert also hides anything else placed
        // in the frame.
        viewBinding.listItemWidgetFrame.isVisible = text != null
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        viewBinding.listItemEntryTitle.typeface = if (selected) AppTypeface.BOLD else AppTypeface.REGULAR
    }
}
