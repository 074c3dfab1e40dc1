/*
 * Supplies the emergency-response UI's routers, the selected-location repository and the migration
 * check by handing back objects taken from the one dependencies object given at creation.
 * factory() returns a Factory whose create wraps that object in the private implementation. Each
 * accessor then forwards to the matching getter on the dependencies. Nothing is built or cached
 * here, so every call asks the dependencies again.
 */
package com.lansalor.ui.di.inverse;

import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor;
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.ui.presentation.router.e911.E911Router;
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter;
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter;

import dagger.internal.Preconditions;

public final class DaggerEmergencyResponseUiInverseDaggerComponent {
    private DaggerEmergencyResponseUiInverseDaggerComponent() {
    }

    public static EmergencyResponseUiInverseDaggerComponent.Factory factory() {
        return new Factory();
    }

    private static final class Factory implements EmergencyResponseUiInverseDaggerComponent.Factory {
        @Override
        public EmergencyResponseUiInverseDaggerComponent create(EmergencyResponseUiInverseDependencies emergencyResponseUiInverseDependencies) {
            // A null dependencies object is rejected here, so the accessors below can use the
            // field without their own null check.
            Preconditions.checkNotNull(emergencyResponseUiInverseDependencies);
            return new EmergencyResponseUiInverseDaggerComponentImpl(emergencyResponseUiInverseDependencies);
        }
    }

    private static final class EmergencyResponseUiInverseDaggerComponentImpl implements EmergencyResponseUiInverseDaggerComponent {
        private final EmergencyResponseUiInverseDependencies emergencyResponseUiInverseDependencies;
        private final EmergencyResponseUiInverseDaggerComponentImpl emergencyResponseUiInverseDaggerComponentImpl = this;

        private EmergencyResponseUiInverseDaggerComponentImpl(EmergencyResponseUiInverseDependencies emergencyResponseUiInverseDependencies) {
            this.emergencyResponseUiInverseDependencies = emergencyResponseUiInverseDependencies;
        }

        @Override
        public E911Router e911Router() {
            // A null from the dependencies getter throws through checkNotNullFromComponent instead
            // of reaching the caller; the same holds for every accessor in this class.
            return Preconditions.checkNotNullFromComponent(emergencyResponseUiInverseDependencies.getE911Router());
        }

        @Override
        public StartEmergencyResponseSetUpRouter startDirectDispatchSetUpActivityRouter() {
            // The accessor and getter names speak of direct dispatch, but the returned type is
            // StartEmergencyResponseSetUpRouter, and callers get that router only through this
            // name.
            return Preconditions.checkNotNullFromComponent(emergencyResponseUiInverseDependencies.getStartDirectDispatchSetUpActivityRouter());
        }

        @Override
        public StartSetUp911SettingsRouter startSetUp911SettingsRouter() {
            return Preconditions.checkNotNullFromComponent(emergencyResponseUiInverseDependencies.getStartSetUp911SettingsRouter());
        }

        @Override
        public CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository() {
            return Preconditions.checkNotNullFromComponent(emergencyResponseUiInverseDependencies.getCurrentSelectedLocationIdRepository());
        }

        @Override
        public IsEmergencyResponseMigrationRequiredInteractor isEmergencyResponseMigrationRequired() {
            // Unlike the other getters, this dependencies method has no get prefix, so its name
            // must match the dependencies interface exactly.
            return Preconditions.checkNotNullFromComponent(emergencyResponseUiInverseDependencies.isEmergencyResponseMigrationRequiredInteractor());
        }
    }
}
