/*
 * Fetches the single shortcut whose id is given at construction and returns the repository's
 * result as is, with no mapping.
 */
package com.lansalor.routines.domain.shortcuts.interactor

import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository

class GetShortcutByIdInteractor(
  private val shortcutId: ShortcutId,
  private val repository: ShortcutsRepository,
) {
  suspend operator fun invoke(): Shortcut =
    repository.getShortcut(shortcutId = shortcutId)
}
