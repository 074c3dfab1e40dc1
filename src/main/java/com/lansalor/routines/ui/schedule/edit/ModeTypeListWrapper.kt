/*
 * Packs mode types into one Serializable value for a Bundle argument.
 */
package com.lansalor.routines.ui.schedule.edit

import com.lansalor.routines.domain.modes.ModeType
import java.io.Serializable

class ModeTypeListWrapper(val modesType: List<ModeType>) : Serializable
