/*
 * Contract through which the swipe-button controller asks about edit permission, favourite state
 * and roles for a feed id, and reports button taps.
 */
package com.lansalor.feed.ui.widget

import android.view.View
import com.lansalor.feed.data.model.UserRole

interface FeedButtonCallback {

    fun isEditContentAllowed(): Boolean

    fun onDeleteClicked(feedId: String)

    fun onFavouriteClicked(feedId: String)

    fun isFavourite(feedId: String): Boolean

    fun onMoreClicked(feedId: String, view: View)

    fun getUserRoleForEvent(feedId: String): UserRole
}
