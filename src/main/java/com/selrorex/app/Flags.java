/*
 * Maps lowercase two-letter country codes to flag drawables through a table filled once when the
 * class loads; getIcon looks a code up and otherwise falls back to the unknown flag.
 */
package com.selrorex.app;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The flag of each location's country.
 */
public final class Flags {
    /**
     * Matching is exact, so "US" gets the fallback.
     */
    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        ICONS.put("us", R.drawable.flag_us);
        ICONS.put("gb", R.drawable.flag_gb);
        ICONS.put("de", R.drawable.flag_de);
        ICONS.put("fr", R.drawable.flag_fr);
        ICONS.put("nl", R.drawable.flag_nl);
        ICONS.put("jp", R.drawable.flag_jp);
    }

    private Flags() {
    }

    /**
     * A neutral flag for null or an unknown code.
     */
    @DrawableRes
    public static int getIcon(@Nullable String code) {
        final Integer icon = ICONS.get(code);
        return null != icon ? icon : R.drawable.flag_unknown;
    }
}
