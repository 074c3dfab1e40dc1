package com.lansalor.app.settings.sensor.base;

import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.app.settings.sensor.fwtest.SettingsSensorFwTestType;
import com.lansalor.app.settings.sensor.temperature.domain.model.SettingsSensorAmbientTemperatureTrigger;
import com.lansalor.devices.sensors.SensorModule;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What every sensor settings screen shares: the detection switch, the automation triggers, the
 * delay dialog and the router to tips, articles and firmware tests. Written in Java so that
 * presenters read the router as {@code view.router} and views override {@code getRouter()}.
 */
public interface BaseSensorSettingsContract {

    interface BaseSensorSettingsView extends SettingsView {

        Router getRouter();

        void setDetectionEnabled(boolean isEnabled);

        void setAutomationItems(List<SettingsSensorAmbientTemperatureTrigger> triggers);

        /** Asks the user to confirm a change that takes effect with a delay; callback runs on yes. */
        void showDelayActionDialog(Function0<Unit> callback);
    }

    interface BaseSensorSettingsActionListener {

        void onDetectionEnabled(boolean isEnabled);
    }

    abstract class BaseSensorSettingsPresenter<V extends BaseSensorSettingsView> extends SettingsPresenter<V> {
    }

    interface Router {

        void toProfilePlacementTips(SensorModule.ProfileType mode);

        void toLearnMoreKbArticle(String url);

        void toSensorSettingsFwTestPage(String uniqueId, SettingsSensorFwTestType type, boolean isVirtual);
    }
}
