/*
 * Serves knowledge-base article URLs from the local source when it holds a value, and otherwise
 * fetches them remotely and stores the result, so later calls skip the network.
 */
package com.lansalor.routines.data.kb

import com.lansalor.routines.data.kb.local.KbArticlesLocalDataSource
import com.lansalor.routines.data.kb.remote.KbArticlesRemoteDataSource
import com.lansalor.routines.domain.kb.KbArticleUrls
import com.lansalor.routines.domain.kb.KbArticlesRepository

internal class KbArticlesRepositoryImpl(
    private val kbArticlesRemoteDataSource: KbArticlesRemoteDataSource,
    private val kbArticlesLocalDataSource: KbArticlesLocalDataSource
) : KbArticlesRepository {

    override suspend fun getKbArticles(): KbArticleUrls {
        // If the remote call throws, the also block never runs and nothing is stored locally.
        return kbArticlesLocalDataSource.getKbArticles()
            ?: kbArticlesRemoteDataSource.getKbArticles().also {
                kbArticlesLocalDataSource.setKbArticles(it)
            }
    }
}
