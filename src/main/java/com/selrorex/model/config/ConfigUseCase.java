/*
 * Loads the raw config resource once, in the constructor, and shares the one Config built from it.
 * An unreadable resource throws IllegalStateException, so construction fails instead of yielding a
 * Config with no properties.
 */
package com.selrorex.model.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selrorex.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigUseCase {
    private final Config config;

    public ConfigUseCase(@NonNull Context context) {
        final Properties properties = new Properties();
        try (InputStream in = context.getResources().openRawResource(R.raw.config)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("config.properties is unreadable", e);
        }
        config = new Config(properties);
    }

    @NonNull
    public Config getConfig() {
        return config;
    }
}
