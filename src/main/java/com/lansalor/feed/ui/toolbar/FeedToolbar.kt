package com.lansalor.feed.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.lansalor.feed.R
import com.lansalor.feed.databinding.FeedToolbarBinding

/** Toolbar widget with filter and calendar buttons that report clicks to a [FeedToolbarListener]. */
class FeedToolbar : Toolbar {

    private val viewBinding: FeedToolbarBinding
    private var clickListener: FeedToolbarListener? = null

    /**
     * Each constructor delegates to the three-argument one, so the layout is inflated however the
     * view is created.
     */
    public constructor(context: Context) : this(context, null)

    public constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    public constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // With a non-null root, inflate attaches the layout to this toolbar and returns it, so
        // bind finds the filter and calendar views.
        val root = inflate(context, R.layout.feed_toolbar, this)
        viewBinding = FeedToolbarBinding.bind(root)
    }

    /**
     * Exists to check if listener has been set.
     *
     * @return true if Toolbar's listener has been set otherwise false.
     */
    public fun isToolbarListenerSet(): Boolean = clickListener != null

    /**
     * Sets the Toolbar listener for clicks on it's UI components
     *
     * @param listener The Toolbar listener object that has callbacks on
     * the filter and calendar components
     */
    public fun setToolbarListener(listener: FeedToolbarListener) {
        clickListener = listener

        // Click handlers are installed only here, so clicks do nothing until a listener is set.
        // Each click reads clickListener at the moment of the click.
        viewBinding.filter.setOnClickListener {
            clickListener?.onFilterSelected()
        }

        viewBinding.calendar.setOnClickListener {
            clickListener?.onCalendarSelected()
        }
    }

}
