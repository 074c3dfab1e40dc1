/*
 * Lays out a list of device widgets left to right inside this ConstraintLayout, wrapping them into
 * aligned rows with a ConstraintLayout Flow helper. addWidgets builds a new Flow, pins it to the
 * parent's start, end and bottom, moves each given widget into this layout and hands their ids to
 * the Flow, which positions them. clear removes every child, the Flow helpers included, so calling
 * it before adding a fresh set keeps repeated addWidgets calls from stacking several Flows.
 */
package com.lansalor.app.widget.card.small

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.lansalor.app.widget.DeviceWidgetContainerActionManager
import com.lansalor.devices.widget.BaseDeviceWidget

class DeviceWidgetFlowContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(
    context, attrs, defStyle,
    defStyleRes
), DeviceWidgetContainerActionManager {

    override fun addWidgets(widgets: List<BaseDeviceWidget>) {
        val flow = Flow(context)
        flow.id = View.generateViewId()
        flow.setWrapMode(Flow.WRAP_ALIGNED)
        flow.setHorizontalStyle(Flow.CHAIN_PACKED)
        flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START)
        flow.setHorizontalBias(0f)
        flow.setOrientation(Flow.HORIZONTAL)
        flow.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The Flow is added before the ConstraintSet is cloned so that the set includes it and
        // applyTo can constrain it.
        addView(flow)
        val set = ConstraintSet()
        set.clone(this)
        set.clear(flow.id, ConstraintSet.END)
        set.clear(flow.id, ConstraintSet.START)
        set.clear(flow.id, ConstraintSet.BOTTOM)
        set.connect(flow.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(flow.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(flow.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.applyTo(this)

        // Flow arranges views by id alone, so each widget needs its own id for it to be placed.
        val ids = IntArray(widgets.size)
        widgets.forEachIndexed { index, widget ->
            ids[index] = widget.id
            (widget.parent as? ViewGroup)?.removeView(widget)
            addView(widget)
        }
        flow.referencedIds = ids
        // A further layout pass is requested on the next message loop turn, after the Flow has
        // taken up its referenced ids.
        post {
            requestLayout()
        }
    }

    override fun clear() {
        removeAllViewsInLayout()
        removeAllViews()
    }
}
