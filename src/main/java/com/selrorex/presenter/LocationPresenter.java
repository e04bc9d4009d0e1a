/*
 * Connects one LocationView to the location and user use cases. subscribe shows loading and then
 * subscribes to users before locations, so premium is already set when the first onLocation paints
 * the list and the add-more choice. Only the latest view is held, and unsubscribe clears it only
 * if it is that view, but it always leaves both use cases.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.LocationView;

/**
 * The location picker: the list and the chosen location, and "Add more locations" for users who
 * are not premium.
 */
public final class LocationPresenter implements LocationUseCase.Subscriber, UserUseCase.Subscriber {
    private final LocationUseCase locationUseCase;
    private final UserUseCase userUseCase;
    @Nullable
    private LocationView view;
    private boolean premium;

    public LocationPresenter(@NonNull EventUseCase eventUseCase, @NonNull IApplicationUseCase applicationUseCase,
                             @NonNull LocationUseCase locationUseCase, @NonNull UserUseCase userUseCase,
                             @NonNull ConfigUseCase configUseCase, @NonNull InjectionModel injectionModel) {
        this.locationUseCase = locationUseCase;
        this.userUseCase = userUseCase;
    }

    public void subscribe(@NonNull LocationView view) {
        this.view = view;
        view.onLocationsLoading();
        userUseCase.subscribe(this);
        locationUseCase.subscribe(this);
    }

    public void unsubscribe(@NonNull LocationView view) {
        if (this.view == view) {
            this.view = null;
        }
        userUseCase.unsubscribe(this);
        locationUseCase.unsubscribe(this);
    }

    public void setLocation(@NonNull Location location) {
        // The view hears about the new choice through onLocation, because setting it notifies
        // every subscriber.
        locationUseCase.setLocation(location);
    }

    /**
     * True when the user may get more locations by encouraging us, which is every user who is not
     * premium.
     */
    public boolean addMoreLocations() {
        return !premium;
    }

    @Override
    public void onUser(@NonNull User user) {
        // A change of account type does not repaint: the add-more flag on screen changes at the
        // next onLocation, while addMoreLocations() reads the new value at once.
        premium = UserType.isPremium(user.getType());
    }

    @Override
    public void onLocation(@Nullable Location[] locations, @Nullable Location selected) {
        // Calls that arrive after unsubscribe cleared the view are dropped, and a null list is
        // shown as empty.
        if (null != view) {
            view.onLocations(null != locations ? locations : new Location[0], selected);
            view.onShowAddMoreLocations(!premium);
        }
    }
}
