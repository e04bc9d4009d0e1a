package com.selrorex.model.application;

import android.support.annotation.NonNull;

/**
 * The VPN service's list of locations.
 */
public interface IApplicationUseCase {
    @NonNull
    Location[] getLocations();
}
