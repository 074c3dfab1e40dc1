/*
 * Keeps three modes in memory, built by a background coroutine that seeds each mode with the stub
 * rules' ids. Reads and updates first wait for that job. Reads return copies with their rule ids
 * refreshed. Updates replace the stored mode that has the same type.
 */
package com.lansalor.routines.data.modes

import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.data.rules.StubRulesRepositoryImpl
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.rules.RulesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class StubModesRepositoryImpl(
  private val rulesRepository: RulesRepository = RoutinesModule.rulesRepository,
  coroutineContext: CoroutineContext = Dispatchers.Default
) : ModesRepository {

  private lateinit var modes: MutableList<Mode>

  private val modesReady: Job

  init {
    // modes is set asynchronously; readers wait for this coroutine to finish before using it.
    modesReady = CoroutineScope(coroutineContext).launch {
      val mode = Mode(
        ModeType.ArmAway,
        "Arm Away",
        0,
        (rulesRepository as StubRulesRepositoryImpl).rules.map { it.id }.toList(),
        listOf(),
        listOf(),
        listOf(),
        listOf(),
        null
      )

      modes = mutableListOf(
        mode,
        mode.copy(modeType = ModeType.ArmHome, name = "Arm Home"),
        mode.copy(modeType = ModeType.Standby, name = "Standby")
      )
    }
  }

  override suspend fun getModes(): List<Mode> {
    modesReady.join()
    return modes.map {
      // Each read replaces ruleIds with the stub rules' ids at that moment, so the returned ids
      // follow the rules repository rather than the stored mode.
      it.copy(ruleIds = (rulesRepository as StubRulesRepositoryImpl).rules.map { rule -> rule.id }.toList())
    }
  }

  override suspend fun updateMode(mode: Mode): Mode {
    modesReady.join()
    modes[findIndexOfMode(mode.modeType)] = mode

    return mode
  }

  override suspend fun refresh() = Unit

  /**
   * Matches on modeType alone. A type absent from the list raises RepositoryException instead of
   * yielding index -1.
   */
  private fun findIndexOfMode(modeType: ModeType): Int =
    modes.indexOfFirst { it.modeType == modeType }
      .takeIf { it >= 0 }
      ?: throw RepositoryException("No mode with type = $modeType found!")

}
