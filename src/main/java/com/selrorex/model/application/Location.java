/*
 * Immutable location whose identity is its country code alone: equals and hashCode ignore the
 * address, so two entries with the same code but different servers count as equal in sets, maps
 * and list lookups. instanceof makes equals false for null or any other type.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;

/**
 * One of the VPN service's locations: a country code and its server's address.
 */
public final class Location {
    private final String code;
    private final String address;

    public Location(@NonNull String code, @NonNull String address) {
        this.code = code;
        this.address = address;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Location && code.equals(((Location) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
