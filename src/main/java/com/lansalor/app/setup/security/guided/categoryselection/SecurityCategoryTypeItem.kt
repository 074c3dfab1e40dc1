package com.lansalor.app.setup.security.guided.categoryselection

import androidx.annotation.DrawableRes

/**
 * SecurityCategoryTypeItem
 * <pre>
 * Data class for list of types of security categories
 * </pre>
 */
data class SecurityCategoryTypeItem(
    val categoryType: SecurityCategoryType,
    val title: String,
    val contentDescription: String,
    @DrawableRes val imageRes: Int
)
