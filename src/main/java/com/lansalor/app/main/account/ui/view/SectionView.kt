/*
 * Builds a vertical section header: a separator on top, then a title row whose text comes from the
 * android:text XML attribute. When the view is attached, it sets its own top margin to the default
 * padding.
 */
package com.lansalor.app.main.account.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lansalor.app.R
import com.lansalor.ui.utils.getString
import com.lansalor.ui.utils.databinding.ListItemSectionBinding

/**
 * A section header: a separator followed by the section title taken from `android:text`.
 */
class SectionView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0)
    : LinearLayout(context, attrs, defaultStyle) {
    private val viewBinding: ListItemSectionBinding

    init {
        // The layout is inflated with a null root, so it joins this view only through addView
        // below. The order of the addView calls puts the separator above the title.
        viewBinding = ListItemSectionBinding.bind(inflate(context, R.layout.list_item_section, null))
        orientation = VERTICAL
        addView(inflate(context, R.layout.view_separator, null))
        addView(viewBinding.root)
        // When the view is built from code without attrs, the title stays null.
        viewBinding.listItemSectionText.text = attrs?.getString(context, android.R.attr.text)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The parent must supply MarginLayoutParams, or this cast throws. The margin is set here
        // because layoutParams exist only once the view has a parent.
        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.activity_default_padding)
        }
    }

}
