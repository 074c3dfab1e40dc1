package com.lansalor.app.setup.security.guided.categoryselection

/**
 * SecurityCategoryTypeListener
 * <pre>
 * Item listener for the type of security being setup
 * </pre>
 */
interface SecurityCategoryTypeListener {
    /**
     * Called with the category of the row the user tapped.
     */
    fun onSecurityCategoryTypeSelected(categoryType: SecurityCategoryType)
}
