/*
 * Shows one fixed, tappable row that runs the caller's create-new-location callback when clicked.
 * The adapter always reports a single item and inflates the same layout for it. Binding does
 * nothing because the row shows no data.
 */
package com.lansalor.app.main.locations.new_

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.R

class NewLocationAdapter(
    private val onCreateNewLocationClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = NewViewHolder(parent)

    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // noop
    }
    /**
     * Inner so the click listener can reach the adapter's callback; the listener is set once per
     * created holder, not on each bind.
     */
    inner class NewViewHolder(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_review_location_new, parent, false)) {
            init {
                itemView.setOnClickListener {
                    onCreateNewLocationClick()
                }
            }
        }
}
