/*
 * Declares a migration step as a SuspendInteractor whose type argument is Unit.
 */
package com.lansalor.migration.domain.caf

import com.lansalor.base.clean.domain.SuspendInteractor

interface MigrateCafContactsInteractor : SuspendInteractor<Unit>
