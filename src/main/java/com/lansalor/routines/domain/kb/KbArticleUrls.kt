/*
 * Mutable holder for the routines article URL that KbArticlesRepository returns.
 */
package com.lansalor.routines.domain.kb

data class KbArticleUrls(
    var routinesArticleUrl: String
)
