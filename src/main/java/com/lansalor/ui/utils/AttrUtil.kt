/*
 * Theme-attribute and XML-attribute lookups for views and contexts. The Context helpers resolve an
 * attribute against the current theme through one shared private check, which logs rather than
 * throws when resolution fails. The AttributeSet helpers read one value from a styled TypedArray
 * and recycle the array before returning. getEnum maps a stored int onto an enum constant.
 */
@file:JvmName("AttrUtilKt")

package com.lansalor.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue

import androidx.annotation.AttrRes

import com.lansalor.logger.ArloLog

private const val TAG = "ArloUtil"

@AttrRes
fun Context.getResourceFromAttr(@AttrRes attributeId: Int): Int {
    val typedValue = TypedValue()
    // resolveRefs is true, so a chain of references is followed to its final value. A failure is
    // only logged, and this method still returns whatever the TypedValue holds.
    theme.resolveAndCheckAttribute(attributeId, typedValue, true)

    return typedValue.resourceId
}

fun Context.getColorFromAttr(@AttrRes attributeId: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAndCheckAttribute(attributeId, typedValue, true)

    // data holds the resolved value itself, which for a color attribute is the packed ARGB int
    // rather than a resource id.
    return typedValue.data
}

fun Context.getBooleanFromAttr(@AttrRes attributeId: Int): Boolean {
    val typedValue = TypedValue()
    theme.resolveAndCheckAttribute(attributeId, typedValue, true)

    // Any nonzero data counts as true.
    return typedValue.data != 0
}

fun Context.getDrawableIdFromAttr(@AttrRes attributeId: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAndCheckAttribute(attributeId, typedValue, true)

    return typedValue.resourceId
}

private fun Resources.Theme.resolveAndCheckAttribute(
    @AttrRes attributeId: Int,
    typedValue: TypedValue,
    resolveRefs: Boolean
) {
    // A failed resolution is logged with an IllegalStateException attached, but the exception is
    // not thrown, so control returns to the caller.
    if (!resolveAttribute(attributeId, typedValue, resolveRefs)) {
        val resourceName = try {
            resources.getResourceName(attributeId)
        } catch (e: Resources.NotFoundException) {
            // Falls back to the numeric id when no resource name exists for it.
            attributeId.toString()
        }
        val message = "Failed to resolve attribute $attributeId($resourceName)"
        val exception = IllegalStateException(message)

        ArloLog.e(
            TAG,
            message = "getResourceFromAttr: failed to resolve attribute - $resourceName",
            throwable = exception
        )
    }
}

fun AttributeSet.getString(context: Context, @AttrRes attrRes: Int): String? {
    val attrs = intArrayOf(attrRes)
    val typeArray: TypedArray = context.obtainStyledAttributes(this, attrs)
    // attrs holds only attrRes, so this index is always 0.
    val value: String? = typeArray.getString(attrs.indexOf(attrRes))
    // The value is read before recycle, since the TypedArray must not be used after it is
    // recycled.
    typeArray.recycle()

    return value
}

fun AttributeSet.getBoolean(context: Context, attrRes: Int, defaultValue: Boolean): Boolean {
    val attrs = intArrayOf(attrRes)
    val typeArray: TypedArray = context.obtainStyledAttributes(this, attrs)
    val value = typeArray.getBoolean(
        attrs.indexOf(attrRes),
        defaultValue
    )
    typeArray.recycle()

    return value
}

@SuppressLint("Recycle")
fun AttributeSet.getString(
    context: Context,
    styleableRes: IntArray,
    attrRes: Int,
): String? {
    val typeArray = context.obtainStyledAttributes(
        this,
        styleableRes,
        0, 0
    )
    // Here attrRes is an index into styleableRes, not an attribute id.
    val value = typeArray.getString(attrRes)
    typeArray.recycle()
    return value
}

inline fun <reified T : Enum<T>> TypedArray.getEnum(index: Int, default: T) =
    getInt(index, -1).let {
        // Non-negative values are taken as ordinals, so a stored 1 gives the second constant. A
        // missing value reads as -1 and yields default.
        if (it >= 0) enumValues<T>()[it] else default
    }
