package com.lansalor.app.dashboard

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.dashboard.items.DashboardItemFactory

/**
 * Grid of dashboard rows: each row takes the number of columns the factory gives for its view
 * type. The lookup asks on every layout, so a change of the factory's orientation shows on the
 * next layout pass.
 */
class DashboardGridLayoutManager(
    context: Context,
    private val adapter: RecyclerView.Adapter<*>,
    private val factory: DashboardItemFactory
) : GridLayoutManager(context, DashboardItemFactory.SPAN_COUNT) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int = factory.getSpanSize(adapter.getItemViewType(position))
        }
    }
}
