/*
 * Stand-in for the VPN service's list of locations, which is not reachable here. It serves the
 * list in locations.txt beside this file: a country code and a server address a line.
 */
package com.selrorex.model.application;

import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class ApplicationUseCase implements IApplicationUseCase {
    private final Location[] locations;

    public ApplicationUseCase() {
        final List<Location> list = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ApplicationUseCase.class.getResourceAsStream("locations.txt"), "UTF-8"))) {
            for (String line; null != (line = in.readLine()); ) {
                final String[] fields = line.trim().split("\\s+");
                if (fields.length == 2 && !line.startsWith("#")) {
                    list.add(new Location(fields[0], fields[1]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        locations = list.toArray(new Location[0]);
    }

    @NonNull
    @Override
    public Location[] getLocations() {
        return locations.clone();
    }
}
