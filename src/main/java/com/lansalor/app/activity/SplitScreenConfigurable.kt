/*
 * Lets a screen report whether its main frame may be split.
 */
package com.lansalor.app.activity

interface SplitScreenConfigurable {
    fun isMainFrameSplittable(): Boolean
}
