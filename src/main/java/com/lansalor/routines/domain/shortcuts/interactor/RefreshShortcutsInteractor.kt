/*
 * Asks the repository to refresh its shortcuts; nothing is returned.
 */
package com.lansalor.routines.domain.shortcuts.interactor

import com.lansalor.routines.domain.shortcuts.ShortcutsRepository

class RefreshShortcutsInteractor(
  private val repository: ShortcutsRepository,
) {
  suspend operator fun invoke() {
    repository.refresh()
  }
}
