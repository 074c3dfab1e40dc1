/*
 * Pairs the presenter's lifecycle hooks and category callback with the one view method that
 * receives the items to show.
 */
package com.lansalor.app.setup.security.guided.categoryselection

interface SecuritySystemCategorySelectionContract {
    interface SelectionPresenter {
        fun onViewVisible()
        fun onViewDestroyed()
        fun onCategorySelected(categoryType: SecurityCategoryType)
    }

    interface SelectionView {
        fun setCategoryItems(items: Array<SecurityCategoryTypeItem>)
    }
}
