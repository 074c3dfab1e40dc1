/*
 * Turns a JSON array of feature name strings into a set of GlobalFeature values. Each name is
 * compared with every enum key, ignoring case, and names that match no key are dropped.
 */
package com.lansalor.app.arlosmart.access.global

import com.lansalor.base.function.Adapter
import org.json.JSONArray

class GlobalFeaturesAdapter: Adapter<JSONArray, Set<GlobalFeature>> {
    override fun convert(input: JSONArray): Set<GlobalFeature> {
        // A linked set keeps first-seen order, and duplicate names collapse to one entry.
        val globalFeatures = linkedSetOf<GlobalFeature>()
        for (i in 0 until input.length()) {
            val name = input.getString(i)
            val feat = findAccessFor(name)
            feat?.let {
                globalFeatures.add(it)
            }
        }
        return globalFeatures
    }
    private fun findAccessFor(permissionName: String): GlobalFeature? {
        // A linear scan per name. The first enum constant whose key matches wins.
        for (access in GlobalFeature.values()) {
            if (access.key.equals(permissionName, true)) {
                return access
            }
        }
        return null
    }
}
