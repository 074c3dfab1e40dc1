/*
 * Loads every shortcut from the repository and passes the list to the caller unchanged.
 */
package com.lansalor.routines.domain.shortcuts.interactor

import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository

class GetShortcutsInteractor(
  private val repository: ShortcutsRepository,
) {
  suspend operator fun invoke(): List<Shortcut> =
    repository.getShortcuts()
}
