/*
 * Holds one plan row: a drawable resource id for the icon and its display text.
 */
package com.lansalor.app.setupnew.fragments.promotion.falcon.newuser

import androidx.annotation.DrawableRes

data class PlanItem(@DrawableRes val imageResource: Int, val text: String)
