/*
 * Describes one image page, passed whole to its fragment.
 */
package com.lansalor.app.pager

data class ImageViewItem @JvmOverloads constructor(
        val resourceId: Int,
        val title: String? = null,
        val description: String? = null,
        val kbArticleKey: String? = null,
        val isAnimated: Boolean = false,
        val showKbArticleInItem: Boolean = true
) : ProductIntroPagerItem()
