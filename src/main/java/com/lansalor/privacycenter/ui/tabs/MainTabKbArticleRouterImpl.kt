/*
 * Opens a knowledge-base article by navigating from the main tabs destination to the article
 * activity, passing the given URL.
 */
package com.lansalor.privacycenter.ui.tabs

import androidx.navigation.NavController
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter

class MainTabKbArticleRouterImpl(val navigation: NavController) : KbArticlesRouter {
    override fun toKbArticle(url: String) {
        val action = MainTabsFragmentDirections.actionMainTabsFragmentToKbArticleActivity(url)
        navigation.navigate(action)
    }
}
