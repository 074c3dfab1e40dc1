/*
 * Saves an edited shortcut fixed at construction through the repository and returns the shortcut
 * the repository reports back.
 */
package com.lansalor.routines.domain.shortcuts.interactor

import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository

class UpdateShortcutInteractor(
  private val shortcut: Shortcut,
  private val repository: ShortcutsRepository,
) {
  suspend operator fun invoke(): Shortcut =
    repository.updateShortcut(shortcut = shortcut)
}
