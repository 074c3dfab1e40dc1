/*
 * Declares how shortcuts are loaded, refreshed, looked up by id, created, updated, deleted and
 * run.
 */
package com.lansalor.routines.domain.shortcuts

import com.lansalor.routines.domain.common.AutomationsExecutionStatus
import com.lansalor.routines.domain.common.actions.Action

import kotlinx.coroutines.flow.Flow

interface ShortcutsRepository {
  suspend fun refresh()

  suspend fun getShortcuts(): List<Shortcut>

  suspend fun getShortcut(shortcutId: ShortcutId): Shortcut

  suspend fun createShortcut(name: String, actions: List<Action>): Shortcut

  suspend fun updateShortcut(shortcut: Shortcut): Shortcut

  suspend fun deleteShortcut(shortcutId: ShortcutId)

  /**
   * Not suspending: it returns a Flow of execution statuses, and callers follow the run by
   * collecting it.
   */
  fun executeShortcut(shortcutId: ShortcutId): Flow<AutomationsExecutionStatus>
}
