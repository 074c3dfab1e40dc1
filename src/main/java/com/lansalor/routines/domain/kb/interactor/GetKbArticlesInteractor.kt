/*
 * Forwards to KbArticlesRepository, so callers fetch article URLs by invoking the interactor as a
 * function.
 */
package com.lansalor.routines.domain.kb.interactor

import com.lansalor.routines.domain.kb.KbArticlesRepository

class GetKbArticlesInteractor(private val kbArticlesRepository: KbArticlesRepository) {

    suspend operator fun invoke() = kbArticlesRepository.getKbArticles()
}
