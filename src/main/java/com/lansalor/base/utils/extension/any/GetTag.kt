@file:JvmName("GetTagKt")

package com.lansalor.base.utils.extension.any

/**
 * Function form of [TAG]: the name of the class of the receiving object.
 */
fun Any.getTAG(): String = TAG

/**
 * [TAG] of [any], for callers that pass the object instead of calling on it.
 */
@JvmName("getTagOf")
fun getTAG(any: Any): String = any.TAG
