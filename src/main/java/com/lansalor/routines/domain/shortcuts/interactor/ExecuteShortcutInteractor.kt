/*
 * Runs the shortcut whose id is fixed at construction and passes the repository's status Flow to
 * the caller unchanged.
 */
package com.lansalor.routines.domain.shortcuts.interactor

import com.lansalor.routines.domain.common.AutomationsExecutionStatus
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository

import kotlinx.coroutines.flow.Flow

class ExecuteShortcutInteractor(
  private val shortcutId: ShortcutId,
  private val repository: ShortcutsRepository,
) {
  /**
   * Plain, not suspend, because it only hands over the Flow; the caller collects it in its own
   * coroutine.
   */
  operator fun invoke(): Flow<AutomationsExecutionStatus> =
    repository.executeShortcut(shortcutId)
}
