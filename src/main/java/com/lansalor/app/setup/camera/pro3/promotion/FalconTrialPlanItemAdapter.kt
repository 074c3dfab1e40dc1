/*
 * Shows a list of PlanItem rows, each an image and a text, in a RecyclerView: callers hand the
 * whole list to setData, which replaces the adapter's own list and redraws every row, and
 * onBindViewHolder then copies the item at each position into that holder's binding.
 */
package com.lansalor.app.setup.camera.pro3.promotion

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.databinding.ViewSetupFalconTrialPlanItemBinding
import com.lansalor.app.setup.fragment.promotion.PlanItem

class FalconTrialPlanItemAdapter : RecyclerView.Adapter<FalconTrialPlanItemAdapter.ViewHolder>() {
    /**
     * The adapter's own list of rows; setData refills it, so later changes to the caller's list
     * itself don't show here until setData is called again.
     */
    private val items: MutableList<PlanItem> = ArrayList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding: ViewSetupFalconTrialPlanItemBinding =
            ViewSetupFalconTrialPlanItemBinding.bind(view)

        fun bind(item: PlanItem) {
            binding.falconTrialImageView.setImageResource(item.imageResource)
            binding.falconTrialTextView.text = item.text
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = View.inflate(parent.context, R.layout.view_setup_falcon_trial_plan_item, null)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    fun setData(items: List<PlanItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
