package com.lansalor.app.main.locations.switcher.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.lansalor.app.R
import com.lansalor.commonaccount.Activity.ProfileImageTarget

/**
 * The main screen's toolbar: the selected location's name with the arrow that opens the location
 * switcher, the emergency-response button and the user's profile picture.
 */
class LocationToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    private val content = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    private val titleView = TextView(context)
    private val arrowView = ImageView(context).apply {
        id = R.id.locationSwitcherArrow
        setImageResource(android.R.drawable.arrow_down_float)
    }
    private val emergencyResponseView = ImageView(context).apply {
        setImageResource(R.drawable.emergency_banner_siren_icon)
    }
    private val profileView = ImageView(context).apply {
        id = R.id.profile
    }

    /**
     * Whether the location switcher is open; the arrow points up while it is.
     */
    var isExpanded: Boolean = false
        set(value) {
            field = value
            arrowView.rotation = if (value) 180f else 0f
        }

    init {
        content.addView(titleView)
        content.addView(arrowView)
        content.addView(emergencyResponseView)
        content.addView(profileView)
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    override fun getTitle(): CharSequence? = titleView.text

    /**
     * Loads the picture from its URL; without one (or when loading fails) the default icon shows.
     */
    fun setProfileImage(image: String?) {
        Glide.with(this)
            .asBitmap()
            .load(image)
            .circleCrop()
            .into(ProfileImageTarget(profileView, true) { })
    }

    fun setOnProfileClickListener(listener: () -> Unit) {
        profileView.setOnClickListener { listener() }
    }

    fun setOnEmergencyResponseClickListener(listener: () -> Unit) {
        emergencyResponseView.setOnClickListener { listener() }
    }

    fun setEmergencyResponseVisible(isVisible: Boolean) {
        emergencyResponseView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Shows or hides the emergency response and profile buttons together.
     */
    fun setCornerButtonsVisible(isVisible: Boolean) {
        emergencyResponseView.visibility = if (isVisible) View.VISIBLE else View.GONE
        profileView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setContentVisible(isVisible: Boolean) {
        content.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The switcher arrow only shows when there is another location to switch to.
     */
    fun setCollapseIconVisibility(isVisible: Boolean) {
        arrowView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
