/*
 * Article key whose string form, through toString, is the key text rather than the constant name.
 */
package com.lansalor.app.setup.enums

enum class App4Articles(private val text: String) {
    NEW_ARLO_IS_COMMING("newArloIsComing");

    override fun toString() = text
}
