/*
 * A shortcut pairs its identifier and name with a list of actions.
 */
package com.lansalor.routines.domain.shortcuts

import com.lansalor.routines.domain.common.actions.Action

data class Shortcut(
  val id: ShortcutId,
  val name: String,
  val actions: List<Action>,
)
