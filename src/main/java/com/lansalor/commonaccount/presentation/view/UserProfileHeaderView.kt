package com.lansalor.commonaccount.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.lansalor.commonaccount.Activity.ProfileImageTarget
import com.lansalor.commonaccount.Model.ProfilePicture.Profile

/**
 * Header of the account screen: the user's picture, name and e-mail, one under the other.
 */
class UserProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val pictureView = ImageView(context)
    private val nameView = TextView(context)
    private val emailView = TextView(context)

    private var onPictureAvailableListener: ((isAvailable: Boolean) -> Unit)? = null

    // While false, the picture is not loaded and the placeholder shows instead.
    private var isContentShowingAllowed = true

    private var profile: Profile? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(pictureView)
        addView(nameView)
        addView(emailView)
    }

    fun setOnPictureAvailableListener(listener: (isAvailable: Boolean) -> Unit) {
        onPictureAvailableListener = listener
    }

    fun setProfile(profile: Profile?) {
        this.profile = profile
        nameView.text = profile?.name
        emailView.text = profile?.email
        showPicture()
    }

    fun setContentShowingAllowed(isAllowed: Boolean) {
        isContentShowingAllowed = isAllowed
        pictureView.isEnabled = isAllowed
        showPicture()
    }

    /**
     * Without a picture, or while content is not allowed, the placeholder shows and the listener
     * hears that no picture is available.
     */
    private fun showPicture() {
        val target = ProfileImageTarget(pictureView) { isAvailable ->
            onPictureAvailableListener?.invoke(isAvailable)
        }
        val image = profile?.image
        if (isContentShowingAllowed && image != null) {
            Glide.with(this)
                .asBitmap()
                .load(image)
                .circleCrop()
                .into(target)
        } else {
            Glide.with(this).clear(pictureView)
            target.onLoadFailed(null)
        }
    }
}
