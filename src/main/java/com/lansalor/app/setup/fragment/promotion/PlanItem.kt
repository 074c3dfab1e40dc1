/*
 * Holds one row of a promotion plan list: a drawable resource and its text.
 */
package com.lansalor.app.setup.fragment.promotion

import androidx.annotation.DrawableRes

data class PlanItem(@DrawableRes val imageResource: Int, val text: String)
