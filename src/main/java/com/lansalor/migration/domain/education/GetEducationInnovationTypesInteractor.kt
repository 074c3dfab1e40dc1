package com.lansalor.migration.domain.education

/**
 * An interactor for getting all educational migration information for different innovation types.
 */
class GetEducationInnovationTypesInteractor {

    /**
     * @return list of all educational migration information for different innovation types.
     */
    operator fun invoke() = MigrationInnovationType.values().toList()
}
