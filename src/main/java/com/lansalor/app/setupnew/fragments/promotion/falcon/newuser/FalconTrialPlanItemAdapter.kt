/*
 * A RecyclerView adapter that shows plan items as icon-and-text rows. setData replaces the backing
 * list and refreshes every row. getItemCount and onBindViewHolder read that same list by position,
 * so the rows follow its current contents.
 */
package com.lansalor.app.setupnew.fragments.promotion.falcon.newuser

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.lansalor.app.R
import com.lansalor.app.widget.ArloTextView

class FalconTrialPlanItemAdapter : RecyclerView.Adapter<FalconTrialPlanItemAdapter.ViewHolder>() {

    private val items = arrayListOf<PlanItem>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // The child views are found again on each bind rather than cached in the holder.
        fun bind(item: PlanItem) {
            itemView.findViewById<AppCompatImageView>(R.id.falcon_trial_image_view)
                .setImageResource(item.imageResource)
            itemView.findViewById<ArloTextView>(R.id.falcon_trial_text_view).text = item.text
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Because the view is inflated without a parent, layout params from the item layout's root
        // are not applied.
        val view = View.inflate(parent.context, R.layout.view_setup_falcon_trial_plan_item, null)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * have no effect until setData is called again.
     */
    fun setData(items: List<PlanItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
