/*
 * Declares one suspending call that supplies the KbArticleUrls holder.
 */
package com.lansalor.routines.domain.kb

interface KbArticlesRepository {

    suspend fun getKbArticles(): KbArticleUrls
}
