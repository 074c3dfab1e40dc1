/*
 * Shows a profile row with a picture, a name and a description. The row is filled either from a
 * Profile, whose image loads through Glide, or from a Friend, whose email is followed by a colored
 * status label. isContentShowingAllowed gates the picture: when it is false, both its setter and
 * setProfile show the default portrait, and the setter also disables the picture view.
 */
package com.lansalor.app.main.account.ui.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.lansalor.app.R
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.camera.friend.FriendStatus
import com.lansalor.app.databinding.UserProfileViewBinding
import com.lansalor.commonaccount.Activity.ProfileImageTarget
import com.lansalor.commonaccount.Model.ProfilePicture.Profile
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class UserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : ConstraintLayout(context, attrs, defaultStyle) {
    /**
     * The layout is inflated with this as root, so its children attach directly to this
     * ConstraintLayout.
     */
    private val viewBinding =
        UserProfileViewBinding.bind(inflate(context, R.layout.user_profile_view, this))

    var isContentShowingAllowed: Boolean = true
        set(value) {
            field = value
            // Turning the flag off replaces any loaded image at once. Turning it back on does not
            // reload the image; setProfile must be called again.
            if (!value) {
                setDefaultPicture()
            }
            viewBinding.picture.isEnabled = value
        }

    fun setProfile(profile: Profile?) {
        with(viewBinding) {
            // The image loads only when showing is allowed and the profile has an image. Otherwise
            // any Glide request on the picture is cleared before the portrait is set.
            if (isContentShowingAllowed && profile?.image != null) {
                Glide.with(root)
                    .asBitmap()
                    .load(profile?.image)
                    .apply(RequestOptions().centerCrop().fitCenter())
                    .into(ProfileImageTarget(picture) { })

            } else {
                setDefaultPicture()
            }

            // The name updates even when the picture is suppressed. A null profile clears the
            // name.
            name.text = profile?.name
        }
    }

    private fun setDefaultPicture() {
        with(viewBinding) {
            Glide.with(root).clear(picture)
            picture.setImageResource(R.drawable.ic_list_portrait)
        }
    }

    /**
     * Returns null and leaves the previous description untouched when the email or the status is
     * missing.
     */
    fun setFriend(friend: Friend): Unit? = with(viewBinding) {
        name.text = "${friend.firstName} ${friend.lastName}"
        (friend.email to friend.status)
            .takeIf { it.first != null && it.second != null }
            ?.let { (email, status) ->
                description.text = makeSpannableText(email!!, status!!)
            }
    }

    private fun makeSpannableText(email: String, status: FriendStatus): Spannable {
        val emailLength = email.length
        var resultString = email
        var statusColor: Int? = null

        when (status) {
            FriendStatus.PENDING -> {
                resultString += " " + context.getString(com.lansalor.commonresources.R.string.friends_label_pending)
                statusColor = R.color.friendsStatusPendingColor
            }
            FriendStatus.EXPIRED -> {
                resultString += " " + context.getString(com.lansalor.commonresources.R.string.friends_label_expired)
                statusColor = R.color.friendsStatusExpiredColor
            }
            FriendStatus.ACCEPTED,
            -> {
            }
        }

        return SpannableString(resultString).apply {
            statusColor?.let {
                setSpan(
                    // state color
                    ForegroundColorSpan(ContextCompat.getColor(context, it)),
                    emailLength,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    fun setDescription(description: String) {
        viewBinding.description.text = description
    }

    fun setArrowIcon(@DrawableRes icon: Int) {
        viewBinding.listItemImageNext.setImageResource(icon)
    }
}
