package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Analytics categories and event names.
 */
public final class Event {
    public static final String CATEGORY_PREMIUM = "premium";
    public static final String CATEGORY_REMOVE_TIMER = "remove_timer";

    private Event() {
    }

    /**
     * Puts "_" + id in place of %s, or nothing when the id is null or empty: "premium%s_show"
     * with "m1" gives "premium_m1_show".
     */
    @NonNull
    public static String format(@NonNull String format, @Nullable Object id) {
        final String value = null != id ? id.toString() : null;
        return format.replace("%s", TextUtils.isEmpty(value) ? "" : "_" + value);
    }
}
