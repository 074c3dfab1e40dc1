/*
 * Callback the setup flow implements to receive the chosen security category.
 */
package com.lansalor.app.setup.security.guided.categoryselection

interface SecurityCategorySelector {
    fun onSecurityCategorySelected(categoryType: SecurityCategoryType)
}
