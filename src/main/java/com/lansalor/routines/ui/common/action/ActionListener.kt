/*
 * A sealed marker for the listeners that action models carry; its implementations must sit in the
 * same package and module.
 */
package com.lansalor.routines.ui.common.action

sealed interface ActionListener
