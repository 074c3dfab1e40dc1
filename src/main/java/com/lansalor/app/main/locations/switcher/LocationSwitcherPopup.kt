/*
 * Shows the location list as a drop-down popup that acts as the switcher's view. The constructor
 * builds the presenter, inflates the list, sets up the window and binds the presenter at once, so
 * the presenter is active before show is called. Taps go from the adapter to whatever
 * ActionsListener the presenter set. Dismissing unbinds the presenter, and only init binds it.
 */
package com.lansalor.app.main.locations.switcher

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import com.lansalor.app.databinding.LocationSwitcherBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.routines.data.RoutinesModule

class LocationSwitcherPopup(context: Context) : PopupWindow(context), LocationSwitcherContract.View {
    /**
     * The active mode repository is passed as a function reference, not as an instance.
     */
    private val presenter: LocationSwitcherContract.Presenter =
        LocationSwitcherPresenter(
            provideUserLocationsRepository(),
            provideCurrentSelectedLocationIdRepository(),
            RoutinesModule::getActiveModeRepository,
        )
    private var listener: LocationSwitcherContract.ActionsListener? = null

    /**
     * The listener is read at tap time, so one set later still gets taps. While it is null, taps
     * are ignored.
     */
    private val locationsAdapter = LocationSwitchAdapter { selectedLocationId ->
        listener?.onLocationSelected(selectedLocationId)
    }

    init {
        val menuLayout = LocationSwitcherBinding.inflate(LayoutInflater.from(context), null, false)
        menuLayout.locations.adapter = locationsAdapter

        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // onViewInvisible runs before unbind, so the presenter still holds the view when it stops.
        setOnDismissListener {
            presenter.onViewInvisible()
            presenter.unbind()
        }

        isOutsideTouchable = true
        isFocusable = true
        // Sets a transparent, non-null background, which PopupWindow uses when handling outside
        // touches.
        setBackgroundDrawable(ColorDrawable(0))
        contentView = menuLayout.root

        // Binding comes after the adapter is attached, so items the presenter pushes straight away
        // reach the list.
        presenter.bind(this)
        presenter.onViewVisible()
    }

    override fun setLocations(locations: List<LocationSwitcherContract.LocationSwitcherUiItem>) {
        locationsAdapter.setItems(locations)
    }

    override fun setActionsListener(listener: LocationSwitcherContract.ActionsListener?) {
        this.listener = listener
    }

    /**
     * dismiss fires the dismiss listener, which stops and unbinds the presenter.
     */
    override fun finish() {
        dismiss()
    }

    /**
     * Every call throws, so work cannot be posted through this view.
     */
    override fun post(runnable: () -> Unit) = throw IllegalStateException("Not supported")

    fun show(anchor: android.view.View) {
        // Drops below the anchor with no offset.
        showAsDropDown(anchor, 0, 0, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    }

    override fun startLoading() {}

    override fun stopLoading() {}
}
