/*
 * Callbacks for a location list: a loading state, then the locations with the selected one or
 * null, and whether the add-more option is shown.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.application.Location;

public interface LocationView {
    void onLocationsLoading();

    void onLocations(@NonNull Location[] locations, @Nullable Location selected);

    void onShowAddMoreLocations(boolean show);
}
