package com.lansalor.app.setup.security.guided.categoryselection

import com.lansalor.app.R

/**
 * Will select the category type for a device that is being added into the security
 * eco system.
 *
 * Currently only MultiSensor is supported.
 * */
class SecuritySystemCategorySelectionPresenter (
        var selectionView : SecuritySystemCategorySelectionContract.SelectionView?,
        val setupFlow: SecurityCategorySelector): SecuritySystemCategorySelectionContract.SelectionPresenter {

    /**
     * Rebuilt on every call with one MultiSensor entry whose title and content description use the
     * same string.
     */
    override fun onViewVisible() {
        val categoryItems = arrayOf(
            SecurityCategoryTypeItem(
                SecurityCategoryType.MultiSensor,
                R.string.af71bf78e175cda9a5818aac6c6af2046,
                R.string.af71bf78e175cda9a5818aac6c6af2046,
                R.drawable.item_selection_placeholder))
        // A no-op after onViewDestroyed, since the view reference is then null.
        selectionView?.setCategoryItems(categoryItems)
    }

    override fun onViewDestroyed() {
        // Releases the view so late callbacks cannot reach a destroyed fragment.
        selectionView = null
    }

    override fun onCategorySelected(categoryType: SecurityCategoryType) {
        setupFlow.onSecurityCategorySelected(categoryType)
    }
}
