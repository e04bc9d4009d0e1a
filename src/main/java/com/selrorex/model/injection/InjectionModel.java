package com.selrorex.model.injection;

import android.support.annotation.NonNull;

import com.selrorex.utils.LoggerUtils;

/**
 * Runs the injections around user actions. With no ad network here, nothing is injected: each
 * action goes ahead at once.
 */
public final class InjectionModel {

    public void onPreAction(@NonNull String action, @NonNull BlockInjection.Callback callback) {
        callback.onFinish(action, Injection.Result.SUCCESS);
    }

    public void onPostAction(@NonNull String action) {
        LoggerUtils.debug("InjectionModel<onPostAction>: " + action);
    }
}
