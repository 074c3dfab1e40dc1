package com.lansalor.app.utils.bundle

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Formats a saved state bundle as its owner's class name, its total parcel size and the size of
 * each entry, in bytes.
 */
class DefaultBundleFormatter : BundleFormatter {

    override fun format(context: Activity, bundle: Bundle): String =
        format(context.javaClass.simpleName, bundle)

    override fun format(fm: FragmentManager, f: Fragment, bundle: Bundle): String =
        format(f.javaClass.simpleName, bundle)

    private fun format(owner: String, bundle: Bundle): String {
        val tree = bundle.sizeTreeFromBundle()
        return buildString {
            append(owner).append(" saved state: ").append(tree.totalSize).append(" bytes")
            tree.subTrees.forEach { append("\n* ").append(it.key).append(" = ").append(it.totalSize) }
        }
    }
}
