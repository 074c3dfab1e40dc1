/*
 * When bound, pushes the subclass's time periods to the view and registers itself as the option
 * listener, so row clicks reach the concrete presenter's onOptionClicked.
 */
package com.lansalor.app.arlosmart.mute;

import androidx.annotation.NonNull;

import com.lansalor.base.clean.ui.BasePresenter;

import java.util.List;

public abstract class BaseMuteNotificationsPresenter<T extends MuteNotificationView> extends BasePresenter<T> implements MuteNotificationView.OnOptionClickedListener {
    @Override
    public void bind(@NonNull T view) {
        super.bind(view);
        getView().setItems(getTimePeriods());
        getView().setOnOptionClickedListener(this);
    }
    
    protected abstract List<Long> getTimePeriods();
}
