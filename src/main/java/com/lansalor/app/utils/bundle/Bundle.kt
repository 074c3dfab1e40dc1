/*
 * Estimates how many parcel bytes each top-level entry of a Bundle takes. It removes keys one at a
 * time and records the drop in the parcelled size, then puts every entry back. sizeAsParcel writes
 * the bundle into a pooled Parcel and recycles it afterwards.
 */
package com.lansalor.app.utils.bundle

import android.os.Bundle
import android.os.Parcel

fun Bundle.sizeTreeFromBundle(): SizeTree {
    val bundle = this
    val rootChildren = ArrayList<SizeTree>(bundle.size())
    // The copy holds the entries for restoring. Its key set is iterated, so the bundle being
    // mutated is never iterated.
    val copy = Bundle(bundle)
    try {
        var lastBundleSize = bundle.sizeAsParcel()
        for (key in copy.keySet()) {
            bundle.remove(key)
            val curBundleSize = bundle.sizeAsParcel()
            // Each child's size is the difference between two measurements. For example, 500 bytes
            // before a removal and 380 after gives that key 120.
            rootChildren.add(SizeTree(key, lastBundleSize - curBundleSize, emptyList()))
            lastBundleSize = curBundleSize
        }
    } finally {
        // The finally block restores the entries even if measuring throws.
        bundle.putAll(copy)
    }
    val bundleName = "Bundle" + System.identityHashCode(bundle)
    // The total is measured after restoring and includes header bytes not attributed to any child.
    val bundleSize = bundle.sizeAsParcel()
    return SizeTree(bundleName, bundleSize, rootChildren)
}

private fun Bundle.sizeAsParcel(): Int {
    val parcel = Parcel.obtain()
    return try {
        parcel.writeBundle(this)
        parcel.dataSize()
    } finally {
        parcel.recycle()
    }
}
