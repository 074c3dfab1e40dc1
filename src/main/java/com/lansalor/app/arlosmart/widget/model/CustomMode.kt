/*
 * Mode subtype that, unlike the plain states, carries a name.
 */
package com.lansalor.app.arlosmart.widget.model

class CustomMode(val name: String) : Mode()
