package com.lansalor.ui.view

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the [SwipeController] draw the buttons of the swiped row on every pass of the list.
 */
class SwipeControllerItemDecoration(private val swipeController: SwipeController) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        swipeController.onDraw(c)
    }
}
