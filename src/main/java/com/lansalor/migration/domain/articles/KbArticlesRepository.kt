/*
 * Supplies all article links as one KbArticleUrls object, which may be null.
 */
package com.lansalor.migration.domain.articles

interface KbArticlesRepository {

    /**
     * @return KbArticleUrls
     */
    suspend fun getKbArticles(): KbArticleUrls?
}
