/*
 * Navigation callback that opens a kb article from its URL string.
 */
package com.lansalor.privacycenter.ui.baseclasses

interface KbArticlesRouter {

    fun toKbArticle(url: String)
}
