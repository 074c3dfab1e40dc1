/*
 * Creates one shortcut from a name and actions fixed at construction by delegating to the
 * repository, and returns the shortcut the repository produces.
 */
package com.lansalor.routines.domain.shortcuts.interactor

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository

class CreateShortcutInteractor(
  val name: String,
  val actions: List<Action>,
  private val repository: ShortcutsRepository,
) {
  suspend operator fun invoke(): Shortcut =
    repository.createShortcut(name = name, actions = actions)
}
