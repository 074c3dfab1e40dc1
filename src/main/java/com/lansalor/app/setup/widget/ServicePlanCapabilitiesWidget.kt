/*
 * A FrameLayout that shows a title, a vertical list of plan items and an optional notes line, all
 * inflated from its binding at construction. The title and notes can come from XML attributes or
 * from the public setters. Every path that changes the notes runs the visibility check again, so
 * the notes view is gone whenever its text is null or empty. On tablets the content container is
 * centered horizontally.
 */
package com.lansalor.app.setup.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.R
import com.lansalor.app.databinding.WidgetServicePlanCapabilitiesBinding
import com.lansalor.app.setup.camera.pro3.promotion.FalconTrialPlanItemAdapter
import com.lansalor.app.setup.fragment.promotion.PlanItem
import com.lansalor.app.utils.AppSingleton

class ServicePlanCapabilitiesWidget
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

	private val capabilitiesAdapter = FalconTrialPlanItemAdapter()
	// The binding is inflated with attachToParent set to true, so the layout becomes this view's
	// child here and is ready for use in init.
	private val binding = WidgetServicePlanCapabilitiesBinding.inflate(LayoutInflater.from(getContext()), this, true)

	init {
		binding.planCapabilitiesList.apply {
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
			adapter = capabilitiesAdapter
			setHasFixedSize(true)
		}

		if (AppSingleton.getInstance().isTablet) {
			// The cast expects the container's layout params to be FrameLayout.LayoutParams.
			val layoutParams = binding.planCapabilitiesContainer.layoutParams as LayoutParams
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL
			binding.planCapabilitiesContainer.layoutParams = layoutParams
		}

		attrs?.let {
			context.obtainStyledAttributes(
				it,
				R.styleable.ServicePlanCapabilitiesWidget
			)?.let { typedArray ->
				fillViews(typedArray)
				// The TypedArray is recycled only after fillViews has read from it and must not be
				// used afterwards.
				typedArray.recycle()
			}
		}
	}

	// region Public methods
	fun setListData(data: List<PlanItem>) {
		capabilitiesAdapter.setData(data)
	}

	fun setTitle(text: String) {
		binding.planCapabilitiesTitle.text = text
	}

	fun setTitle(resId: Int) {
		binding.planCapabilitiesTitle.setText(resId)
	}

	fun setNotes(text: String) {
		binding.planCapabilitiesNotes.text = text
		notifyNotesVisibility()
	}

	fun setNotes(resId: Int) {
		binding.planCapabilitiesNotes.setText(resId)
		notifyNotesVisibility()
	}
	// endregion


	// region Private methods
	private fun fillViews(typedArray: TypedArray) {
		binding.planCapabilitiesTitle.text = typedArray.getString(
			R.styleable.ServicePlanCapabilitiesWidget_title,
		)
		binding.planCapabilitiesNotes.text = typedArray.getString(
			R.styleable.ServicePlanCapabilitiesWidget_notes,
		)
		notifyNotesVisibility()
	}

	private fun notifyNotesVisibility() {
		// An attribute missing from XML makes getString return null, so the notes are hidden in
		// that case too.
		if (binding.planCapabilitiesNotes.text.isNullOrEmpty()) {
			binding.planCapabilitiesNotes.visibility = View.GONE
		} else
			binding.planCapabilitiesNotes.visibility = View.VISIBLE
	}
	// endregion
}
