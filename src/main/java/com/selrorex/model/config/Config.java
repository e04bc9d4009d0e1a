/*
 * Typed access to the loaded properties: the store and IP-lookup URLs, billing product ids and the
 * session timer's times. The inner classes are non-static, so they read the same Properties as
 * their Config. Each getter reads the property again on every call, and the string getters return
 * null for a missing key.
 */
package com.selrorex.model.config;

import android.support.annotation.NonNull;

import java.util.Properties;

/**
 * The settings and ids read from res/raw/config.properties.
 */
public final class Config {
    private final Properties properties;

    public Config(@NonNull Properties properties) {
        this.properties = properties;
    }

    @NonNull
    public BillingConfig getBillingConfig() {
        return new BillingConfig();
    }

    @NonNull
    public SessionTimerConfig getSessionTimerConfig() {
        return new SessionTimerConfig();
    }

    public String getStoreUrl() {
        return properties.getProperty("url.store");
    }

    public String getWhatIsMyIpUrl() {
        return properties.getProperty("url.what_is_my_ip");
    }

    public final class BillingConfig {
        public String getMonthlyPremiumId() {
            return properties.getProperty("billing.monthly_premium_id");
        }

        public String getActivePremiumTrialId() {
            return properties.getProperty("billing.active_premium_trial_id");
        }

        public String getRemoveTimerId() {
            return properties.getProperty("billing.remove_timer_id");
        }
    }

    public final class SessionTimerConfig {
        /**
         * Parsed on every call; a missing or non-numeric value throws NumberFormatException.
         */
        public long getDurationMillis() {
            return Long.parseLong(properties.getProperty("session.duration_millis"));
        }

        public long getWarningMillis() {
            return Long.parseLong(properties.getProperty("session.warning_millis"));
        }
    }
}
