package com.lansalor.app.utils.bundle

/**
 * The size tree class
 *
 * @param key       the key
 * @param totalSize the size
 * @param subTrees  the sub trees
 */
data class SizeTree(
    val key: String,
    val totalSize: Int,
    val subTrees: List<SizeTree> = emptyList()
)
