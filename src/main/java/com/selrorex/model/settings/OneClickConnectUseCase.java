/*
 * Keeps one boolean in the private "settings" preferences. It reads false until set, and the
 * setter writes with apply(), so later reads see the value at once while the disk write finishes
 * in the background.
 */
package com.selrorex.model.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Connect on launch, kept across restarts.
 */
public final class OneClickConnectUseCase {
    private static final String KEY = "one_click_connect";

    private final SharedPreferences preferences;

    public OneClickConnectUseCase(@NonNull Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isOneClickConnect() {
        return preferences.getBoolean(KEY, false);
    }

    public void setOneClickConnect(boolean oneClickConnect) {
        preferences.edit().putBoolean(KEY, oneClickConnect).apply();
    }
}
