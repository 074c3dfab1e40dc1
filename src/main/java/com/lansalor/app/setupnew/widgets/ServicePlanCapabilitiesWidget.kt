/*
 * Hosts a titled panel with optional notes above a vertical list of plan items, inflating its own
 * layout into this FrameLayout. Construction wires the list to a single adapter, centres the
 * content on tablets and applies any title and notes set in XML. After that, setListData, setTitle
 * and setNotes replace the content at runtime. Every path that changes the notes text ends in
 * notifyNotesVisibility, so the notes view is shown only while it holds text.
 */
package com.lansalor.app.setupnew.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.setupnew.fragments.promotion.falcon.newuser.FalconTrialPlanItemAdapter
import com.lansalor.app.setupnew.fragments.promotion.falcon.newuser.PlanItem
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.ArloTextView

class ServicePlanCapabilitiesWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * One adapter instance lives as long as the widget; setListData hands new data to it rather
     * than replacing the adapter.
     */
    private val capabilitiesAdapter = FalconTrialPlanItemAdapter()

    init {
        // With attachToRoot set to true, the inflated views become children of this FrameLayout,
        // so the findViewById calls below and in every setter search them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_service_plan_capabilities, this, true)

        val planCapabilitiesList: RecyclerView = findViewById(R.id.planCapabilitiesList)

        planCapabilitiesList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        planCapabilitiesList.adapter = capabilitiesAdapter
        // Fixed size tells the RecyclerView that changes to its items do not resize the list view
        // itself.
        planCapabilitiesList.setHasFixedSize(true)

        val appSingleton = AppSingleton.getInstance()
        if (appSingleton.isTablet) {
            val container: ConstraintLayout = findViewById(R.id.planCapabilitiesContainer)

            // The cast assumes the container sits directly in this FrameLayout, so its params are
            // FrameLayout.LayoutParams; a container under any other parent type would throw here.
            val lp = container.layoutParams as LayoutParams

            lp.gravity = Gravity.CENTER_HORIZONTAL

            // Assigning the params back triggers a new layout pass, so the gravity change takes
            // effect.
            container.layoutParams = lp
        }

        // Only instances inflated from XML carry attributes; instances created in code start with
        // an empty title and empty notes until the setters are called.
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.ServicePlanCapabilitiesWidget)?.run {
                fillViews(this)
                recycle()
            }
        }
    }

    fun setListData(data: List<PlanItem>) {
        capabilitiesAdapter.setData(data)
    }

    fun setTitle(value: String) {
        val titleTextView: ArloTextView = findViewById(R.id.planCapabilitiesTitle)
        titleTextView.text = value
    }

    /**
     * Takes a string resource id, not a number to display.
     */
    fun setTitle(value: Int) {
        val titleTextView: ArloTextView = findViewById(R.id.planCapabilitiesTitle)
        titleTextView.setText(value)
    }

    fun setNotes(value: String) {
        val notesTextView: ArloTextView = findViewById(R.id.planCapabilitiesNotes)
        notesTextView.text = value
        notifyNotesVisibility()
    }

    fun setNotes(value: Int) {
        val notesTextView: ArloTextView = findViewById(R.id.planCapabilitiesNotes)
        notesTextView.setText(value)
        notifyNotesVisibility()
    }

    // Styleable indices: 1 holds the title text, 0 the notes text
    private fun fillViews(typedArray: TypedArray) {
        val titleTextView: ArloTextView = findViewById(R.id.planCapabilitiesTitle)
        titleTextView.text = typedArray.getString(1)

        val notesTextView: ArloTextView = findViewById(R.id.planCapabilitiesNotes)
        notesTextView.text = typedArray.getString(0)

        // An attribute missing from XML yields null, which leaves the notes empty and therefore
        // hidden.
        notifyNotesVisibility()
    }

    private fun notifyNotesVisibility() {
        val notesTextView: ArloTextView = findViewById(R.id.planCapabilitiesNotes)
        if (notesTextView.text.isNullOrEmpty()) {
            // GONE rather than INVISIBLE, so empty notes take up no space.
            notesTextView.visibility = View.GONE
        } else {
            notesTextView.visibility = View.VISIBLE
        }
    }
}
