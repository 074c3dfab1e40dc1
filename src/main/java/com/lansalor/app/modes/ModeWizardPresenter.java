/*
 * Holds the shared state of a mode-wizard settings screen: the location, the rule being edited,
 * the wizard flag, the action device id and a logging context with a transaction id. The
 * constructors settle two fallbacks: a missing action device id is taken from the rule, and a
 * missing transaction id is replaced by a new one. Subclasses read this state through the getters
 * and pass it to the next screen through getDefaultBundle or putDefaultWizardArgs.
 */
package com.lansalor.app.modes;

import android.os.Bundle;

import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.app.logger.common.ArloContext;

public abstract class ModeWizardPresenter<V extends SettingsView> extends SettingsPresenter<V> {
    private BaseLocation location;
    private BaseRule rule;
    private boolean isModeWizard;
    private String actionDeviceId;
    protected final ArloContext arloContext;

    public ModeWizardPresenter(ModeWizardArguments args) {
        // The transaction id from the arguments is kept when it is present; otherwise the
        // five-argument constructor starts a new one.
        this(args.getLocation(), args.isModeWizard(), args.getRule(), args.getActionDeviceId(), new ArloContext(args.getTransactionId(), null));
    }

    public ModeWizardPresenter(final BaseLocation location, final boolean modeWizard, final BaseRule rule) {
        this(location, modeWizard, rule, null, new ArloContext());
    }

    public ModeWizardPresenter(final BaseLocation location, final boolean isModeWizard, final BaseRule rule, final String actionDeviceId) {
        this.location = location;
        this.isModeWizard = isModeWizard;
        this.rule = rule;
        this.actionDeviceId = actionDeviceId;
        // No transaction id is passed in here, so a new transaction is started
        this.arloContext = ArloContext.withNewTransId();
        if (this.actionDeviceId == null) {
            // A null id falls back to the rule's own action device id, so the rule must not be
            // null here.
            this.actionDeviceId = rule.getActionDeviceId();
        }
    }

    public ModeWizardPresenter(final BaseLocation location, final boolean isModeWizard, final BaseRule rule, final String actionDeviceId, final ArloContext arloContext) {
        this.location = location;
        this.isModeWizard = isModeWizard;
        this.rule = rule;
        this.actionDeviceId = actionDeviceId;
        // A context without a transaction id is swapped for one with a new id, so arloContext
        // always carries a transaction id.
        this.arloContext = arloContext.getTransactionId() == null ? ArloContext.withNewTransId() : arloContext;
        if (this.actionDeviceId == null) {
            this.actionDeviceId = rule.getActionDeviceId();
        }
    }

    protected BaseLocation getLocation() {
        return this.location;
    }

    protected boolean isModeWizard() {
        return this.isModeWizard;
    }

    public BaseRule getRule() {
        return this.rule;
    }

    public String getActionDeviceId() {
        return this.actionDeviceId;
    }

    protected String getActionUniqueId() {
        ArloSmartDevice actionDevice = getActionDevice();
        // Returns null when there is no action device id or when the rule has no device for that
        // id.
        return actionDevice != null ? actionDevice.getUniqueId() : null;
    }

    protected ArloSmartDevice getActionDevice() {
        if (actionDeviceId != null) {
            return rule.getActionDevice(actionDeviceId);
        }
        return null;
    }

    protected Bundle getDefaultBundle() {
        Bundle bundle = new Bundle();

        putDefaultWizardArgs(bundle);

        return bundle;
    }

    protected void putDefaultWizardArgs(Bundle bundle) {
        if (location != null) {
            // A base-station location is sent by its gateway unique id. Any other location is cast
            // to ArloLocation and sent by its location id.
            if (location instanceof BaseStation) {
                bundle.putString("com.lansalor.app.UNIQUE_ID", location.getLocationGatewayUniqueId());
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
            }
        }

        if (actionDeviceId != null) {
            bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", actionDeviceId);
        }
        bundle.putBoolean("com.lansalor.app.MODE_WIZARD", isModeWizard);
        // The transaction id goes into the bundle so the next screen can read it and keep the same
        // transaction.
        bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", this.arloContext.getTransactionId());
    }
}
