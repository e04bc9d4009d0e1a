package com.selrorex.model.injection;

import android.support.annotation.NonNull;

import com.selrorex.utils.LoggerUtils;

/**
 * An injection that holds an action back until it finishes.
 */
public final class BlockInjection {

    public static class Callback {
        public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
            LoggerUtils.debug("BlockInjection<onFinish>: " + action + " = " + result);
        }
    }
}
