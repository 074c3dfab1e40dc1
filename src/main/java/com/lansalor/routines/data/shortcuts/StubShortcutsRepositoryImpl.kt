/*
 * An in-memory ShortcutsRepository that keeps shortcuts in a mutable list, seeded at construction
 * with four named shortcuts that have no actions. Get, update, delete and execute find an entry by
 * id through findIndexOfShortcut, which throws RepositoryException when nothing matches. Execution
 * emits Started, waits 1.5 seconds, then randomly emits Success or a DevicesFailure with no
 * devices, and refresh does nothing.
 */
package com.lansalor.routines.data.shortcuts

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.domain.common.AutomationsExecutionStatus
import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.shortcuts.Shortcut
import com.lansalor.routines.domain.shortcuts.ShortcutId
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlin.random.Random

internal class StubShortcutsRepositoryImpl : ShortcutsRepository {

    private val shortcuts: MutableList<Shortcut> = mutableListOf()

    init {
        // runBlocking is needed because createShortcut is a suspend function and init cannot
        // suspend.
        runBlocking {
            createShortcut("Lock Front Door", listOf())
            createShortcut("Good Morning", listOf())
            createShortcut("Vacation", listOf())
            createShortcut("Good Night", listOf())
        }
    }

    override suspend fun getShortcuts(): List<Shortcut> {
        return shortcuts
    }

    override suspend fun getShortcut(shortcutId: ShortcutId): Shortcut {
        return shortcuts[findIndexOfShortcut(shortcutId)]
    }

    override suspend fun createShortcut(name: String, actions: List<Action>): Shortcut {
        val shortcut = Shortcut(
            id = ShortcutId("Shortcut#${UUID.randomUUID()}"),
            name = name,
            actions = actions
        )
        shortcuts.add(shortcut)
        return shortcut
    }

    override suspend fun updateShortcut(shortcut: Shortcut): Shortcut {
        val index = findIndexOfShortcut(shortcut.id)
        shortcuts[index] = shortcut
        return shortcut
    }

    override suspend fun deleteShortcut(shortcutId: ShortcutId) {
        shortcuts.removeAt(findIndexOfShortcut(shortcutId))
    }

    override fun executeShortcut(shortcutId: ShortcutId): Flow<AutomationsExecutionStatus> {
        // The lookup runs before the flow is built, so an unknown id throws here at call time, not
        // when the flow is collected.
        findIndexOfShortcut(shortcutId)
        return flow {
            emit(AutomationsExecutionStatus.Started)
            delay(1500)
            // This is a coin flip, so about half of executions end in failure.
            if (Random.nextBoolean()) {
                emit(AutomationsExecutionStatus.Success)
            } else {
                emit(AutomationsExecutionStatus.Failed.DevicesFailure(emptyList()))
            }
        }
    }

    override suspend fun refresh() {
    }

    /**
     * Returns the position of the first entry with this id.
     */
    private fun findIndexOfShortcut(shortcutId: ShortcutId): Int {
        val index = shortcuts.indexOfFirst { it.id == shortcutId }
        if (index < 0) {
            throw RepositoryException("No shortcut with id = $shortcutId found!")
        }
        return index
    }

}
