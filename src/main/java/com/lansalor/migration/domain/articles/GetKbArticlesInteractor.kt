package com.lansalor.migration.domain.articles

/**
 * Passes the result straight through, so callers must still handle any null URL.
 */
class GetKbArticlesInteractor(private val kbArticlesRepository: KbArticlesRepository) {

    /**
     * @return KbArticleUrls which are used in migration flow intro and result info messages
     */
    suspend operator fun invoke() = kbArticlesRepository.getKbArticles()
}
