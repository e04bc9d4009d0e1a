package com.selrorex.model.events;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each in-app event to the subscribers of that moment; an event has no current value.
 */
public final class EventUseCase {

    public interface Subscriber {
        void onEvent(@NonNull Event event);
    }

    private final List<Subscriber> subscribers = new ArrayList<>();

    public void subscribe(@NonNull Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unsubscribe(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void event(@NonNull Event event) {
        for (Subscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.onEvent(event);
        }
    }
}
