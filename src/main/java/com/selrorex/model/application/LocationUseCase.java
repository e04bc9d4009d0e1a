/*
 * Stores only the chosen location's code, in private SharedPreferences, and resolves it against
 * the current location list on every read, so a stored code that is no longer listed reads as no
 * selection. setLocation writes the code with apply() and then notifies, and each subscriber
 * receives the whole list together with the selection.
 */
package com.selrorex.model.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.arch.UseCase;

/**
 * The list of locations and the chosen one, which is kept across restarts.
 */
public final class LocationUseCase extends UseCase<LocationUseCase.Subscriber> {
    private static final String PREFERENCES = "location";
    private static final String KEY_CODE = "code";

    public interface Subscriber {
        void onLocation(@Nullable Location[] locations, @Nullable Location selected);
    }

    private final SharedPreferences preferences;
    private final IApplicationUseCase applicationUseCase;

    public LocationUseCase(@NonNull Context context, @NonNull IApplicationUseCase applicationUseCase) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.applicationUseCase = applicationUseCase;
    }

    @Nullable
    public Location getLocation() {
        // A missing key reads as null, which no location code equals, so the loop falls through
        // and returns null.
        final String code = preferences.getString(KEY_CODE, null);
        for (Location location : applicationUseCase.getLocations()) {
            if (location.getCode().equals(code)) {
                return location;
            }
        }
        return null;
    }

    public void setLocation(@NonNull Location location) {
        preferences.edit().putString(KEY_CODE, location.getCode()).apply();
        notifySubscribers();
    }

    @Override
    protected void onNotify(@NonNull Subscriber subscriber) {
        subscriber.onLocation(applicationUseCase.getLocations(), getLocation());
    }
}
