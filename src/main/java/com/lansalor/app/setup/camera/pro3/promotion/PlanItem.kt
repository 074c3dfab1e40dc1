/*
 * Holds one integer image resource together with a text string.
 */
package com.lansalor.app.setup.camera.pro3.promotion

data class PlanItem(val imageResource: Int, val text: String)
