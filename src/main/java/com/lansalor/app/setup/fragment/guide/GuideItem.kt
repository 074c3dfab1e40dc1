/*
 * Text for one guide step, Serializable so lists fit in a Bundle.
 */
package com.lansalor.app.setup.fragment.guide

import java.io.Serializable

data class GuideItem(
    val title: String?,
    val description: CharSequence?,
) : Serializable
