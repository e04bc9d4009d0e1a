package com.selrorex.app;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.util.Locale;

public final class Texts {
    private Texts() {
    }

    /**
     * The name of the location's country in the device's language.
     */
    @NonNull
    public static String getLocationName(@NonNull Resources resources, @NonNull String code) {
        return new Locale("", code).getDisplayCountry(resources.getConfiguration().locale);
    }
}
