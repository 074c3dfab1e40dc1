/*
 * Serializable marker type shared by the routine action classes.
 */
package com.lansalor.routines.domain.common.actions

import java.io.Serializable

interface Action : Serializable
