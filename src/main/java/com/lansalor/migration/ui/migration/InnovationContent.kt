/*
 * Content for one migration page; fields that a page type does not use are passed as null.
 */
package com.lansalor.migration.ui.migration

import androidx.annotation.StringRes

class InnovationContent(
    val banner: BannerContent?,
    @StringRes val titleResId: Int, @StringRes val subTitleResId: Int?,
    @StringRes val descriptionResId: Int?, val listItem: ArrayList<InnovationItemList>?
)
