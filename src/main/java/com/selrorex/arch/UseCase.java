package com.selrorex.arch;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the use cases: a new subscriber gets the current value at once, then every change, on
 * the main thread.
 */
public abstract class UseCase<S> {
    private final List<S> subscribers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void subscribe(@NonNull S subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
            onNotify(subscriber);
        }
    }

    public void unsubscribe(@NonNull S subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Hands the current value to one subscriber.
     */
    protected abstract void onNotify(@NonNull S subscriber);

    protected final void notifySubscribers() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifySubscribers();
                }
            });
            return;
        }
        for (S subscriber : new ArrayList<>(subscribers)) {
            if (subscribers.contains(subscriber)) {
                onNotify(subscriber);
            }
        }
    }

    @NonNull
    protected final Handler getHandler() {
        return handler;
    }
}
