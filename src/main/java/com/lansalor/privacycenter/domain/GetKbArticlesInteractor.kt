/*
 * Loads the KbArticleUrls from the repository; a null result passes straight through to the
 * caller.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.articles.KbArticlesRepository
import com.lansalor.privacycenter.domain.model.KbArticleUrls

class GetKbArticlesInteractor(
    private val kbArticlesRepository: KbArticlesRepository
) {
    suspend operator fun invoke(): KbArticleUrls? = kbArticlesRepository.getKbArticles()
}
