/*
 * Keeps a local cache of rules in step with a remote source and a stream of push updates, tracking
 * the revision the cache reflects. Each public operation switches to the repository context and
 * holds the mutex. It loads the cache on first use, sends the current revision with any remote
 * change, then writes the result locally and advances the revision. A subscription started at
 * construction applies incoming update events under the same mutex. Local writes that also move
 * the revision run as NonCancellable, so a cancelled caller cannot leave the cache and revision
 * out of step.
 */
package com.lansalor.routines.data.rules

import com.lansalor.base.clean.data.RepositoryDataStatus
import com.lansalor.base.error.RepositoryException
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.updates.RulesUpdateEvent
import com.lansalor.routines.data.modes.ModesLocalDataSource
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.Trigger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * With the default context, the scope built from it has a SupervisorJob parent on the IO
 * dispatcher.
 */
class RulesRepositoryImpl(
  private val remoteDataSource: RulesRemoteDataSource,
  private val localDataSource: RulesLocalDataSource,
  private val modesLocalDataSource: ModesLocalDataSource,
  private val updatesDataSource: RulesUpdatesDataSource,
  private val repositoryCoroutineContext: CoroutineContext = Dispatchers.IO +
    CoroutineName("RulesRepository") + SupervisorJob(),
) : RulesRepository {

  /**
   * Only saveRules sets this to CACHED, so until a full rule list has been saved every public
   * operation first calls refresh.
   */
  private var rulesDataStatus = RepositoryDataStatus.NOT_INITIALIZED
  private val repositoryScope = CoroutineScope(repositoryCoroutineContext)
  /**
   * The revision the local cache currently reflects; it is sent with every remote create, update
   * and delete.
   */
  private var revision = Revision.NOT_INITIALIZED
  /**
   * Serialises public operations with update events, so a remote round trip and its local write
   * cannot interleave with another change to the cache or revision.
   */
  private val mutex = Mutex()

  init {
    // The collection runs in repositoryScope for as long as that scope's job is active.
    repositoryScope.launch {
      subscribeToUpdates()
    }
  }

  override suspend fun createRule(
    mode: ModeType,
    triggerDeviceId: DeviceId,
    triggers: List<Trigger>,
  ): Rule = withContext(repositoryCoroutineContext) { mutex.withLock {
    try {
      ensureRulesCached()
      // Ids are captured before the remote call so the new rule can be found by difference: cached
      // ids {1, 2} and returned rules {1, 2, 3} give rule 3.
      val cachedRuleIds = localDataSource.getRules().map { it.id }
      val modesAndRules = remoteDataSource.createRule(mode, triggerDeviceId, triggers, revision)
      updateModesAndRules(modesAndRules)
      // The result is the returned rule whose id was not cached before; if there is none, first
      // throws and surfaces as "Rule create failed".
      modesAndRules.rules.second.first { it.id !in cachedRuleIds }
    } catch (cancellationException: CancellationException) {
      // Cancellation is rethrown unchanged so it is not wrapped in RepositoryException and still
      // cancels the caller.
      throw cancellationException
    } catch (exception: Exception) {
      throw RepositoryException("Rule create failed", exception)
    }
  } }

  override suspend fun getRule(ruleId: RuleId): Rule = withContext(repositoryCoroutineContext) { mutex.withLock {
    try {
      ensureRulesCached()
      localDataSource.getRule(ruleId)
    } catch (cancellationException: CancellationException) {
      throw cancellationException
    } catch (exception: Exception) {
      throw RepositoryException("Rule get failed", exception)
    }
  } }

  override suspend fun updateRule(rule: Rule): Rule =
    withContext(repositoryCoroutineContext) { mutex.withLock {
      try {
        ensureRulesCached()
        // The remote returns the revision after the change together with the stored rule, and the
        // cache is written at that revision.
        val (newRevision, updatedRule) = remoteDataSource.updateRule(rule, revision)
        performRuleAction(newRevision) {
          localDataSource.insertRule(newRevision, updatedRule)
        }
        updatedRule
      } catch (cancellationException: CancellationException) {
        throw cancellationException
      } catch (exception: Exception) {
        throw RepositoryException("Rule update failed", exception)
      }
    } }

  override suspend fun deleteRule(ruleId: RuleId, modeType: ModeType) {
    withContext(repositoryCoroutineContext) { mutex.withLock {
      try {
        ensureRulesCached()
        // The delete response carries both modes and rules, and both are written locally.
        val modesAndRules = remoteDataSource.deleteRule(ruleId, modeType, revision)
        updateModesAndRules(modesAndRules)
      } catch (cancellationException: CancellationException) {
        throw cancellationException
      } catch (exception: Exception) {
        throw RepositoryException("Rule delete failed", exception)
      }
    } }
  }

  /**
   * Fetches the whole rule list and replaces the cache with it. It takes no lock and switches no
   * context itself; the public operations call it through ensureRulesCached while holding the
   * mutex.
   */
  override suspend fun refresh() {
    try {
      val (newRevision, rules) = remoteDataSource.getRules()
      saveRules(newRevision, rules)
    } catch (cancellationException: CancellationException) {
      throw cancellationException
    } catch (exception: Exception) {
      throw RepositoryException("Rules refresh failed", exception)
    }
  }

  private suspend fun subscribeToUpdates() {
    updatesDataSource.getUpdates()
      .collect { updateEvent -> mutex.withLock {
        // A full update replaces the cache and marks it cached; each single-rule event inserts or
        // deletes one rule and then advances the revision.
        when (updateEvent) {
          is RulesUpdateEvent.AllRulesUpdated -> {
            saveRules(updateEvent.revision, updateEvent.rules)
          }
          is RulesUpdateEvent.RulesCreated -> {
            performRuleAction(updateEvent.revision) {
              localDataSource.insertRule(updateEvent.revision, updateEvent.rule)
            }
          }
          is RulesUpdateEvent.RulesUpdated -> {
            performRuleAction(updateEvent.revision) {
              localDataSource.insertRule(updateEvent.revision, updateEvent.rule)
            }
          }
          is RulesUpdateEvent.RulesDeleted -> {
            performRuleAction(updateEvent.revision) {
              localDataSource.deleteRule(updateEvent.revision, updateEvent.ruleId)
            }
          }
        }
      } }
  }

  private suspend fun updateModesAndRules(modesAndRules: RulesRemoteDataSource.ModesAndRules) {
    // Rules are saved before modes, and once started both writes finish even if the caller is
    // cancelled.
    withContext(NonCancellable) {
      val (modesRevision, modes) = modesAndRules.modes
      val (rulesRevision, rules) = modesAndRules.rules
      saveRules(rulesRevision, rules)
      saveModes(modesRevision, modes)
    }
  }

  /**
   * The revision is set only after the action returns, so if the action throws the previous
   * revision is kept.
   */
  private suspend fun performRuleAction(newRevision: Revision, action: suspend () -> Unit) {
    withContext(NonCancellable) {
      action()
      revision = newRevision
    }
  }

  /**
   * If the local save throws, neither the status nor the revision changes.
   */
  private suspend fun saveRules(newRevision: Revision, rules: List<Rule>) {
    withContext(NonCancellable) {
      localDataSource.saveRules(newRevision, rules)
      rulesDataStatus = RepositoryDataStatus.CACHED
      revision = newRevision
    }
  }

  private suspend fun saveModes(newRevision: Revision, modes: List<Mode>) {
    withContext(NonCancellable) {
      modesLocalDataSource.saveModes(modes, newRevision)
    }
  }

  /**
   * Only the first successful call goes to the remote source; later calls return at once because
   * the status stays CACHED.
   */
  private suspend fun ensureRulesCached() {
    if (rulesDataStatus != RepositoryDataStatus.CACHED) {
      refresh()
    }
  }
}
