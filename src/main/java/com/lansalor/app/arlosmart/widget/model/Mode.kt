/*
 * Empty base type; the kinds of mode are told apart by subclass.
 */
package com.lansalor.app.arlosmart.widget.model

abstract class Mode
