package com.lansalor.routines.ui.rules.edit

/**
 * Interface for listening to trigger actions
 */
interface TriggerActionListener
