/*
 * Deletes the one shortcut whose id is fixed at construction by delegating to the repository, and
 * returns nothing.
 */
package com.lansalor.routines.domain.shortcuts.interactor

import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository

class DeleteShortcutInteractor(
  private val shortcutId: ShortcutId,
  private val repository: ShortcutsRepository,
) {
  suspend operator fun invoke(): Unit =
    repository.deleteShortcut(shortcutId = shortcutId)
}
